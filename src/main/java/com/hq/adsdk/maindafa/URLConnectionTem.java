/*
 * Holds one shared instance that performs a blocking HTTP GET with 5-second connect and read
 * timeouts. It collects the body in memory in 1 KB reads and decodes it as UTF-8.
 */
package com.hq.adsdk.maindafa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLConnectionTem {

    private static final URLConnectionTem http = new URLConnectionTem();

    public static URLConnectionTem getHttp() {
        return http;
    }

    // The body of a GET, or null on any failure. It blocks, so callers keep it off the main thread.
    public String getRequest(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // For a status of 400 or more, getInputStream throws an IOException, so such responses
            // also return null.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
