package com.zenmerex;

import com.zenmerex.dxxwapi.APIClient;

import java.nio.file.Paths;

import server.NewsServer;

/**
 * The replacement news server for tests: started once per JVM on a free port with stubs/server/data.json,
 * and APIClient pointed at it.
 */
public final class TestServer {
    private static NewsServer server;

    private TestServer() {
    }

    public static synchronized NewsServer server() {
        try {
            if (server == null) {
                NewsServer s = new NewsServer();
                // Port 0 takes a free port; the data path is relative to the working directory.
                s.start(0, Paths.get("stubs/server/data.json"));
                // Assigned only after start succeeds, so a failed start is tried again on the next
                // call.
                server = s;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Set on every call, so APIClient points at this server even if something changed it in
        // between.
        APIClient.setAPI_URL(server.url());
        return server;
    }

    public static String url() {
        return server().url();
    }
}
