/*
 * Request body with a code, a type and a redirect URI, all set directly.
 */
package com.dalletia.easydown.retrofit.request;

public class TokenRequest {
    public String code;
    public String type;
    public String redirect_uri;
}
