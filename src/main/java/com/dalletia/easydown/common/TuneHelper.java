/*
 * Declares an empty helper class that has no fields or methods.
 */
package com.dalletia.easydown.common;

public class TuneHelper {
}
