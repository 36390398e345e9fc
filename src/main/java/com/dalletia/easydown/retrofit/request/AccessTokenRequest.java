/*
 * Request body carrying a refresh token under the snake_case field refresh_token.
 */
package com.dalletia.easydown.retrofit.request;

public class AccessTokenRequest {
    public String refresh_token;

    public AccessTokenRequest(String refreshToken) {
        this.refresh_token = refreshToken;
    }
}
