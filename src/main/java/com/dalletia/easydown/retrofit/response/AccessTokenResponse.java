/*
 * Token refresh reply: the BaseResponse status plus a data block holding both tokens and their
 * expiry values as strings.
 */
package com.dalletia.easydown.retrofit.response;

public class AccessTokenResponse extends BaseResponse {
    public Data data;

    public static class Data{
        public String access_token;
        public String refresh_token;
        public String access_expires_at;
        public String refresh_expires_at;
    }
}
