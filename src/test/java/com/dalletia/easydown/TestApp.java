package com.dalletia.easydown;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.repository.PlaylistRepository;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.service.DownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

/** What the tests share: the singletons that outlive a test, the main looper's waits and Room's worker. */
public final class TestApp {
    private TestApp() {
    }

    /** Closes Room's AppDatabase singleton and drops it, so the next test opens a database of its own. */
    public static void closeDatabase() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        AppDatabase open = (AppDatabase) field.get(null);
        if (open != null) open.close();
        field.set(null, null);
    }

    /** Closes the database and drops PlaylistRepository's instance, which holds its DAOs. */
    public static void resetSingletons() throws Exception {
        closeDatabase();
        PlaylistRepository.instance = null;
    }

    /** Empties DownloadService's queue and the ids in progress, then closes the database. */
    public static void clearDownloads() throws Exception {
        DownloadService.pendingDownloads.clear();
        Common.inProgressIds.clear();
        closeDatabase();
    }

    /** Runs the main looper until the condition holds or the seconds pass; tells whether it held. */
    public static boolean idleUntil(long seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /** Runs the main looper until the condition holds, while the app works on its threads; fails after the seconds. */
    public static void waitUntil(String what, long seconds, BooleanSupplier condition) throws InterruptedException {
        if (!idleUntil(seconds, condition)) fail("timed out waiting for " + what);
    }

    /** The URL of a path on a server of the test's on 127.0.0.1. */
    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Starts a server on 127.0.0.1 that answers every path with the clip as video/mp4 (a HEAD with its headers alone). */
    public static HttpServer serveClip(byte[] clip) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, head ? -1 : clip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) out.write(clip);
            } catch (Exception ignored) {
                // yt-dlp's first look at the URL may go away early
            }
        });
        server.start();
        return server;
    }

    /** Runs a job on the test's worker and returns its result (Room refuses the main thread). */
    public static <T> T query(ExecutorService worker, Callable<T> job) {
        try {
            return worker.submit(job).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
