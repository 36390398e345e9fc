/*
 * Login body with a user id and a password, both assigned directly after construction.
 */
package com.dalletia.easydown.retrofit.request;

public class LoginRequest {
    public String userId;
    public String password;
}
