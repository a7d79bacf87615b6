/*
 * Stand-in for VolleyPlus, which no package registry serves. Runs each request over
 * HttpURLConnection on a background thread, one at a time in order, and delivers the answer or the
 * error on the main thread. POST sends the parameters as a UTF-8 form body; GET sends none, as its
 * parameters belong in the URL.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService _executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "volley");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        // Volley runs several network threads with a cache and retries. This queue runs one
        // request at a time on a single daemon thread, with no cache and no retry.
        _executor.execute(() -> {
            try {
                final T response = request.parseResponse(perform(request));
                _mainHandler.post(() -> request.deliverResponse(response));
            } catch (final IOException e) {
                _mainHandler.post(() -> request.deliverError(new VolleyError(e.toString(), e)));
            }
        });
        return request;
    }

    private static String perform(Request<?> request) throws IOException {
        boolean post = request.getMethod() == Request.Method.POST;
        String url = request.getUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(encode(request.getParams()).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // Always decoded as UTF-8, whereas Volley's StringRequest takes the charset from
                // Content-Type and defaults to ISO-8859-1.
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }
}
