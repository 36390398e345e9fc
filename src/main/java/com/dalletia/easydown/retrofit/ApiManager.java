/*
 * Wraps ApiService with one method per HTTP verb, each taking a URL, parameters and a callback and
 * enqueuing the call asynchronously. GET sends parameters as a query map, while POST, PUT, PATCH
 * and DELETE serialize the parameter object with Gson into a JSON body. All calls go through the
 * shared authenticated client, so they get token and header handling, and their callbacks run on
 * the main thread.
 */
package com.dalletia.easydown.retrofit;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class ApiManager {

    public final ApiService apiService;
    public final Gson gson = new Gson();

    /**
     * Uses the cached auth Retrofit, so every ApiManager shares one OkHttp client with its
     * interceptors and authenticator.
     */
    public ApiManager(Context context) {
        Retrofit retrofit = ApiClient.getAuthRetrofit(context);
        apiService = retrofit.create(ApiService.class);
    }

    // ✅ GET 요청
    public final void sendGet(String url, Map params, Callback<ResponseBody> callback) {
        // Each map entry becomes a query parameter on the URL.
        apiService.getRequest(url, params).enqueue(callback);
    }

    // ✅ POST 요청
    public final void sendPost(String url, Object params, Callback<ResponseBody> callback) {
        gson.toJson(params);
        // Gson turns params into JSON; for example a map {id=3} is sent as {"id":3} with a UTF-8
        // JSON media type.
        RequestBody requestBody = RequestBody.create(gson.toJson(params), MediaType.parse("application/json;charset=utf-8"));
        apiService.postRequest(url, requestBody).enqueue(callback);
    }

    // ✅ PUT 요청
    public final void sendPut(String url, Object params, Callback<ResponseBody> callback) {
        RequestBody requestBody = RequestBody.create(gson.toJson(params), MediaType.parse("application/json;charset=utf-8"));
        apiService.putRequest(url, requestBody).enqueue(callback);
    }

    // ✅ PATCH 요청
    public final void sendPatch(String url, Object params, Callback<ResponseBody> callback) {
        gson.toJson(params);
        RequestBody requestBody = RequestBody.create(gson.toJson(params), MediaType.parse("application/json;charset=utf-8"));
        apiService.patchRequest(url, requestBody).enqueue(callback);
    }

    // ✅ DELETE 요청
    public final void sendDelete(String url, Object params, Callback<ResponseBody> callback) {
        gson.toJson(params);
        RequestBody requestBody = RequestBody.create(gson.toJson(params), MediaType.parse("application/json;charset=utf-8"));
        // Because the argument is a RequestBody, overload resolution picks the body-carrying
        // deleteRequest, not the query-map one.
        apiService.deleteRequest(url, requestBody).enqueue(callback);
    }
}
