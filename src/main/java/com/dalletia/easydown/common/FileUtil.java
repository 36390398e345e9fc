/*
 * Declares a FileUtil type with no fields or methods.
 */
package com.dalletia.easydown.common;

public class FileUtil {
}
