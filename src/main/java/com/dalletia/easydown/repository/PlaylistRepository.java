/*
 * Central access point for playlist folders and their videos. Each public operation checks
 * isOnline and then either sends a request to the server through ApiManager or Retrofit, or runs a
 * local Room-backed task on a new thread. Results reported here go through postSuccess and
 * postError, which move onto the main looper before calling the caller's Callback. The callback
 * classes in this package read the repository's gson, call these post methods, and clear or
 * replace cachedFolderList after server changes. A process-wide instance comes from getInstance,
 * and the conversion helpers map server and database records onto DownloadedItem with a resolved
 * local file path.
 */
package com.dalletia.easydown.repository;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.ApiClient;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.ApiService;
import com.dalletia.easydown.retrofit.request.PlaylistAddVideosRequest;
import com.dalletia.easydown.retrofit.request.PlaylistCreateFolderRequest;
import com.dalletia.easydown.retrofit.request.PlaylistOrderRequest;
import com.dalletia.easydown.retrofit.request.PlaylistRenameFolderRequest;
import com.dalletia.easydown.retrofit.request.PlaylistRepeatRequest;
import com.dalletia.easydown.retrofit.request.PlaylistVideoFoldersRequest;
import com.dalletia.easydown.retrofit.response.PlaylistFolderListResponse;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.PendingPlaylistOrder;
import com.dalletia.easydown.room.PendingPlaylistOrderDao;
import com.dalletia.easydown.room.PlaylistDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class PlaylistRepository {

    /**
     * Receives one outcome per operation. Callers using the raw type get whatever object the
     * handler posts, such as a folder id from CreateFolderCallback or a list of PlaylistFolderItem
     * from FolderListCallback.
     */
    public interface Callback<T> {
        void onSuccess(T result);
        void onError(String error);
    }

    /**
     * Shared instance, volatile so that a thread which sees it non-null also sees its fully
     * constructed fields under the double-checked locking in getInstance.
     */
    public static volatile PlaylistRepository instance;

    public final PlaylistDao playlistDao;
    public final DownloadDao downloadDao;
    public final PendingPlaylistOrderDao pendingOrderDao;
    public final ApiManager apiManager;
    public final Gson gson;
    public final Handler mainHandler;
    public final Context context;

    public PlaylistRepository(Context context) {
        // Keeping the application context rather than the argument means the long-lived instance
        // holds no Activity or other short-lived context.
        this.context = context.getApplicationContext();
        AppDatabase db = AppDatabase.getInstance(this.context);
        this.playlistDao = db.playlistDao();
        this.downloadDao = db.downloadDao();
        this.pendingOrderDao = db.pendingPlaylistOrderDao();
        this.apiManager = new ApiManager(this.context);
        this.gson = new Gson();
        // Handler on the main looper used by postSuccess and postError, so results reach callers
        // on the UI thread whichever thread produced them.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked lazy creation: the unlocked check avoids locking once the instance exists,
     * and the second check inside the lock stops two racing first callers from each building one.
     * Only the first call's context is used.
     */
    public static PlaylistRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (PlaylistRepository.class) {
                if (instance == null) {
                    instance = new PlaylistRepository(context);
                }
            }
        }
        return instance;
    }

    // =========================================================================
    // 1. syncAll
    // =========================================================================

    public void syncAll() {
        // Offline calls return without any work or notification, since this method takes no
        // callback.
        if (!isOnline()) return;

        new Thread(new PlaylistResetTask(this, 1)).start();
    }

    // =========================================================================
    // 2. refreshLocalState
    // =========================================================================

    public void refreshLocalState(Callback callback) {
        // Both branches run PlaylistLoadTask on its own thread, passing 8 when online and 9
        // otherwise.
        if (isOnline()) {
            new Thread(new PlaylistLoadTask(this, callback, 8)).start();
        } else {
            new Thread(new PlaylistLoadTask(this, callback, 9)).start();
        }
    }

    // =========================================================================
    // loadVideoFolders
    // =========================================================================

    public void loadVideoFolders(Callback callback, String videoId) {
        if (isOnline()) {
            new Thread(new VideoFoldersTask(this, videoId, callback, 1)).start();
        } else {
            new Thread(new VideoFoldersTask(this, videoId, callback, 2)).start();
        }
    }

    // =========================================================================
    // 3. createFolder
    // =========================================================================

    public void createFolder(String folderName, ArrayList videoIds, Callback callback) {
        // Online, the request body carries the name and the initial video ids, and
        // CreateFolderCallback handles the reply; offline, PlaylistFolderCreator does the work on
        // a new thread.
        if (isOnline()) {
            PlaylistCreateFolderRequest requestBody = new PlaylistCreateFolderRequest(folderName, videoIds);
            String url = "https://api.playlist.example/v1/app/playlist/folder";

            apiManager.sendPost(url, requestBody, new CreateFolderCallback(this, callback));
        } else {
            new Thread(new PlaylistFolderCreator(this, folderName, videoIds, callback)).start();
        }
    }

    // =========================================================================
    // 4. renameFolder
    // =========================================================================

    public void renameFolder(long folderId, String newName, Callback callback) {
        if (isOnline()) {
            PlaylistRenameFolderRequest requestBody = new PlaylistRenameFolderRequest(newName);
            String url = "https://api.playlist.example/v1/app/playlist/folder/" + folderId + "/rename";

            apiManager.sendPut(url, requestBody, new RenameFolderCallback(this, callback));
        } else {
            new Thread(new PlaylistEditTask(this, folderId, newName, callback, 1)).start();
        }
    }

    // =========================================================================
    // 5. deleteFolders
    // =========================================================================

    public void deleteFolders(ArrayList folderIds, Callback callback) {
        if (isOnline()) {
            // Joins the ids with commas into one query value, e.g. folder ids 3, 7 and 12 become
            // "3,7,12"; an empty list gives an empty string.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < folderIds.size(); i++) {
                if (i > 0) sb.append(",");
                sb.append(folderIds.get(i));
            }
            String joinedIds = sb.toString();

            HashMap<String, Object> params = new HashMap<>();
            params.put("folder_ids", joinedIds);

            String url = "https://api.playlist.example/v1/app/playlist/folders";

            // Sent directly through apiService rather than an ApiManager helper, and the reply
            // goes to DeleteFoldersCallback.
            Call<ResponseBody> call = apiManager.apiService.deleteRequest(url, params);
            call.enqueue(new DeleteFoldersCallback(this, callback));
        } else {
            new Thread(new PlaylistFolderTask(this, folderIds, callback, 2)).start();
        }
    }

    // =========================================================================
    // 6. reorderVideo
    // =========================================================================

    public void reorderVideo(long folderId, int videos, Callback callback) {
        // Both branches load on a new thread. The online path passes the callback before folderId,
        // and the offline path passes the video value first, matching two different
        // PlaylistVideoLoader constructors.
        if (isOnline()) {
            new Thread(new PlaylistVideoLoader(this, callback, folderId, videos, 1)).start();
        } else {
            new Thread(new PlaylistVideoLoader(this, videos, folderId, callback, 0)).start();
        }
    }

    // =========================================================================
    // 7. listDownloads
    // =========================================================================

    public void listDownloads(Callback callback) {
        if (isOnline()) {
            HashMap<String, Object> params = new HashMap<>();
            // The online download list is requested sorted by date and parsed by
            // DownloadsCallback, which then starts PlaylistFolderCreator.
            params.put("sort", "date");

            apiManager.sendGet("https://api.playlist.example/v2/app/downloads", params, new DownloadsCallback(this, callback));
        } else {
            new Thread(new PlaylistLoadTask(this, callback, 4)).start();
        }
    }

    // =========================================================================
    // Conversion / file helpers
    // =========================================================================

    public DownloadedItem videoDataToItem(PlaylistFolderListResponse.VideoData data) {
        // Path resolution order: the first stored DownloadMeta for the video is tried through
        // resolveFilePath. Only when that gives null, because no meta exists or its file is gone,
        // is the download directory searched by title and id.
        List<DownloadMeta> metas = downloadDao.getMetasByVideoId(data.video_id);
        String resolvedPath;
        if (metas != null && !metas.isEmpty()) {
            resolvedPath = resolveFilePath(metas.get(0).filePath);
        } else {
            resolvedPath = null;
        }
        String filePath = resolvedPath == null ? findLocalFile(data.video_id, data.title, data.video_format) : resolvedPath;
        DownloadedItem item = new DownloadedItem(
                data.video_id,
                data.title,
                data.origin_name,
                data.channel,
                filePath,
                data.thumbnail_path,
                data.video_format,
                data.audio_format,
                data.quality,
                data.duration,
                data.subtitle_lang,
                null,
                data.size,
                -1,
                -1.0,
                -1,
                data.added_at,
                null
        );
        item.sourceUrl = data.sourceUrl;
        // A repeat count below 1 is raised to 1, e.g. 0 becomes 1 while 3 stays 3.
        item.repeatCount = Math.max(1, data.repeat_count);
        // Mapping id and order are taken from the server record and are not set by metaToItem.
        item.mappingId = data.id;
        item.order = data.order;
        return item;
    }

    /**
     * Builds an item from a stored download record. Unlike videoDataToItem there is no title-based
     * search, so the file path is null when resolveFilePath finds nothing.
     */
    public DownloadedItem metaToItem(DownloadMeta meta) {
        String resolvedPath = resolveFilePath(meta.filePath);
        DownloadedItem item = new DownloadedItem(
                meta.videoId,           // id
                meta.title,             // title
                meta.originTitle,       // originName
                meta.channel,           // channel
                resolvedPath,           // filePath
                meta.thumbnailPath,     // thumbnail
                meta.videoFormat,       // videoFormat
                meta.audioFormat,       // audioFormat
                meta.quality,           // quality
                meta.duration,          // duration
                meta.subtitleLang,      // subtitleLang
                meta.device,            // device
                meta.size,              // size
                -1,
                -1.0,
                -1,
                meta.createdAt,         // createdAt
                meta.series_name        // seriesName
        );
        item.sourceUrl = meta.sourceUrl;
        return item;
    }

    /**
     * Finds a local file for the given video in the download directory.
     * Tries "<title> [<videoId>].<ext>" with the given format first, then
     * common media extensions, then any file accepted by the name filter.
     *
     * @param videoId     Video ID
     * @param title       Video title (sanitized for filename)
     * @param videoFormat Preferred extension
     * @return Absolute path of the found file, or null if none found
     */
    public String findLocalFile(String videoId, String title, String videoFormat) {
        File downloadDir = Common.getDownloadDir(context);
        if (!downloadDir.exists() || !downloadDir.isDirectory()) {
            return null;
        }

        // Build the base filename pattern: <sanitized title> [<videoId>]
        String sanitizedTitle = title != null ? title.replaceAll("[:*?\"<>|]", " ").trim() : "";
        String baseName = sanitizedTitle + " [" + videoId + "]";

        // Try extensions in priority order
        String[] extensions = {videoFormat, "mp4", "mkv", "webm", "m4a", "opus"};
        for (String ext : extensions) {
            if (ext == null || ext.isEmpty()) continue;
            File candidate = new File(downloadDir, baseName + "." + ext);
            if (candidate.exists()) {
                return candidate.getAbsolutePath();
            }
        }

        // Fall back to the name filter
        File[] files = downloadDir.listFiles(new FileNameFilter(baseName, 1));
        if (files != null && files.length > 0) {
            return files[0].getAbsolutePath();
        }

        return null;
    }

    /**
     * Returns the stored path if that file still exists. Otherwise it searches the current
     * download directory by the file's name, e.g. a missing /old/dir/clip.mp4 leads to a search
     * for clip.mp4. Null input, a missing directory or no match give null.
     */
    public String resolveFilePath(String originalPath) {
        if (originalPath == null) return null;
        File file = new File(originalPath);
        if (file.exists()) return originalPath;
        File downloadDir = Common.getDownloadDir(context);
        if (!downloadDir.exists()) return null;

        // Look for a matching file in the download directory
        String fileName = file.getName();
        File[] matches = downloadDir.listFiles(new FileNameFilter(fileName, 0));
        if (matches != null && matches.length > 0) {
            return matches[0].getAbsolutePath();
        }
        return null;
    }

    public void postError(Callback callback, String message) {
        // A posted lambda delivers the message on the main thread, so a null callback would fail
        // there, not in the caller.
        mainHandler.post(() -> callback.onError(message));
    }

    public void removeVideos(long folderId, String ids, Callback callback) {
        // ids is a single pre-joined string sent as the video_ids parameter. Offline,
        // PlaylistEditTask runs with 0 on a new thread; renameFolder uses the same task with 1.
        if (isOnline()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("video_ids", ids);
            String url = "https://api.playlist.example/v1/app/playlist/folder/" + folderId + "/videos";

            Call<ResponseBody> call = apiManager.apiService.deleteRequest(url, params);
            call.enqueue(new RemoveVideosCallback(this, callback));
        } else {
            new Thread(new PlaylistEditTask(this, folderId, ids, callback, 0)).start();
        }
    }

    public void postSuccess(Callback callback, Object object) {
        // Same main-thread hand-off as postError; the object is passed to onSuccess unchanged and
        // may be null.
        mainHandler.post(() -> callback.onSuccess(object));
    }

    /**
     * Uses the server API unless the stored login state is 2.
     */
    public boolean isOnline() {
        return Common.getLoginState(context) != 2;
    }

    /**
     * Lightweight data holder for a downloaded video.
     */
    public static class VideoInfo {
        public String videoId;
        public String title;
        public String thumbnailPath;
        public String detail;
    }

    /**
     * Folder list stored by FolderListCallback and loadFolders. The create, rename, repeat and
     * delete-then-move callbacks set it back to null after the server changes a folder.
     */
    public PlaylistFolderListResponse cachedFolderList;

    // =========================================================================
    // 8. addVideos
    // =========================================================================

    public void addVideos(long folderId, ArrayList mappingIds, Callback callback) {
        if (isOnline()) {
            // Online, the mapping ids are posted to the folder's videos endpoint and
            // AddVideosCallback handles the reply; offline, PlaylistVideoUpdater runs with 1 on a
            // new thread.
            PlaylistAddVideosRequest requestBody = new PlaylistAddVideosRequest(mappingIds);
            String url = "https://api.playlist.example/v1/app/playlist/folder/" + folderId + "/videos";

            apiManager.sendPost(url, requestBody, new AddVideosCallback(this, callback));
        } else {
            new Thread(new PlaylistVideoUpdater(this, mappingIds, folderId, callback, 1)).start();
        }
    }

    // =========================================================================
    // 9. updateVideoFolders
    // =========================================================================

    public void updateVideoFolders(String videoId, ArrayList addFolderIds, ArrayList removeFolderIds, Callback callback) {
        if (isOnline()) {
            PlaylistVideoFoldersRequest requestBody = new PlaylistVideoFoldersRequest(addFolderIds, removeFolderIds);
            String url = "https://api.playlist.example/v1/app/playlist/video/" + videoId + "/folders";

            apiManager.sendPatch(url, requestBody, new UpdateVideoFoldersCallback(this, callback));
        } else {
            new Thread(() -> {
                // Every element of both lists must be a Long, since each is cast before use.
                for (Object folderId : addFolderIds) {
                    com.dalletia.easydown.room.PlaylistVideoMapping mapping = new com.dalletia.easydown.room.PlaylistVideoMapping();
                    mapping.folderId = (Long) folderId;
                    mapping.videoId = videoId;
                    mapping.repeatCount = 1;
                    mapping.addedAt = System.currentTimeMillis();
                    playlistDao.insertMapping(mapping);
                }
                // All additions run before any removal, so for a folder id in both lists the
                // removeMapping call comes last.
                for (Object folderId : removeFolderIds) {
                    playlistDao.removeMapping((Long) folderId, videoId);
                }
                // Success is posted only after every insert and removal has returned.
                postSuccess(callback, null);
            }).start();
        }
    }

    // =========================================================================
    // 10. moveVideos
    // =========================================================================

    public void moveVideos(long sourceFolderId, ArrayList destFolderIds, ArrayList mappingIds, Callback callback) {
        if (isOnline()) {
            Objects.toString(destFolderIds);
            Objects.toString(mappingIds);

            // The updater is built up front so it can run either after the delete reply or
            // straight away.
            PlaylistVideoUpdater updater = new PlaylistVideoUpdater(this, destFolderIds, sourceFolderId, callback, 0);

            if (!mappingIds.isEmpty()) {
                // Mapping ids go into the URL query, e.g. ids 5 and 9 give video_ids=5,9, so the
                // params map stays empty.
                String joinedIds = TextUtils.join(",", mappingIds);
                String url = "https://api.playlist.example/v1/app/playlist/folder/" + sourceFolderId + "/videos?video_ids=" + joinedIds;

                HashMap<String, Object> params = new HashMap<>();

                // The move takes two steps: delete from the source folder, then
                // DeleteThenRunCallback runs the updater only if that delete succeeds.
                apiManager.apiService.deleteRequest(url, params).enqueue(new DeleteThenRunCallback(this, callback, updater));
            } else {
                // With no mapping ids nothing is deleted, and the updater runs at once on the
                // calling thread, not on a new one.
                updater.run();
            }
        } else {
            // Offline, PlaylistMappingSync handles both folders and the mapping ids on a new
            // thread.
            new Thread(new PlaylistMappingSync(this, destFolderIds, sourceFolderId, mappingIds, callback)).start();
        }
    }

    // =========================================================================
    // 11. loadFolders — local cache
    // =========================================================================

    public void loadFolders() {
        // Blocking refresh of the folder cache: execute() runs the request on the calling thread,
        // so this must not run on the Android main thread. Only a 2xx reply parsed with the
        // success flag replaces cachedFolderList; every other outcome leaves it unchanged and
        // reports nothing.
        try {
            String url = "https://api.playlist.example/v1/app/playlist/folders";
            HashMap<String, Object> params = new HashMap<>();
            params.put("sort", "recent");

            // Builds its own authenticated Retrofit service here instead of using apiManager.
            Call<ResponseBody> call = ApiClient.getAuthRetrofit(context).create(ApiService.class).getRequest(url, params);
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                String json = response.body().string();
                PlaylistFolderListResponse resp = gson.fromJson(json, PlaylistFolderListResponse.class);
                if (resp != null && resp.success) {
                    cachedFolderList = resp;
                }
            } else {
                response.code();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // =========================================================================
    // 12. repeatVideos
    // =========================================================================

    public void repeatVideos(long folderId, ArrayList mappingIds, Callback callback) {
        if (isOnline()) {
            // Online, the mapping ids are sent with PUT to the folder's repeat endpoint, and
            // RepeatVideosCallback clears the cache on success; offline, PlaylistVideoUpdater runs
            // with 2.
            PlaylistRepeatRequest requestBody = new PlaylistRepeatRequest(mappingIds);
            String url = "https://api.playlist.example/v1/app/playlist/folder/" + folderId + "/repeat";

            apiManager.sendPut(url, requestBody, new RepeatVideosCallback(this, callback));
        } else {
            new Thread(new PlaylistVideoUpdater(this, mappingIds, folderId, callback, 2)).start();
        }
    }

    // =========================================================================
    // Internal flush helper
    // =========================================================================

    public void flushPendingOrders() {
        // Replays locally queued video orders to the server with one blocking PUT per pending row,
        // so it must run off the main thread. A row is deleted when its PUT succeeds or when its
        // stored list is null or empty; a failed or throwing request leaves the row for a later
        // call. The inner try keeps one bad row from stopping the rest: with two rows where the
        // first gets HTTP 500 and the second succeeds, only the second is removed.
        try {
            List<PendingPlaylistOrder> pending = pendingOrderDao.getAll();
            if (pending == null || pending.isEmpty()) return;
            for (PendingPlaylistOrder order : pending) {
                try {
                    // The stored JSON is read back as a List of OrderItem through OrderTypeToken,
                    // which keeps the generic element type that a plain class literal would lose.
                    List<PlaylistOrderRequest.OrderItem> items = gson.fromJson(
                        order.orderJson,
                        new OrderTypeToken().getType()
                    );
                    if (items == null || items.isEmpty()) {
                        pendingOrderDao.deleteByFolderId(order.folderId);
                        continue;
                    }

                    String url = "https://api.playlist.example/v1/app/playlist/folder/" + order.folderId + "/videos/order";
                    String jsonBody = gson.toJson(items);
                    // The list is sent as a JSON body with the UTF-8 charset in its media type.
                    RequestBody requestBody = RequestBody.create(jsonBody, MediaType.parse("application/json;charset=utf-8"));

                    Call<ResponseBody> call = ApiClient.getAuthRetrofit(context).create(ApiService.class).putRequest(url, requestBody);
                    Response<ResponseBody> response = call.execute();

                    if (response.isSuccessful()) {
                        pendingOrderDao.deleteByFolderId(order.folderId);
                    } else {
                        response.code();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
