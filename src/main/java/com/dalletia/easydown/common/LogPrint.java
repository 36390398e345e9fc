/*
 * Empty class with no fields or methods; it produces no output.
 */
package com.dalletia.easydown.common;

public class LogPrint {
}
