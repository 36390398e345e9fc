/*
 * Common envelope with a success flag and an error carrying a code and a message.
 */
package com.dalletia.easydown.retrofit.response;

public class BaseResponse {
    public boolean success;
    public Error error;

    public class Error{
        public int code;
        public String message;
    }
}
