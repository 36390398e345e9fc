/*
 * Login reply that does not extend BaseResponse; it repeats success and error and also holds
 * top-level code and message fields, so error details can appear in two places.
 */
package com.dalletia.easydown.retrofit.response;

public class LoginResponse {
    public boolean success;

    public LoginInfo data;

    public ErrorInfo error;

    public int code;
    public String message;

    /**
     * Same four token fields as AccessTokenResponse.Data, with expiry values kept as strings.
     */
    public static class LoginInfo {
        public String access_token;

        public String refresh_token;

        public String access_expires_at;

        public String refresh_expires_at;
    }

    public static class ErrorInfo {
        public int code;
        public String message;
    }
}
