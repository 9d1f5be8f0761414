package com.zenmerex;

import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dxxwapi.APIClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The host's part (run with -Dtest=AppStart): uses the server at the manifest's API_URL if it
 * answers, else starts one, then launches the app and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // Any response, even an error status, counts as answering; only a failed connection starts
        // the test server.
        if (!answers(APIClient.getMetaData(RuntimeEnvironment.getApplication(), "API_URL"))) {
            TestServer.server();
        }
        A_MainActivity main = AppTestSupport.startApp(60000);
        System.out.println("Server: " + APIClient.getAPI_URL());
        System.out.println("Channels: " + String.join(" | ", AppTestSupport.tabs(main)));
        // get(0) throws if the main screen shows no channel.
        System.out.println("News of " + AppTestSupport.tabs(main).get(0) + ":");
        for (String title : AppTestSupport.newsTitles(main, 0)) {
            System.out.println("  " + title);
        }
    }

    private static boolean answers(String url) {
        try {
            // The path is probed only to see whether the host answers.
            HttpURLConnection c = (HttpURLConnection) new URL(url + "/news/chnl").openConnection();
            // Short timeouts keep the probe to about 4 s when nothing is listening.
            c.setConnectTimeout(1000);
            c.setReadTimeout(3000);
            c.getResponseCode();
            c.disconnect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
