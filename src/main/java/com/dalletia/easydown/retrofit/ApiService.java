/*
 * Declares generic Retrofit endpoints whose path comes from the @Url argument, so one interface
 * serves every route. Replies come back as raw ResponseBody for the caller to parse. refresh alone
 * has a fixed relative path.
 */
package com.dalletia.easydown.retrofit;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    @GET()
    Call<ResponseBody> getRequest(@Url String url, @QueryMap Map<String, Object> params);

    @POST()
    Call<ResponseBody> postRequest(@Url String url, @Body RequestBody params);

    @PATCH()
    Call<ResponseBody> patchRequest(@Url String url, @Body RequestBody params);

    @PUT()
    Call<ResponseBody> putRequest(@Url String url, @Body RequestBody params);

    @DELETE()
    Call<ResponseBody> deleteRequest(@Url String url, @QueryMap Map<String, Object> params);

    @HTTP(method = "DELETE", hasBody = true, path = "")
    Call<ResponseBody> deleteRequest(@Url String url, @Body RequestBody params);

    @POST("auth/refresh")
    Call<ResponseBody> refresh(@Body RequestBody body);



}
