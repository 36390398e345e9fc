/*
 * Checks that PlaylistRepository decides where a playlist goes at each call. Before any sign-in, a
 * created folder lands in the Room database. After a login against a local BackendServer, the same
 * repository instance sends new folders to the server, and the earlier Room row stays where it
 * was. A second test creates, renames and reorders a member's folder, then reads it back through
 * PlaylistFolderLoader. Each test starts its own server on a free port and clears the repository
 * singleton. Room reads run on one worker thread, and callbacks are awaited by idling the main
 * looper through TestApp.idleUntil.
 */
package com.dalletia.easydown.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalletia.easydown.TestApp;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.TokenRequest;
import com.dalletia.easydown.retrofit.response.LoginResponse;
import com.dalletia.easydown.retrofit.response.PlaylistFolderListResponse;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.PlaylistFolder;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import com.dalletia.easydown.retrofit.BackendHosts;
import com.dalletia.easydown.start.AppStartRun;
import backend.BackendServer;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PlaylistRepository keeps a guest's playlists in Room and sends a member's to the server (the
 * backend stand-in on 127.0.0.1), deciding again from the stored token dates at each call; a
 * member's playlist edits read back from the server as made.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One thread for Room queries, so they run off the test thread, which Robolectric treats as
     * the main thread; it is shut down in tearDown.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so tests never fight over a fixed one.
        server = BackendServer.start(0);
        AppStartRun.useBackend(server);
        // Dropping the cached singleton makes getInstance build a repository for this test's
        // server and context, instead of reusing one left by an earlier test.
        PlaylistRepository.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        // Clears the backend host property before the server stops; resetSingletons then drops
        // shared instances so the next test starts clean.
        System.clearProperty(BackendHosts.PROPERTY);
        server.stop();
        worker.shutdown();
        TestApp.resetSingletons();
    }

    /** Runs one repository operation and waits for the result it posts to the main thread. */
    private static Object await(Consumer<PlaylistRepository.Callback> call) throws Exception {
        // Slot 0 holds the success value and slot 1 the error; arrays let the anonymous callback
        // write to locals of the enclosing method.
        Object[] result = new Object[2];
        boolean[] done = new boolean[1];
        call.accept(new PlaylistRepository.Callback() {
            @Override
            public void onSuccess(Object value) {
                result[0] = value;
                done[0] = true;
            }

            @Override
            public void onError(String error) {
                result[1] = error;
                done[0] = true;
            }
        });
        // Pumps the main looper for up to 10 seconds until either callback fires; on timeout the
        // assertTrue below fails instead of returning null.
        TestApp.idleUntil(10, () -> done[0]);
        assertTrue(done[0]);
        // Any onError fails the test, so callers only ever get the success value; for createFolder
        // that is the new folder id, cast to Long.
        assertNull(result[1]);
        return result[0];
    }

    /** Signs in with a login code on the backend and keeps the tokens, as the login callback does. */
    private void login(String code) throws Exception {
        TokenRequest request = new TokenRequest();
        request.code = code;
        request.type = "KAKAO";
        // The body is read inside onResponse, where it can still be consumed; a read error or
        // onFailure completes the future exceptionally, so body.get rethrows it.
        CompletableFuture<String> body = new CompletableFuture<>();
        new ApiManager(context).sendPost("https://api.service.example/auth/login", request, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                try {
                    body.complete(response.body().string());
                } catch (Exception e) {
                    body.completeExceptionally(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                body.completeExceptionally(t);
            }
        });
        // The reply arrives on the main thread, as on a phone.
        TestApp.idleUntil(10, body::isDone);
        // A zero timeout is enough because idleUntil has already waited for isDone; if the reply
        // never came, get throws TimeoutException.
        LoginResponse login = new Gson().fromJson(body.get(0, TimeUnit.SECONDS), LoginResponse.class);
        // All four values are stored, both expiry dates included, because the repository decides
        // from the stored token dates whether the user is a member.
        EzDownPreference.saveAccessToken(context, login.data.access_token);
        EzDownPreference.saveRefreshToken(context, login.data.refresh_token);
        EzDownPreference.saveAccessTokenExpireDate(context, login.data.access_expires_at);
        EzDownPreference.saveRefreshTokenExpireDate(context, login.data.refresh_expires_at);
    }

    private List<String> roomFolders() throws Exception {
        // Only the folder names are mapped out, so the result compares directly against a plain
        // list.
        return worker.submit(() -> AppDatabase.getInstance(context).playlistDao().getAllFolders().stream()
                .map(f -> f.folderName).collect(Collectors.toList())).get();
    }

    @Test
    public void guestFolderStaysInRoomAndAMembersGoesToTheServer() throws Exception {
        // getInstance is used so that one object serves both the guest call and the member call
        // below.
        PlaylistRepository repository = PlaylistRepository.getInstance(context);

        // A guest: no token dates stored.
        assertEquals(2, Common.getLoginState(context));
        // The guest create returns the Room row id, used next to read the folder and count its
        // single mapped video.
        long guestId = (Long) await(cb -> repository.createFolder("Offline", new ArrayList<>(Arrays.asList("v1")), cb));
        PlaylistFolder saved = worker.submit(() -> AppDatabase.getInstance(context).playlistDao().getFolderById(guestId)).get();
        assertEquals("Offline", saved.folderName);
        assertEquals(1, (int) worker.submit(() -> AppDatabase.getInstance(context).playlistDao().getVideoCountByFolder(guestId)).get());
        // The server has no member entry yet, which shows the guest create never reached it.
        assertTrue(server.members.isEmpty());

        // The same repository after a sign-in.
        login("code-playlist");
        // Same repository object, but now tokens are stored, so the id that comes back is the
        // server's folder id.
        long memberId = (Long) await(cb -> repository.createFolder("Synced", new ArrayList<>(Arrays.asList("v2")), cb));
        // Takes the first member entry's first folder, expected to be the one just created for the
        // member the login above signed in.
        BackendServer.Folder folder = server.members.values().iterator().next().folders.get(0);
        assertEquals(memberId, folder.id);
        assertEquals("Synced", folder.name);
        assertEquals("v2", folder.videos.get(0).video_id);
        // Room still holds only the guest folder, so the member folder was not written locally.
        assertEquals(Arrays.asList("Offline"), roomFolders());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void memberPlaylistCreatedRenamedAndReorderedReadsBackInThatOrder() throws Exception {
        login("code-3");
        // A fresh instance rather than the singleton; login runs first, so the tokens are already
        // stored before any operation runs.
        PlaylistRepository repository = new PlaylistRepository(context);
        long folderId = (Long) await(cb -> repository.createFolder("Trip", new ArrayList<>(Arrays.asList("v1", "v2", "v3")), cb));
        await(cb -> repository.renameFolder(folderId, "Holiday", cb));
        // The list returned here holds the folder's three videos; moving index 2 to index 0 turns
        // v1, v2, v3 into v3, v1, v2, the order asserted at the end.
        List<DownloadedItem> items = (List<DownloadedItem>) await(cb -> repository.reorderVideo(folderId, 0, cb));

        // The last video dragged to the top, as the list's drag handler saves it.
        items.add(0, items.remove(2));
        // PlaylistOrderTask runs on its own thread and is joined, so the new order is saved before
        // the folder list is loaded.
        Thread save = new Thread(new PlaylistOrderTask(repository, items, folderId, 0));
        save.start();
        save.join();
        // The loader runs on a new thread and reports through cb; await idles the main looper
        // until it calls back.
        await(cb -> new Thread(new PlaylistFolderLoader(repository, "recent", cb, 0)).start());

        // The loaded list is read from the repository's cachedFolderList, which the loader filled;
        // index 0 is this member's only folder.
        PlaylistFolderListResponse.FolderData folder = repository.cachedFolderList.data.get(0);
        assertEquals("Holiday", folder.folder_name);
        assertEquals(Arrays.asList("v3", "v1", "v2"), folder.videos.stream().map(v -> v.video_id).collect(Collectors.toList()));
    }
}
