/*
 * Wraps one login flag that is fixed at construction and has no accessor.
 */
package com.dalletia.easydown.model;

public class LoginInfoData {
    private final boolean isLogin;

    public LoginInfoData(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
