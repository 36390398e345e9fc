/*
 * Has no fields, so deserializing into it ignores every key in the reply.
 */
package com.dalletia.easydown.retrofit.response;

public class TokenResponse {
}
