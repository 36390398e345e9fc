/*
 * Drives ApiManager requests against a local BackendServer and checks the app's token handling.
 * The start screen registers a client whose id later requests carry. An expired access token is
 * refreshed and the request retried. A rejected refresh clears the stored tokens. The main screen
 * shows the member's points held by the server. Each test starts the server on a free port and
 * points the app at it. Replies arrive on the main looper, so await and the polling loops idle it
 * until the reply comes or a 10-second deadline passes.
 */
package com.dalletia.easydown.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalletia.easydown.activity.IntroActivity;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.common.YtDlpUpdater;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.retrofit.request.FcmTokenRequest;
import com.dalletia.easydown.retrofit.request.TokenRequest;
import com.dalletia.easydown.retrofit.response.LoginResponse;
import com.dalletia.easydown.start.AppStartRun;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import backend.BackendServer;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's requests as ApiClient builds them (headers, tokens, refresh), answered by the backend
 * stand-in on 127.0.0.1 through the easydown.backend setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        AppStartRun.useBackend(server);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendHosts.PROPERTY);
        server.stop();
    }

    /** Runs one asynchronous ApiManager call and waits for its reply. */
    private static Response<ResponseBody> await(Consumer<Callback<ResponseBody>> call) throws Exception {
        // The callback fills a future, so a reply and a failure can both be waited on the same
        // way.
        CompletableFuture<Response<ResponseBody>> reply = new CompletableFuture<>();
        call.accept(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                reply.complete(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                reply.completeExceptionally(t);
            }
        });
        // Replies arrive on the main thread, as on a phone.
        long deadline = System.currentTimeMillis() + 10_000;
        // Each pass idles the main looper to run any posted callback, then sleeps 10 ms to give
        // the network thread time to deliver.
        while (!reply.isDone() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the deadline passed first, get with a zero timeout throws TimeoutException; a failure
        // comes back wrapped in ExecutionException.
        return reply.get(0, TimeUnit.SECONDS);
    }

    /** Signs in with a login code and keeps the tokens, as the login callback does. */
    private void login(String code) throws Exception {
        TokenRequest request = new TokenRequest();
        request.code = code;
        request.type = "KAKAO";
        // The login reply body is parsed as JSON; a non-2xx reply has a null body, and reading it
        // would throw here.
        Response<ResponseBody> response = await(cb -> new ApiManager(context).sendPost("https://api.service.example/auth/login", request, cb));
        LoginResponse login = new Gson().fromJson(response.body().string(), LoginResponse.class);
        EzDownPreference.saveAccessToken(context, login.data.access_token);
        EzDownPreference.saveRefreshToken(context, login.data.refresh_token);
        EzDownPreference.saveAccessTokenExpireDate(context, login.data.access_expires_at);
        EzDownPreference.saveRefreshTokenExpireDate(context, login.data.refresh_expires_at);
    }

    @Test
    public void startRegistersTheClientAndLaterRequestsCarryItsId() throws Exception {
        Robolectric.buildActivity(IntroActivity.class).setup();
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls the stored client id for up to 10 seconds without idling the looper; an empty
        // string means registration has not finished yet.
        while (EzDownPreference.getClientId(context).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        String clientId = EzDownPreference.getClientId(context);
        // The server recorded the registration under that id, together with the tool and partner
        // code the app sends.
        assertEquals("EZDOWN", server.clients.get(clientId).tool);
        assertEquals("home", server.clients.get(clientId).partner_code);

        await(cb -> new ApiManager(context).sendPut("v2/clients/fcm-token", new FcmTokenRequest("push-1"), cb));

        // Finding the push token filed under clientId shows that the PUT carried the id the app
        // registered with.
        assertEquals("push-1", server.fcmTokens.get(clientId));
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheRequestRetried() throws Exception {
        login("code-1");
        // Kept so the test can show the refresh stored a different token.
        String oldToken = EzDownPreference.getAccessToken(context);
        // From here on the server rejects the current access tokens, so the next call first gets
        // an auth failure.
        server.expireAccessTokens();

        Response<ResponseBody> response = await(cb -> new ApiManager(context).sendGet("https://api.service.example/auth/user-info", new HashMap<>(), cb));

        // A 200 means the client refreshed the token and resent the same request without the
        // caller seeing the failure.
        assertEquals(200, response.code());
        assertNotEquals(oldToken, EzDownPreference.getAccessToken(context));
        assertFalse(EzDownPreference.getAccessToken(context).isEmpty());
    }

    @Test
    public void rejectedRefreshClearsTheTokens() throws Exception {
        login("code-2");
        // An unknown refresh token makes the refresh request itself fail.
        EzDownPreference.saveRefreshToken(context, "revoked");
        server.expireAccessTokens();

        Response<ResponseBody> response = await(cb -> new ApiManager(context).sendGet("https://api.service.example/auth/user-info", new HashMap<>(), cb));

        // The original 401 reaches the caller, and both the access token and the refresh expiry
        // are emptied.
        assertEquals(401, response.code());
        assertEquals("", EzDownPreference.getAccessToken(context));
        assertEquals("", EzDownPreference.getRefreshTokenExpireDate(context));
    }

    @Test
    public void memberStartShowsThePointsTheBackendHoldsInTheDrawer() throws Exception {
        login("code-3");
        // Points are set on the member entry keyed by the login code used above.
        server.members.get("code-3").points = 1234;
        // Set before MainActivity starts, so the activity finds an update already marked as begun.
        YtDlpUpdater.updateStarted = true;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long deadline = System.currentTimeMillis() + 10_000;
        // Idles the main looper until the drawer shows the formatted value; 1234 appears with a
        // thousands separator and a P suffix, as 1,234P.
        while (!"1,234P".contentEquals(main.binding.sidebarPointText.getText()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("1,234P", main.binding.sidebarPointText.getText().toString());
    }
}
