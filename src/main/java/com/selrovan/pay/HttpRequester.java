/*
 * Sends POST requests on one background thread and delivers each response body or exception back
 * on the main thread. post wraps its arguments in a RequestTask and queues it on the shared
 * executor. The task opens the connection, writes the body, reads the reply, and then posts a
 * SuccessTask or ErrorTask through the main-thread Handler. The pool has exactly one thread and an
 * unbounded queue, so requests run one at a time in submission order, and a slow request delays
 * every later one.
 */
package com.selrovan.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class HttpRequester {
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    private static final int TIMEOUT_MS = 8000;
    private static final HttpRequester INSTANCE = new HttpRequester();

    /**
     * Core and maximum size are both 1, so the one-minute keep-alive does not retire the lone
     * thread. The LinkedBlockingQueue has no bound, so execute never rejects a request.
     */
    private Executor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Results are posted through this handler so HttpCallback methods run on the main thread, not
     * on the worker.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns at once. callback may be null, in which case the request still runs but nothing is
     * reported.
     */
    static void post(Context context, String url, List<Pair<String, String>> params, HttpCallback callback) {
        RequestTask task = new RequestTask(context, url, params, callback);
        INSTANCE.executor.execute(task);
    }

    private static class SuccessTask implements Runnable {
        private HttpCallback callback;
        private String result;

        SuccessTask(HttpCallback callback, String result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            callback.onSuccess(result);
        }
    }

    private static class ErrorTask implements Runnable {
        private HttpCallback callback;
        private Exception exception;

        ErrorTask(HttpCallback callback, Exception exception) {
            this.callback = callback;
            this.exception = exception;
        }

        @Override
        public void run() {
            callback.onFailure(exception);
        }
    }

    private static class RequestTask implements Runnable {
        Context context;
        String url;
        List<Pair<String, String>> params;
        HttpCallback callback;

        RequestTask(Context context, String url, List<Pair<String, String>> params, HttpCallback callback) {
            this.context = context;
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        private HttpURLConnection openConnection() throws IOException {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setReadTimeout(TIMEOUT_MS);
            con.setConnectTimeout(TIMEOUT_MS);
            con.setDoInput(true);
            con.setDoOutput(true);
            return con;
        }

        /**
         * With null or empty params no body is written and the request method is left unchanged.
         * Otherwise the method is set to POST before getOutputStream is called, and the stream is
         * closed even if the write fails.
         */
        private void writeBody(HttpURLConnection connection) throws IOException {
            byte[] body = encodeParams(params);
            if (body != null) {
                try {
                    connection.setRequestMethod("POST");
                } catch (ProtocolException e) {
                    throw new IllegalArgumentException(e);
                }
                connection.setRequestProperty("Content-Type", CONTENT_TYPE);
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
        }

        private byte[] readStream(InputStream input) throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                // read returns -1 at end of stream, which ends the loop. The finally block closes
                // the input after both normal and failed reads.
                for (int count = 0; (count = input.read(buffer)) > 0; ) {
                    baos.write(buffer, 0, count);
                }
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return baos.toByteArray();
        }

        /**
         * Each key and value is URL-encoded, and all of them go into one JSON object sent as the
         * single form field params. The JSON text itself is appended without further encoding. For
         * example [("a","x y")] becomes the body params={"a":"x+y"}. A repeated key keeps only its
         * last value, because JSONObject.put replaces it.
         */
        private byte[] encodeParams(List<Pair<String, String>> params) {
            if (params == null || params.isEmpty()) {
                return null;
            } else {
                StringBuilder sb = new StringBuilder();
                JSONObject jsonObject = new JSONObject();
                try {
                    for (Pair<String, String> param : params) {
                        jsonObject.put(URLEncoder.encode(param.first, "UTF-8"),
                                URLEncoder.encode(param.second, "UTF-8"));
                    }
                    sb.append(URLEncoder.encode("params", "UTF-8"))
                            .append('=')
                            .append(jsonObject.toString());
                    return sb.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("Encoding not supported: UTF-8", e);
                } catch (JSONException e) {
                    throw new RuntimeException("Json JSONException");
                }
            }
        }

        /**
         * Each stage that fails with IOException logs the stack trace, disconnects once a
         * connection exists, posts an ErrorTask and returns, so the callback hears at most one
         * outcome per request.
         */
        @Override
        public void run() {
            HttpURLConnection connection;
            try {
                connection = openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    INSTANCE.mainHandler.post(new ErrorTask(callback, e));
                }
                return;
            }

            try {
                writeBody(connection);
            } catch (IOException e) {
                e.printStackTrace();
                connection.disconnect();
                if (callback != null) {
                    INSTANCE.mainHandler.post(new ErrorTask(callback, e));
                }
                return;
            }

            byte[] result;
            try {
                // getInputStream throws for HTTP error statuses, so a 4xx or 5xx reply arrives as
                // onFailure rather than as a body.
                result = readStream(connection.getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
                connection.disconnect();
                if (callback != null) {
                    INSTANCE.mainHandler.post(new ErrorTask(callback, e));
                }
                return;
            }
            connection.disconnect();

            if (callback != null) {
                // The body bytes are decoded with the platform default charset.
                INSTANCE.mainHandler.post(new SuccessTask(callback, new String(result)));
            }
        }
    }
}
