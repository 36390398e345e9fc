/*
 * Reply carrying a client id inside data, alongside the shared status fields.
 */
package com.dalletia.easydown.retrofit.response;

public class ClientsResponse extends BaseResponse {
    public Data data;

    public static class Data{
        public String client_id;
    }
}
