package com.dalletia.easydown.retrofit;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting that points the app at a backend on this machine (the stand-in in stubs/server):
 * when the system property {@value #PROPERTY} holds a base URL (for example
 * http://127.0.0.1:8080), every request to a *.example host goes to that address instead, keeping
 * its path and query; unset, requests go out as the app wrote them.
 */
public final class BackendHosts implements Interceptor {
    public static final String PROPERTY = "easydown.backend";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String backend = System.getProperty(PROPERTY);
        if (backend == null || backend.isEmpty() || !request.url().host().endsWith(".example")) {
            return chain.proceed(request);
        }
        HttpUrl target = HttpUrl.get(backend);
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
