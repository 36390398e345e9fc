package com.pridabex.datamanagersdk.api.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the one shared client and builds the default request headers.
 */
public final class MobonHttpService {
    public static OkHttpClient client;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    /**
     * OkHttp Client를 생성한다.
     *
     * @return OkHttpClient
     */
    public static OkHttpClient getClient() {
        // Built on the first call and reused by every request afterwards. The field is public, so
        // assigning it replaces the client for all later calls.
        if (null == client) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // timeouts
            TimeUnit unit = TimeUnit.SECONDS;
            builder.connectTimeout(10, unit);
            builder.readTimeout(10, unit);
            builder.writeTimeout(10, unit);

            client = builder.build();
        }

        return client;
    }

    /**
     * Defaults are added first, then caller headers in map iteration order. addHeader checks each
     * name and value before adding it.
     */
    public static Request.Builder createRequestBuilder(HashMap headers, String contentsType) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("User-Agent", "Android");
        requestBuilder.addHeader("Accept", "application/json"); //json 형식으로 받겠다. (생략가능)
        // An empty contentsType falls back to application/json. A null one throws
        // NullPointerException here.
        if(!contentsType.isEmpty()) {
            requestBuilder.addHeader("Content-Type", contentsType);//json 형식으로 보내겠다. (생략가능)
        }else{
            requestBuilder.addHeader("Content-Type", "application/json");
        }

        if (null != headers) {
            for(Map.Entry<String,String> header :((HashMap<String, String>) headers).entrySet() ) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }

        return requestBuilder;
    }



}
