/*
 * Sends one asynchronous HTTP request per execute call and reports the outcome through the
 * callback field. The url comes through the constructor; params, headers and callback are filled
 * before execute. GET turns params into query parameters, PUT into a form body and POST into a
 * JSON object. Each branch uses the shared client and header builder from MobonHttpService,
 * enqueues the call and reads the whole response body as text. A 2xx response goes to onSuccess;
 * any other status, and any network error, goes to onFailure.
 */
package com.pridabex.datamanagersdk.api.common;

import com.pridabex.datamanagersdk.api.callbacks.MobWithApiCallback;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

public abstract class MWBaseApiRequest {
    public enum HttpMethod {
        GET,
        PUT,
        POST
    }

    /**
     * Raw maps that are read as String to String; a null map means no params or no extra headers.
     */
    public HashMap params = null;
    public HashMap headers = null;

    public final String url;
    /**
     * May stay null, because every delivery checks it first: the request is still sent and its
     * outcome is dropped. It is read when the response arrives, so replacing it before then
     * changes who is told.
     */
    public MobWithApiCallback callback;

    /**
     * The url is not checked here. GET and PUT pass it to HttpUrl.parse, which returns null for an
     * unparseable url, so newBuilder throws out of execute before anything is sent.
     */
    public MWBaseApiRequest(String url) {
        this.url = url;
    }

    /**
     * Returns at once, and the outcome arrives later on an OkHttp worker thread. A null method
     * matches no branch, so nothing is sent and no callback fires.
     */
    public final void execute(HttpMethod method) {

        if (null != this.params) {
            this.params.toString();
        }

        if (HttpMethod.GET == method) {

            // A single client is created lazily and reused by all requests, with 10-second
            // connect, read and write timeouts.
            OkHttpClient mobonClient = MobonHttpService.getClient();

            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

            // Each entry becomes a query parameter. A null key throws before anything is sent, so
            // no callback fires.
            if (null != params) {
                // A non-String key or value fails the cast here, and the ClassCastException leaves
                // execute before anything is sent.
                for (Map.Entry<String, String> entry: ((HashMap<String, String>)params).entrySet()) {
                    String name = entry.getKey();
                    String value = entry.getValue();
                    if (name == null) {
                        throw new NullPointerException("name == null");
                    }
                    // percent-encoded query name and value; a null value adds the name alone
                    urlBuilder.addQueryParameter(name, value);
                }
            }

            // Default User-Agent, Accept and Content-Type headers come first, and caller headers
            // are appended with addHeader. A caller Content-Type therefore adds a second value
            // instead of replacing the default.
            Request.Builder requestBuilder = MobonHttpService.createRequestBuilder(headers, "application/json");
            requestBuilder.url(urlBuilder.build());
            Request request = requestBuilder.build();
            request.toString();
            request.headers().toString();
            // enqueue hands the call to the client's dispatcher, which then runs either onFailure
            // or onResponse, not both.
            mobonClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.getLocalizedMessage();
                    if(callback != null){
                        callback.onFailure(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseBody;
                    // The body is read fully into a string and then closed, which releases the
                    // connection for reuse; the PUT and POST branches do the same.
                    if (null != response.body()) {
                        final ResponseBody body = response.body();
                        final BufferedSource source = body.source();

                        try {
                            MediaType contentType = body.contentType();
                            // UTF-8 is the fallback when the Content-Type has no charset or names
                            // one this runtime rejects. For example, text/plain;
                            // charset=ISO-8859-1 decodes as ISO-8859-1, while a bare
                            // application/json decodes as UTF-8.
                            Charset charset = StandardCharsets.UTF_8;
                            if (contentType != null) {
                                try {
                                    String charsetName = contentType.parameter("charset");
                                    if (charsetName != null) {
                                        charset = Charset.forName(charsetName);
                                    }
                                } catch (IllegalArgumentException ignored) {
                                }
                            }
                            // A leading byte order mark is consumed, and its charset takes
                            // precedence over the one chosen above.
                            responseBody = source.readString(Util.readBomAsCharset(source, charset));
                        } finally {
                            Util.closeQuietly(source);
                        }
                    } else {
                        // Without a body, this fixed text is what onSuccess or onFailure receives.
                        responseBody = "Error in APIz";
                    }

                    // Only status 200 to 299 counts as success. A 404 whose body reads not found
                    // reaches onFailure as an IOException with the message not found.
                    if (response.code() >= 200 && response.code() < 300) {
                        if (callback != null) {
                            callback.onSuccess(responseBody);
                        }
                    } else {
                        IOException e = new IOException(responseBody);
                        e.getLocalizedMessage();
                        if(callback != null){
                            callback.onFailure(e);
                        }
                    }
                }
            });
        } else if (HttpMethod.PUT == method) {
            OkHttpClient mobonClient = MobonHttpService.getClient();

            // PUT adds no query parameters; params go only into the form body, and the url is sent
            // exactly as parsed.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            // Non-null entries become an application/x-www-form-urlencoded body. Null values are
            // skipped, and a null or empty map sends an empty form.
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            if (null != params) {
                try {
                    for (Map.Entry<String, String> entry: ((HashMap<String, String>)params).entrySet()) {
                        if (entry.getValue() == null) {
                            continue;
                        }
                        formBodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                } catch (Exception e) {
                    // Any exception, such as a non-String entry, ends the loop, but the request is
                    // still sent with the entries added before it.
                    e.printStackTrace();
                }
            }

            Request.Builder requestBuilder = MobonHttpService.createRequestBuilder(headers, "application/json");
            requestBuilder.url(urlBuilder.build());
            // OkHttp requires a body for PUT, so the form is always built, even when empty.
            requestBuilder.method("PUT", formBodyBuilder.build());
            Request request = requestBuilder.build();
            mobonClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.getLocalizedMessage();
                    if(callback != null){
                        callback.onFailure(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseBody;
                    if (null != response.body()) {
                        final ResponseBody body = response.body();
                        final BufferedSource source = body.source();

                        try {
                            MediaType contentType = body.contentType();
                            Charset charset = StandardCharsets.UTF_8;
                            if (contentType != null) {
                                try {
                                    String charsetName = contentType.parameter("charset");
                                    if (charsetName != null) {
                                        charset = Charset.forName(charsetName);
                                    }
                                } catch (IllegalArgumentException ignored) {
                                }
                            }
                            responseBody = source.readString(Util.readBomAsCharset(source, charset));
                        } finally {
                            Util.closeQuietly(source);
                        }
                    } else {
                        responseBody = "Error in APIz";
                    }

                    if (response.code() >= 200 && response.code() < 300) {
                        if (callback != null) {
                            callback.onSuccess(responseBody);
                        }
                    } else {
                        IOException e = new IOException(responseBody);
                        e.getLocalizedMessage();
                        if(callback != null){
                            callback.onFailure(e);
                        }
                    }
                }
            });

        } else if (HttpMethod.POST == method) {
            OkHttpClient mobonClient = MobonHttpService.getClient();

            // Each non-null value is parsed first as a JSON array, then as a JSON object, and
            // otherwise kept as a string. So [1,2] becomes an array and {"a":1} an object, while 5
            // and abc both stay strings, and numbers are sent as JSON strings.
            JSONObject jsonObject = new JSONObject();
            if (null != params) {
                try {
                    for (Map.Entry<String, String> entry: ((HashMap<String, String>)params).entrySet()) {
                        if (entry.getValue() == null) {
                            continue;
                        }
                        try {
                            JSONArray jsonArray = new JSONArray(entry.getValue());
                            jsonObject.put(entry.getKey(), jsonArray);
                        } catch (JSONException e) {
                            try {
                                JSONObject jsonObj = new JSONObject(entry.getValue());
                                jsonObject.put(entry.getKey(), jsonObj);
                            } catch (JSONException e1) {
                                jsonObject.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                } catch (Exception e) {
                    // As in PUT, a failure ends the loop, and the object keeps only the keys
                    // already put.
                    e.printStackTrace();
                }
            }
            String jsonString = jsonObject.toString();
            // The serializer writes "/" as "\/"; only that escape is undone, so escaped quotes,
            // backslashes and line breaks stay valid JSON.
            jsonString = jsonString.replace("\\/", "/");

            // use the media type's charset, or add utf-8 when it has none
            MediaType mediaType = MobonHttpService.JSON_MEDIA_TYPE;
            Charset charset = StandardCharsets.UTF_8;
            // The shown JSON_MEDIA_TYPE already carries charset=utf-8, so mediaCharset is UTF-8,
            // the else branch runs and the media type is left unchanged.
            if (mediaType != null) {
                Charset mediaCharset = null;
                try {
                    String charsetName = mediaType.parameter("charset");
                    if (charsetName != null) {
                        mediaCharset = Charset.forName(charsetName);
                    }
                } catch (IllegalArgumentException ignored) {
                }
                if (mediaCharset == null) {
                    mediaType = MediaType.get(mediaType + "; charset=utf-8");
                } else {
                    charset = mediaCharset;
                }
            }
            // The body is a fixed byte array, so its length is known before sending.
            RequestBody requestBody = RequestBody.create(mediaType, jsonString.getBytes(charset));

            Request.Builder requestBuilder = MobonHttpService.createRequestBuilder(headers, "application/json");
            String requestUrl = url;
            // Here a null or unparseable url throws a named exception. Either way it leaves
            // execute before enqueue, so no callback fires.
            if (requestUrl == null) {
                throw new NullPointerException("url == null");
            }
            // websocket schemes are sent as http(s)
            if (requestUrl.regionMatches(true, 0, "ws:", 0, 3)) {
                requestUrl = "http:" + requestUrl.substring(3);
            } else if (requestUrl.regionMatches(true, 0, "wss:", 0, 4)) {
                requestUrl = "https:" + requestUrl.substring(4);
            }
            HttpUrl parsedUrl = HttpUrl.parse(requestUrl);
            if (parsedUrl == null) {
                throw new IllegalArgumentException("unexpected url: ".concat(requestUrl));
            }
            requestBuilder.url(parsedUrl);
            requestBuilder.method("POST", requestBody);
            Request request = requestBuilder.build();
            request.toString();
            // Success and failure are decided exactly as in the GET branch.
            mobonClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.getLocalizedMessage();
                    if(callback != null){
                        callback.onFailure(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseBody;
                    if (null != response.body()) {
                        final ResponseBody body = response.body();
                        final BufferedSource source = body.source();

                        try {
                            MediaType contentType = body.contentType();
                            Charset charset = StandardCharsets.UTF_8;
                            if (contentType != null) {
                                try {
                                    String charsetName = contentType.parameter("charset");
                                    if (charsetName != null) {
                                        charset = Charset.forName(charsetName);
                                    }
                                } catch (IllegalArgumentException ignored) {
                                }
                            }
                            responseBody = source.readString(Util.readBomAsCharset(source, charset));
                        } finally {
                            Util.closeQuietly(source);
                        }
                    } else {
                        responseBody = "Error in APIz";
                    }

                    if (response.code() >= 200 && response.code() < 300) {
                        if (callback != null) {
                            callback.onSuccess(responseBody);
                        }
                    } else {
                        IOException e = new IOException(responseBody);
                        e.getLocalizedMessage();
                        if(callback != null){
                            callback.onFailure(e);
                        }
                    }
                }
            });
        }
    }
}
