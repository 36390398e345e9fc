package com.dalletia.easydown.retrofit.response;

/**
 * Reply to an event-log upload: the shared envelope alone.
 */
public class QuotaResponse extends BaseResponse {

    /**
     * True when the server did not accept the request.
     */
    public boolean isError() {
        return !success;
    }
}
