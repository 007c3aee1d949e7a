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

    // The body of a GET, or null on any failure. Android forbids the network on the main thread,
    // where the caller runs, so the GET runs on a thread of its own and this call waits for it.
    public String getRequset(final String url) {
        final String[] body = new String[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    for (int n; (n = is.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    is.close();
                    body[0] = out.toString("UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            return null;
        }
        return body[0];
    }
}
