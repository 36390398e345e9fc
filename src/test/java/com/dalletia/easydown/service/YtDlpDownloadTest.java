package com.dalletia.easydown.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLRequest;
import com.yausername.youtubedl_android.YoutubeDLResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A download through youtubedl-android's execute, run by the host's yt-dlp, of a file this test
 * serves slowly on 127.0.0.1 so that yt-dlp reports progress on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class YtDlpDownloadTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final byte[] media = new byte[256 * 1024];
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        new Random(1).nextBytes(media);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : media.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < media.length && !"HEAD".equals(exchange.getRequestMethod()); i += 16 * 1024) {
                    out.write(media, i, 16 * 1024);
                    out.flush();
                    Thread.sleep(40);
                }
            } catch (InterruptedException ignored) {
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void downloadsServedFileAndReportsProgress() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
        YoutubeDLRequest request = new YoutubeDLRequest(url);
        request.addOption("--no-mtime");
        request.addOption("-f", "bestvideo[height<=720]+bestaudio/best");
        request.addOption("-o", new File(dir.getRoot(), "clip [abc].%(ext)s").getAbsolutePath());
        List<Float> progress = new ArrayList<>();

        YoutubeDLResponse response = YoutubeDL.getInstance().execute(request, "task-1", (percent, eta, line) -> {
            progress.add(percent);
            return kotlin.Unit.INSTANCE;
        });

        assertEquals(0, response.getExitCode());
        assertArrayEquals(media, Files.readAllBytes(new File(dir.getRoot(), "clip [abc].mp4").toPath()));
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0f && p < 100f));
        assertEquals(-1f, progress.get(0), 0f);
        assertTrue(response.getOut().contains("[download]"));
    }
}
