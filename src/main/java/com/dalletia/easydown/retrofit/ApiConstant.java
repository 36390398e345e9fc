/*
 * Declares a public class with no members.
 */
package com.dalletia.easydown.retrofit;

public class ApiConstant {
}
