/* Stand-in for the Qiniu SDK's UploadManager (the served SDK uploads only to the vendor's hosts): the token is the
   absolute upload URL that the backend hands out; put() POSTs the file's bytes to it with "&key=<key>" appended, on a
   worker thread, and calls the handler on the main thread (info.isOK() when HTTP 200; the JSON body, if any). */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UploadManager {
    private final Configuration config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(new File(filePath), key, token, handler, options);
    }

    /**
     * Options are ignored here, unlike the Qiniu SDK, which applies mime type, progress and
     * cancellation from UploadOptions.
     */
    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String error = null;
                JSONObject json = null;
                try {
                    // A null key throws here and is reported as status -1; the Qiniu SDK accepts a
                    // null key.
                    String url = token + (token.contains("?") ? "&" : "?") + "key=" + URLEncoder.encode(key, "UTF-8");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(config.connectTimeout * 1000);
                    conn.setReadTimeout(config.responseTimeout * 1000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                        copy(in, out);
                    }
                    status = conn.getResponseCode();
                    InputStream body = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    String text = "";
                    if (body != null) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        try (InputStream in = body) {
                            copy(in, buffer);
                        }
                        text = buffer.toString("UTF-8");
                    }
                    conn.disconnect();
                    if (status != 200) error = text.isEmpty() ? "HTTP " + status : text;
                    try {
                        json = text.isEmpty() ? null : new JSONObject(text);
                    } catch (JSONException notJson) {
                        json = null;
                    }
                } catch (IOException | RuntimeException e) {
                    // Every failure without an HTTP answer gives -1 here, while the Qiniu SDK has
                    // separate codes, such as for timeouts.
                    error = e.toString();
                }
                final ResponseInfo info = new ResponseInfo(status, error);
                final JSONObject response = json;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, info, response);
                    }
                });
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
