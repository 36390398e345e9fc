/*
 * Declares an empty class with no fields or methods.
 */
package com.dalletia.easydown.common;

public class Constants {
}
