package com.pridabex.datamanagersdk.api.common;

import com.pridabex.datamanagersdk.httpmodule.Headers;
import com.pridabex.datamanagersdk.httpmodule.MediaType;
import com.pridabex.datamanagersdk.httpmodule.MobonOkHttpClient;
import com.pridabex.datamanagersdk.httpmodule.MobonRequest;
import com.pridabex.datamanagersdk.httpmodule.internal.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds the one shared client and builds the default request headers.
 */
public final class MobonHttpService {
    public static MobonOkHttpClient client;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.a("application/json; charset=utf-8");

    /**
     * OkHttp Client를 생성한다.
     *
     * @return MobonOkHttpClient
     */
    public static MobonOkHttpClient getClient() {
        // Built on the first call and reused by every request afterwards. The field is public, so
        // assigning it replaces the client for all later calls.
        if (null == client) {
            MobonOkHttpClient.Builder builder = new MobonOkHttpClient.Builder();

            // timeouts
            TimeUnit unit = TimeUnit.SECONDS;
            builder.s = Util.d();
            builder.t = Util.d();
            builder.u = Util.d();

            client = new MobonOkHttpClient(builder);
        }

        return client;
    }

    /**
     * Defaults are added first, then caller headers in map iteration order. Each header is passed
     * through Headers.Builder.b before being added.
     */
    public static MobonRequest.Builder createRequestBuilder(HashMap headers, String contentsType) {
        MobonRequest.Builder requestBuilder = new MobonRequest.Builder();
        // each header is validated, then added
        Headers.Builder.b("User-Agent", "Android");
        requestBuilder.c.a("User-Agent", "Android");
        Headers.Builder.b("Accept", "application/json"); //json 형식으로 받겠다. (생략가능)
        requestBuilder.c.a("Accept", "application/json");
        // An empty contentsType falls back to application/json. A null one throws
        // NullPointerException here.
        if(!contentsType.isEmpty()) {
            Headers.Builder.b("Content-Type", contentsType);//json 형식으로 보내겠다. (생략가능)
            requestBuilder.c.a("Content-Type", contentsType);
        }else{
            Headers.Builder.b("Content-Type", "application/json");
            requestBuilder.c.a("Content-Type", "application/json");
        }

        if (null != headers) {
            for(Map.Entry<String,String> header :((HashMap<String, String>) headers).entrySet() ) {
                Headers.Builder.b(header.getKey(), header.getValue());
                requestBuilder.c.a(header.getKey(), header.getValue());
            }
        }

        return requestBuilder;
    }



}
