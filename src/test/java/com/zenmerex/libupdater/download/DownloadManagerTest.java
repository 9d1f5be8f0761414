/*
 * Checks that DownloadManager resumes a paused download. A local HTTP server serves a 100000-byte
 * file and honours Range, a DB row marks version 2.0 as paused, and the first 40000 bytes are
 * pre-written to the manager's file for the url. start must then send one request with Range
 * bytes=40000-, end in onComplete, leave the full bytes on disk and mark the row completed with
 * the full size. The test idles the main looper itself so posted callbacks run.
 */
package com.zenmerex.libupdater.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenmerex.libupdater.download.bean.DownloadBean;
import com.zenmerex.libupdater.download.bean.DownloadStatus;
import com.zenmerex.libupdater.download.db.DownloadDBManager;
import com.zenmerex.libupdater.download.utils.IDownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void resumesPausedDownloadWithRange() throws Exception {
        final byte[] apk = new byte[100000];
        // A seeded Random gives the same content on every run.
        new Random(1).nextBytes(apk);
        // Vector because the handler adds from the server's thread while the test reads it.
        final List<String> ranges = new Vector<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String range = ex.getRequestHeaders().getFirst("Range");
                // String.valueOf records a missing header as "null", so a request without Range
                // also shows up in ranges.
                ranges.add(String.valueOf(range));
                // Strips every non-digit, e.g. "bytes=40000-" gives 40000; this holds only for
                // open-ended ranges.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
                // 206 with the rest for a ranged request, 200 with everything otherwise; e.g. from
                // 40000 sends 60000 bytes.
                ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
                ex.getResponseBody().write(apk, from, apk.length - from);
                ex.close();
            }
        });
        server.start();
        try {
            InetSocketAddress addr = server.getAddress();
            String url = new URL("http", addr.getAddress().getHostAddress(), addr.getPort(), "/app.apk").toString();
            DownloadManager.init(RuntimeEnvironment.getApplication());
            DownloadManager dm = DownloadManager.getInstance();
            // A paused download of version 2.0 with its first 40000 bytes on disk.
            File file = dm.getFile(url);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(apk, 0, 40000);
            out.close();
            DownloadBean paused = new DownloadBean();
            paused.downloadUrl = url;
            paused.versionname = "2.0";
            paused.downloadStatus = DownloadStatus.DOWNLOAD_STATUS_PAUSE;
            // The row's url and version match the start call below.
            DownloadDBManager.getDb().save(paused);

            final String[] result = new String[1];
            dm.start(url, "2.0", new IDownloadListener() {
                public void onCancel() { result[0] = "cancel"; }
                public void onError(String msg) { result[0] = msg; }
                public void onComplete() { result[0] = "complete"; }
                public void onDownloadSize(long size, long offsize, String speed) { }
            });
            // Up to 500 rounds of 20 ms, about ten seconds; each round idles the main looper so
            // posted callbacks can set result.
            for (int i = 0; i < 500 && result[0] == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("complete", result[0]);
            // Exactly one request reached the server, and it asked for the rest from byte 40000.
            assertEquals(Collections.singletonList("bytes=40000-"), ranges);
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            DownloadBean row = DownloadDBManager.getDb().query(url);
            assertEquals(DownloadStatus.DOWNLOAD_STATUS_COMPLETED, row.downloadStatus);
            // size must be the full length, not the 60000 bytes fetched.
            assertEquals(apk.length, row.size);
        } finally {
            server.stop(0);
        }
    }
}
