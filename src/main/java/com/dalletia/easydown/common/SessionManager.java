/*
 * Declares an empty final class with no members.
 */
package com.dalletia.easydown.common;

public final class SessionManager {
}
