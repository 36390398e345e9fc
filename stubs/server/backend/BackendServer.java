/*
 * Each request goes through handle, which parses the body as JSON (an empty body becomes JSON
 * null) and the query into a map, then calls route while holding this server's lock, so the
 * in-memory state and the one nextId counter shared by members, searches, downloads, folders and
 * videos change one request at a time. route answers login and refresh first; any other request
 * with an unknown or expired bearer token gets 401, the settings endpoint and those before it work
 * without a member, and the rest need one. ok and fail wrap every reply in a success flag, and a
 * RuntimeException from a malformed body becomes a 400 reply.
 */
package backend;

import com.dalletia.easydown.retrofit.request.AccessTokenRequest;
import com.dalletia.easydown.retrofit.request.AppInviteInflowRequest;
import com.dalletia.easydown.retrofit.request.ClientsRequest;
import com.dalletia.easydown.retrofit.request.DownloadRequest;
import com.dalletia.easydown.retrofit.request.PlaylistOrderRequest;
import com.dalletia.easydown.retrofit.request.PlaylistRepeatRequest;
import com.dalletia.easydown.retrofit.request.PlaylistSyncRequest;
import com.dalletia.easydown.retrofit.request.PlaylistVideoFoldersRequest;
import com.dalletia.easydown.retrofit.request.SyncRequest;
import com.dalletia.easydown.retrofit.request.TokenRequest;
import com.dalletia.easydown.retrofit.response.AppConfigResponse;
import com.dalletia.easydown.retrofit.response.DownloadFilesResponse.FileItem;
import com.dalletia.easydown.retrofit.response.PlaylistFolderListResponse.FolderData;
import com.dalletia.easydown.retrofit.response.PlaylistFolderListResponse.VideoData;
import com.dalletia.easydown.retrofit.response.SearchListResponse.SearchItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.dalletia.easydown.retrofit.BackendHosts;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's REST backend (https://api.service.example/ and the other *.example API
 * hosts), which cannot be had. It answers the endpoints the app calls from state it keeps in
 * memory: client registration, the app config and scripts, login codes with their access and
 * refresh tokens (an expired or unknown access token gets 401), points and user info, member
 * downloads and their trash, search history, playlist folders with their videos, order and repeat
 * counts, settings, and a record of event logs, invite inflow and push tokens. The JSON fields are
 * the ones of the app's request and response classes, which it reads and writes directly.
 * Requests reach it through {@link BackendHosts}. Run alone with {@code main [port]}.
 */
public final class BackendServer {
    private static final String JSON = "application/json;charset=utf-8";

    private final HttpServer http;
    private final Gson gson = new Gson();
    private long nextId = 1;

    public final Map<String, ClientsRequest> clients = new LinkedHashMap<>();
    public final Map<String, String> fcmTokens = new LinkedHashMap<>();
    public final List<JsonElement> events = new CopyOnWriteArrayList<>();
    public final List<AppInviteInflowRequest> inflows = new CopyOnWriteArrayList<>();
    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> settings = new LinkedHashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    public long accessTokenSeconds = 3600;
    public long refreshTokenSeconds = 30L * 24 * 3600;
    public AppConfigResponse.Data config = new AppConfigResponse.Data();
    public String scriptVersion = "1";
    public final Map<String, String> scripts = new LinkedHashMap<>();

    /** A member, known by the login code it signs in with. */
    public static final class Member {
        public final String id;
        public final String socialType;
        public String withdrawnAt;
        public long points;
        public boolean refereeRewarded;
        public final List<FileItem> downloads = new ArrayList<>();
        public final List<FileItem> trash = new ArrayList<>();
        public final List<SearchItem> searches = new ArrayList<>();
        public final List<Folder> folders = new ArrayList<>();

        Member(String id, String socialType) {
            this.id = id;
            this.socialType = socialType;
        }
    }

    /** A playlist folder; its videos hold the mapping id, video id, repeat count and order. */
    public static final class Folder {
        public long id;
        public String name;
        public double createdAt;
        public double updatedAt;
        public final List<VideoData> videos = new ArrayList<>();
    }

    private static final class Session {
        final String memberCode;
        long accessExpires;
        final long refreshExpires;

        Session(String memberCode, long accessExpires, long refreshExpires) {
            this.memberCode = memberCode;
            this.accessExpires = accessExpires;
            this.refreshExpires = refreshExpires;
        }
    }

    private static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private BackendServer(int port) throws IOException {
        config.update = new AppConfigResponse.UpdateInfo();
        config.update.type = "NONE";
        config.update.latest_version = "1.0.8";
        config.history = new ArrayList<>();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    /** The base URL to put in the {@link BackendHosts#PROPERTY} setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Makes every access token issued so far expired, as time passing would. */
    public synchronized void expireAccessTokens() {
        for (Session session : accessTokens.values()) session.accessExpires = 0;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + server.url() + "; run the app with -D" + BackendHosts.PROPERTY + "=" + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = body.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String clientId = exchange.getRequestHeaders().getFirst("X-Client-Id");
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, json, auth, clientId);
            }
        } catch (RuntimeException e) {
            reply = fail(400, 400, String.valueOf(e.getMessage()));
        }
        byte[] out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", JSON);
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Reply route(String method, String path, Map<String, String> query, JsonElement json, String auth, String clientId) {
        // Public endpoints
        if (path.equals("/auth/login") && method.equals("POST")) return login(gson.fromJson(json, TokenRequest.class));
        if (path.equals("/auth/refresh") && method.equals("POST")) return refresh(gson.fromJson(json, AccessTokenRequest.class));
        Member member = null;
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        if (token != null && !token.isEmpty()) {
            Session session = accessTokens.get(token);
            if (session == null || session.accessExpires <= System.currentTimeMillis()) {
                return fail(401, 401, "token expired");
            }
            member = members.get(session.memberCode);
        }
        if (path.equals("/v2/clients") && method.equals("POST")) {
            String id = UUID.randomUUID().toString();
            clients.put(id, gson.fromJson(json, ClientsRequest.class));
            return ok(map("client_id", id));
        }
        if (path.endsWith("/v1/app/config") && method.equals("GET")) return ok(config);
        if (path.equals("/v2/ezdown/script") && method.equals("GET")) {
            boolean updated = !scriptVersion.equals(query.get("version"));
            Map<String, Object> data = map("updated", updated, "version", scriptVersion);
            if (updated) data.put("scripts", scripts);
            return ok(data);
        }
        if (path.equals("/v2/clients/log/events") && method.equals("POST")) {
            json.getAsJsonObject().getAsJsonArray("events").forEach(events::add);
            return ok(null);
        }
        if (path.equals("/v2/clients/fcm-token") && method.equals("PUT")) {
            fcmTokens.put(clientId, json.getAsJsonObject().get("fcm_token").getAsString());
            return ok(null);
        }
        if (path.equals("/v1/app-invites/inflow") && method.equals("POST")) {
            inflows.add(gson.fromJson(json, AppInviteInflowRequest.class));
            return ok(null);
        }
        if (path.equals("/v1/points/balance/guest") && method.equals("GET")) return ok(map("total_point_amount", 0));
        if (path.equals("/v2/app/settings")) {
            Map<String, Object> stored = settings.computeIfAbsent(member != null ? member.id : clientId, k -> new LinkedHashMap<>());
            stored.putAll(gson.fromJson(json.getAsJsonObject().get("settings"), new TypeToken<Map<String, Object>>() {}.getType()));
            return ok(stored);
        }
        // Member endpoints
        if (member == null) return fail(401, 401, "login required");
        if (path.equals("/v1/points/balance") && method.equals("GET")) return ok(map("total_point_amount", member.points));
        if (path.equals("/auth/user-info") && method.equals("GET")) {
            return ok(map("id", member.id, "nickname", member.id, "profile_image_url", "", "social_type", member.socialType));
        }
        if (path.equals("/v1/users/me/referee-reward") && method.equals("GET")) return ok(map("rewarded", member.refereeRewarded));
        if (path.equals("/auth/withdraw") && method.equals("POST")) {
            member.withdrawnAt = stamp(System.currentTimeMillis());
            String code = accessTokens.get(token).memberCode;
            accessTokens.values().removeIf(s -> s.memberCode.equals(code));
            refreshTokens.values().removeIf(s -> s.memberCode.equals(code));
            return ok(null);
        }
        if (path.startsWith("/v2/") && path.contains("searches")) return searches(member, method, json);
        if (path.startsWith("/v2/") && path.contains("downloads")) return downloads(member, method, path, query, json);
        if (path.startsWith("/v1/app/playlist/")) return playlist(member, method, path.substring("/v1/app/playlist/".length()), query, json);
        return fail(404, 404, method + " " + path);
    }

    private Reply login(TokenRequest request) {
        if (request == null || request.code == null || request.code.isEmpty()) return fail(400, 400, "code required");
        Member member = members.computeIfAbsent(request.code, code -> new Member("member-" + (nextId++), request.type));
        if (member.withdrawnAt != null) return fail(200, 1251, member.withdrawnAt);
        return ok(issue(request.code));
    }

    private Reply refresh(AccessTokenRequest request) {
        Session session = request == null ? null : refreshTokens.remove(request.refresh_token);
        if (session == null || session.refreshExpires <= System.currentTimeMillis()) return fail(401, 401, "refresh token invalid");
        return ok(issue(session.memberCode));
    }

    private Map<String, Object> issue(String memberCode) {
        long now = System.currentTimeMillis();
        Session session = new Session(memberCode, now + accessTokenSeconds * 1000, now + refreshTokenSeconds * 1000);
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, session);
        refreshTokens.put(refresh, session);
        return map("access_token", access, "refresh_token", refresh,
                "access_expires_at", stamp(session.accessExpires), "refresh_expires_at", stamp(session.refreshExpires));
    }

    private Reply searches(Member member, String method, JsonElement json) {
        switch (method) {
            case "GET":
                List<SearchItem> list = new ArrayList<>(member.searches);
                list.sort(Comparator.comparingDouble((SearchItem s) -> s.searched_at).reversed());
                return ok(list);
            case "POST":
                SearchItem item = new SearchItem();
                item.id = (int) nextId++;
                item.keyword = json.getAsJsonObject().get("keyword").getAsString();
                item.searched_at = now();
                member.searches.add(item);
                return ok(item);
            case "DELETE":
                Set<Integer> ids = ids(json, "ids");
                member.searches.removeIf(s -> ids.contains(s.id));
                return ok(null);
        }
        return fail(405, 405, method);
    }

    private Reply downloads(Member member, String method, String path, Map<String, String> query, JsonElement json) {
        if (path.endsWith("/downloads/sync") && method.equals("POST")) {
            List<SyncRequest.SyncItem> items = gson.fromJson(json, new TypeToken<List<SyncRequest.SyncItem>>() {}.getType());
            int added = 0, skipped = 0, deleted = 0;
            for (SyncRequest.SyncItem item : items) {
                if (find(member.downloads, item.video_id) != null || find(member.trash, item.video_id) != null) {
                    skipped++;
                    continue;
                }
                FileItem file = gson.fromJson(gson.toJson(item), FileItem.class);
                file.mo_download_id = (int) nextId++;
                file.mo_created_at = now();
                if (item.is_deleted) {
                    member.trash.add(file);
                    deleted++;
                } else {
                    member.downloads.add(file);
                    added++;
                }
            }
            return ok(map("added", added, "skipped", skipped, "deleted", deleted));
        }
        if (path.endsWith("/downloads/trash/restore") && method.equals("POST")) {
            move(member.trash, member.downloads, ids(json, "download_ids"));
            return ok(null);
        }
        if (path.endsWith("/downloads/trash")) {
            switch (method) {
                case "GET":
                    return ok(sorted(member.trash, query.get("sort")));
                case "POST":
                    move(member.downloads, member.trash, ids(json, "download_ids"));
                    return ok(null);
                case "DELETE":
                    Set<Integer> ids = ids(json, "download_ids");
                    member.trash.removeIf(f -> ids.contains(f.mo_download_id));
                    return ok(null);
            }
        }
        if (path.endsWith("/downloads")) {
            switch (method) {
                case "GET":
                    return ok(sorted(member.downloads, query.get("sort")));
                case "POST":
                    DownloadRequest request = gson.fromJson(json, DownloadRequest.class);
                    FileItem file = gson.fromJson(gson.toJson(request), FileItem.class);
                    file.mo_download_id = (int) nextId++;
                    file.mo_created_at = now();
                    member.downloads.add(file);
                    return ok(file);
                case "PATCH":
                    JsonObject rename = json.getAsJsonObject();
                    for (FileItem f : member.downloads) {
                        if (f.mo_download_id == rename.get("download_id").getAsInt()) f.title = rename.get("title").getAsString();
                    }
                    return ok(null);
            }
        }
        return fail(404, 404, method + " " + path);
    }

    private Reply playlist(Member member, String method, String path, Map<String, String> query, JsonElement json) {
        String[] parts = path.split("/");
        if (path.equals("folders") && method.equals("GET")) return ok(folderList(member, query.get("sort")));
        if (path.equals("folders") && method.equals("DELETE")) {
            Set<String> ids = split(query.get("folder_ids"));
            member.folders.removeIf(f -> ids.contains(String.valueOf(f.id)));
            return ok(null);
        }
        if (path.equals("folder") && method.equals("POST")) {
            JsonObject body = json.getAsJsonObject();
            Folder folder = new Folder();
            folder.id = nextId++;
            folder.name = body.get("name").getAsString();
            folder.createdAt = folder.updatedAt = now();
            member.folders.add(folder);
            if (body.has("video_ids")) addVideos(folder, gson.fromJson(body.get("video_ids"), String[].class));
            return ok(map("folder_id", folder.id));
        }
        if (path.equals("sync") && method.equals("POST")) {
            PlaylistSyncRequest request = gson.fromJson(json, PlaylistSyncRequest.class);
            if (request.overwrite) member.folders.clear();
            for (PlaylistSyncRequest.SyncFolder syncFolder : request.folders) {
                Folder folder = member.folders.stream().filter(f -> f.name.equals(syncFolder.folder_name)).findFirst().orElse(null);
                if (folder == null) {
                    folder = new Folder();
                    folder.id = nextId++;
                    folder.name = syncFolder.folder_name;
                    folder.createdAt = folder.updatedAt = now();
                    member.folders.add(folder);
                }
                for (PlaylistSyncRequest.SyncVideo syncVideo : syncFolder.videos) {
                    addVideos(folder, syncVideo.video_id);
                    for (VideoData video : folder.videos) {
                        if (video.video_id.equals(syncVideo.video_id)) {
                            video.repeat_count = syncVideo.repeat_count;
                            video.order = syncVideo.order;
                        }
                    }
                }
            }
            return ok(folderList(member, "recent"));
        }
        if (parts.length == 3 && parts[0].equals("video") && parts[2].equals("folders") && method.equals("PATCH")) {
            PlaylistVideoFoldersRequest request = gson.fromJson(json, PlaylistVideoFoldersRequest.class);
            for (Folder folder : member.folders) {
                if (request.addFolderIds != null && request.addFolderIds.contains(folder.id)) addVideos(folder, parts[1]);
                if (request.removeFolderIds != null && request.removeFolderIds.contains(folder.id)) {
                    folder.videos.removeIf(v -> v.video_id.equals(parts[1]));
                }
            }
            return ok(null);
        }
        if (parts.length < 3 || !parts[0].equals("folder")) return fail(404, 404, method + " " + path);
        Folder folder = member.folders.stream().filter(f -> String.valueOf(f.id).equals(parts[1])).findFirst().orElse(null);
        if (folder == null) return fail(404, 404, "no folder " + parts[1]);
        folder.updatedAt = now();
        String action = String.join("/", Arrays.copyOfRange(parts, 2, parts.length));
        if (action.equals("rename") && method.equals("PUT")) {
            folder.name = json.getAsJsonObject().get("name").getAsString();
        } else if (action.equals("videos") && method.equals("POST")) {
            addVideos(folder, gson.fromJson(json.getAsJsonObject().get("video_ids"), String[].class));
        } else if (action.equals("videos") && method.equals("DELETE")) {
            Set<String> ids = split(query.get("video_ids"));
            folder.videos.removeIf(v -> ids.contains(v.video_id) || ids.contains(String.valueOf(v.id)));
        } else if (action.equals("repeat") && method.equals("PUT")) {
            for (PlaylistRepeatRequest.RepeatSetting setting : gson.fromJson(json, PlaylistRepeatRequest.class).settings) {
                for (VideoData video : folder.videos) {
                    if (video.video_id.equals(setting.video_id)) video.repeat_count = setting.repeat_count;
                }
            }
        } else if (action.equals("videos/order") && method.equals("PUT")) {
            // Sent as a bare list of {id, order}, or wrapped as {orders: [...]}.
            JsonElement orders = json.isJsonObject() ? json.getAsJsonObject().get("orders") : json;
            for (PlaylistOrderRequest.OrderItem item : gson.fromJson(orders, PlaylistOrderRequest.OrderItem[].class)) {
                for (VideoData video : folder.videos) {
                    if (video.id == item.id) video.order = item.order;
                }
            }
        } else {
            return fail(404, 404, method + " " + path);
        }
        return ok(null);
    }

    private void addVideos(Folder folder, String... videoIds) {
        for (String videoId : videoIds) {
            if (folder.videos.stream().anyMatch(v -> v.video_id.equals(videoId))) continue;
            VideoData video = new VideoData();
            video.id = nextId++;
            video.video_id = videoId;
            video.repeat_count = 1;
            video.order = folder.videos.size() + 1;
            video.added_at = now();
            folder.videos.add(video);
        }
    }

    /** The folders with their videos in order, each filled in from the member's download of it. */
    private List<FolderData> folderList(Member member, String sort) {
        List<FolderData> list = new ArrayList<>();
        for (Folder folder : member.folders) {
            FolderData data = new FolderData();
            data.folder_id = folder.id;
            data.folder_name = folder.name;
            data.created_at = folder.createdAt;
            data.updated_at = folder.updatedAt;
            data.videos = new ArrayList<>();
            for (VideoData stored : folder.videos) {
                VideoData video = gson.fromJson(gson.toJson(stored), VideoData.class);
                FileItem file = find(member.downloads, stored.video_id);
                if (file != null) {
                    video.thumbnail_path = file.thumbnail_path;
                    video.title = file.title;
                    video.origin_name = file.origin_name;
                    video.channel = file.channel;
                    video.sourceUrl = file.sourceUrl;
                    video.size = file.size;
                    video.duration = file.duration;
                    video.quality = file.quality;
                    video.video_format = file.video_format;
                    video.audio_format = file.audio_format;
                    video.subtitle_lang = file.subtitle_lang;
                }
                data.videos.add(video);
                data.total_size += video.size;
            }
            data.videos.sort(Comparator.comparingInt(v -> v.order));
            data.contains_video = !data.videos.isEmpty();
            list.add(data);
        }
        String key = sort == null ? "" : sort.toLowerCase();
        if (key.equals("title") || key.equals("name")) {
            list.sort(Comparator.comparing(f -> f.folder_name));
        } else if (key.equals("size")) {
            list.sort(Comparator.comparingLong((FolderData f) -> f.total_size).reversed());
        } else {
            list.sort(Comparator.comparingDouble((FolderData f) -> f.updated_at).reversed());
        }
        return list;
    }

    private static List<FileItem> sorted(List<FileItem> files, String sort) {
        List<FileItem> list = new ArrayList<>(files);
        String key = sort == null ? "" : sort.toLowerCase();
        if (key.equals("title")) {
            list.sort(Comparator.comparing(f -> f.title == null ? "" : f.title));
        } else if (key.equals("size")) {
            list.sort(Comparator.comparingLong((FileItem f) -> f.size).reversed());
        } else if (key.equals("pc")) {
            list.removeIf(f -> f.pc_download_id == 0);
        } else if (key.equals("mo")) {
            list.removeIf(f -> f.mo_download_id == 0);
        } else {
            list.sort(Comparator.comparingDouble((FileItem f) -> f.mo_created_at).reversed());
        }
        return list;
    }

    private static FileItem find(List<FileItem> files, String videoId) {
        return files.stream().filter(f -> f.video_id != null && f.video_id.equals(videoId)).findFirst().orElse(null);
    }

    private static void move(List<FileItem> from, List<FileItem> to, Set<Integer> ids) {
        List<FileItem> moved = from.stream().filter(f -> ids.contains(f.mo_download_id)).collect(Collectors.toList());
        from.removeAll(moved);
        to.addAll(moved);
    }

    private Set<Integer> ids(JsonElement json, String key) {
        List<Integer> ids = gson.fromJson(json.getAsJsonObject().get(key), new TypeToken<List<Integer>>() {}.getType());
        return new HashSet<>(ids);
    }

    private static Set<String> split(String joined) {
        return joined == null || joined.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(joined.split(",")));
    }

    private static double now() {
        return System.currentTimeMillis() / 1000.0;
    }

    /** Expiry times in the form the app compares against the clock: yyyyMMddHHmmss, local time. */
    private static String stamp(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Reply ok(Object data) {
        return new Reply(200, map("success", true, "data", data));
    }

    private static Reply fail(int status, int code, String message) {
        return new Reply(status, map("success", false, "error", map("code", code, "message", message)));
    }
}
