/*
 * Declares a public class with no fields or methods.
 */
package com.dalletia.easydown.retrofit;

public class ExamApi {
}
