/*
 * Builds once and caches in a static field the Retrofit instance used for authenticated calls. Its
 * OkHttp client runs TokenInterceptor, then HeaderInterceptor, then BackendHosts on each request.
 * It hands 401 responses to TokenAuthenticator, which may return a request to retry.
 */
package com.dalletia.easydown.retrofit;

import android.content.Context;

import androidx.core.content.ContextCompat;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static Retrofit authRetrofit;     // access + refresh 처리 (인증 포함)
    public static Retrofit refreshRetrofit; // refresh 전용 (인증 제외)

    public static Retrofit getAuthRetrofit(Context context){
        if (authRetrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new TokenInterceptor(context))
                    .addInterceptor(new HeaderInterceptor(context))
                    .addInterceptor(new BackendHosts())
                    .authenticator(new TokenAuthenticator(context))
                    .build();

            // Callbacks of enqueued calls are delivered on the main thread through the main
            // executor. The base URL only resolves relative paths passed as @Url.
            authRetrofit = new Retrofit.Builder()
                    .baseUrl("https://api.service.example/")
                    .client(okHttpClient)
                    .callbackExecutor(ContextCompat.getMainExecutor(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return authRetrofit;
    }
}
