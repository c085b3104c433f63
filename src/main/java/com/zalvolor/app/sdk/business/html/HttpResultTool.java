/*
 * Runs every HTTP call of the app on a shared pool of four daemon worker threads and hands the
 * outcome to the callback on the main thread. Each public method wraps its own request building in
 * a Request, whose open() connects, sets the method and headers and writes any body. execute then
 * calls open(), reads the status and either reads the body as UTF-8 text or reports a failure. The
 * callback gets onSuccess or onFailure, posted through a Handler on the main looper, so it may
 * touch views. The connection is disconnected on every path.
 */
package com.zalvolor.app.sdk.business.html;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * All HTTP of the app: each request runs on a worker thread, and its answer (or failure) is handed
 * to the callback on the main thread.
 */
public class HttpResultTool {

    /**
     * Milliseconds: 15 s to connect on every request; reads wait 30 s for GET and form POST, and
     * 60 s for multipart uploads.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final int UPLOAD_READ_TIMEOUT = 60000;
    private static final String CHARSET = "UTF-8";

    /**
     * At most four requests run at once and later ones queue. Daemon threads do not keep the
     * process alive, and every worker carries the same thread name.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HttpResultTool");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * GET url with params appended as the query string.
     */
    public static void baseGet(final String url, final Map<String, String> params, final Map<String, String> headers,
                               final MyAjaxCallBack callBack) {
        execute(callBack, new Request() {
            @Override
            public HttpURLConnection open() throws IOException {
                String query = encode(params);
                // Example: url "a?x=1" with params {b="c d"} gives "a?x=1&b=c+d", because
                // URLEncoder turns a space into '+'. With no params the url is used unchanged.
                String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
                HttpURLConnection connection = connect(fullUrl, headers, READ_TIMEOUT);
                connection.setRequestMethod("GET");
                return connection;
            }
        });
    }

    /**
     * POST params to url as a UTF-8 form.
     */
    public static void basePost(final String url, final Map<String, String> params, final Map<String, String> headers,
                                final MyAjaxCallBack callBack) {
        execute(callBack, new Request() {
            @Override
            public HttpURLConnection open() throws IOException {
                // The body is encoded before connecting so its byte length is known for
                // fixed-length streaming. A null or empty map sends a zero-length body.
                byte[] body = encode(params).getBytes(CHARSET);
                HttpURLConnection connection = connect(url, headers, READ_TIMEOUT);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                // Sends Content-Length up front and streams without buffering, so exactly
                // body.length bytes must be written.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
                return connection;
            }
        });
    }

    /**
     * POST the files of params to url as multipart form data, each under its parameter name.
     */
    public static void uploadFile(final String url, final RequestParams params, final Map<String, String> headers,
                                  final MyAjaxCallBack callBack) {
        execute(callBack, new Request() {
            @Override
            public HttpURLConnection open() throws IOException {
                // A random boundary makes it unlikely that the marker also appears inside a file's
                // bytes.
                String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
                // The whole multipart body is built in memory first so its size is known, which
                // means large files cost that much memory.
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (Map.Entry<String, File> part : params.getFiles().entrySet()) {
                    File file = part.getValue();
                    // Guessed from the file name's extension only. An unknown type falls back to
                    // application/octet-stream.
                    String contentType = URLConnection.guessContentTypeFromName(file.getName());
                    String head = "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
                            + file.getName() + "\"\r\n"
                            + "Content-Type: " + (contentType != null ? contentType : "application/octet-stream")
                            + "\r\n\r\n";
                    body.write(head.getBytes(CHARSET));
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, body);
                    } finally {
                        in.close();
                    }
                    body.write("\r\n".getBytes(CHARSET));
                }
                // The closing boundary ends in "--". With no files, the body is only this line.
                body.write(("--" + boundary + "--\r\n").getBytes(CHARSET));

                HttpURLConnection connection = connect(url, headers, UPLOAD_READ_TIMEOUT);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                connection.setFixedLengthStreamingMode(body.size());
                OutputStream out = connection.getOutputStream();
                body.writeTo(out);
                out.close();
                return connection;
            }
        });
    }

    /**
     * open() must finish sending the whole request before it returns, because execute reads the
     * response right after.
     */
    private interface Request {
        /** Opens the connection and sends the request. */
        HttpURLConnection open() throws IOException;
    }

    private static void execute(final MyAjaxCallBack callBack, final Request request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = request.open();
                    // Reading the status completes the exchange. Any code of 300 or more,
                    // redirects included, is treated as a failure and its body is not read.
                    int code = connection.getResponseCode();
                    if (code >= 300) {
                        // Example: a 404 gives a message such as "HTTP 404 Not Found", with the
                        // reason text taken from the server.
                        String msg = "HTTP " + code + " " + connection.getResponseMessage();
                        deliverFailure(callBack, new HttpException(msg), msg);
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try {
                        copy(in, body);
                    } finally {
                        in.close();
                    }
                    // The response is always decoded as UTF-8, whatever charset the server
                    // declares.
                    final String result = body.toString(CHARSET);
                    // A new Handler bound to the main looper makes onSuccess run on the UI thread
                    // after the worker has finished reading.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        }
                    });
                } catch (Exception ex) {
                    // Catches connection, timeout and I/O errors from open() and reading. An
                    // exception without a message, such as a NullPointerException, is reported by
                    // its toString() instead.
                    deliverFailure(callBack, new HttpException(ex), ex.getMessage() != null ? ex.getMessage() : ex.toString());
                } finally {
                    // Runs on the early return for an error status too, so no path leaves the
                    // connection open.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Posts to the main looper, so onFailure also runs on the UI thread, never on the worker.
     */
    private static void deliverFailure(final MyAjaxCallBack callBack, final HttpException error, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    /**
     * Only opens and configures the connection; nothing is sent until the caller writes a body or
     * asks for the response. Headers must be set here, before getOutputStream. A null header value
     * is sent as an empty string.
     */
    private static HttpURLConnection connect(String url, Map<String, String> headers, int readTimeout)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(false);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue() != null ? header.getValue() : "");
            }
        }
        return connection;
    }

    /**
     * Keys and values are URL-encoded in map iteration order. Example: {a="1", b=null} gives
     * "a=1&b=", and a null map gives "".
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), CHARSET)).append('=');
                if (param.getValue() != null) {
                    query.append(URLEncoder.encode(param.getValue(), CHARSET));
                }
            }
        }
        return query.toString();
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Neither stream is closed here; callers close
     * the input in a finally block.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
