// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asynchronous HTTP client. Each request runs on a background thread and carries the common
 * params (in the query of a GET, in the form of a POST) and the headers added with addHeader.
 * POST sends a url-encoded form, or multipart/form-data (httpmime) when the params hold files.
 * The handler is called on the main thread: onStart as the request begins, then onSuccess or
 * onFailure (a refused connection or a non-2xx status is a failure), then onFinish. The reply is
 * read and a JSON reply parsed on the background thread. The Context
 * only tags the request.
 */
public class HttpClient {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    /** How long a parse waits for the main thread to hold still before it runs anyway. */
    private static final long HOLD_WAIT_SECONDS = 60;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "hike-http-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final CommonParams commonParams = new CommonParams();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public HttpClient() {
    }

    // ---- configuration

    /** The params sent with every request (live; a null value removes the key). */
    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    /** Sets one common param; null removes it. */
    public void setCommonParam(String key, String value) {
        commonParams.put(key, value);
    }

    /** Adds (or replaces) a header sent with every later request; a null value removes it. */
    public void addHeader(String name, String value) {
        synchronized (headers) {
            if (value == null) {
                headers.remove(name);
            } else {
                headers.put(name, value);
            }
        }
    }

    /**
     * A copy of the headers sent with every request. The session's common params (token, uid) go
     * along as headers too: the app's own multipart posts (publish, profile) send only these.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> copy;
        synchronized (headers) {
            copy = new LinkedHashMap<String, String>(headers);
        }
        for (String key : new String[] {"token", "uid"}) {
            String value = commonParams.get(key);
            if (value != null && !copy.containsKey(key)) {
                copy.put(key, value);
            }
        }
        return copy;
    }

    // ---- requests

    public void get(Context context, String url, ResponseHandler handler) {
        get(context, url, null, handler);
    }

    public void get(Context context, String url, RequestParams params, ResponseHandler handler) {
        send(false, url, params, handler);
    }

    public void post(Context context, String url, ResponseHandler handler) {
        post(context, url, null, handler);
    }

    public void post(Context context, String url, RequestParams params, ResponseHandler handler) {
        send(true, url, params, handler);
    }

    /** Same as get. */
    public void request(Context context, String url, ResponseHandler handler) {
        get(context, url, null, handler);
    }

    /** Same as get. */
    public void request(Context context, String url, RequestParams params, ResponseHandler handler) {
        get(context, url, params, handler);
    }

    /** Same as post. */
    public void sendRequest(Context context, String url, ResponseHandler handler) {
        post(context, url, null, handler);
    }

    /** Same as post. */
    public void sendRequest(Context context, String url, RequestParams params, ResponseHandler handler) {
        post(context, url, params, handler);
    }

    /** GETs url into the handler's file. */
    public void download(Context context, String url, FileResponseHandler handler) {
        get(context, url, null, handler);
    }

    // ---- machinery

    private void send(final boolean post, final String url, final RequestParams params, final ResponseHandler handler) {
        final Map<String, String> common = commonParams.snapshot();
        final Map<String, String> extraHeaders = getHeaders();
        if (handler != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    handler.onStart();
                }
            });
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseHandler.Result result = execute(post, url, params, common, extraHeaders, handler);
                if (handler == null) {
                    return;
                }
                final boolean hold = handler.prepareWithMainHeld();
                final CountDownLatch holding = new CountDownLatch(1);
                final CountDownLatch prepared = new CountDownLatch(hold ? 1 : 0);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        holding.countDown();
                        awaitQuietly(prepared, 0);
                        try {
                            handler.deliverResult(result);
                        } finally {
                            handler.onFinish();
                        }
                    }
                });
                if (hold) {
                    try {
                        awaitQuietly(holding, HOLD_WAIT_SECONDS);
                        prepare(handler, result);
                    } finally {
                        prepared.countDown();
                    }
                }
            }
        });
    }

    /** Background thread: the handler's result from the payload; a throw is the request's error. */
    private static void prepare(ResponseHandler handler, ResponseHandler.Result result) {
        try {
            result.prepared = handler.prepareResult(result);
        } catch (Throwable t) {
            if (result.error == null) {
                result.error = t;
            }
        }
    }

    /**
     * The URL as a device's HTTP stack sends it: characters outside printable ASCII (text the app
     * formats into a query, such as a typed place name) go as percent-encoded UTF-8.
     */
    static String asciiUrl(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (b < 0x21 || b > 0x7e) {
                out.append('%').append(String.format("%02X", b & 0xff));
            } else {
                out.append((char) b);
            }
        }
        return out.toString();
    }

    /** Waits for the latch (at most seconds, 0 = no limit), ignoring interrupts. */
    private static void awaitQuietly(CountDownLatch latch, long seconds) {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    if (seconds > 0) {
                        latch.await(seconds, TimeUnit.SECONDS);
                    } else {
                        latch.await();
                    }
                    return;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /** Runs one request on the calling (background) thread. */
    ResponseHandler.Result execute(boolean post, String url, RequestParams params, Map<String, String> common,
                                   Map<String, String> extraHeaders, ResponseHandler handler) {
        ResponseHandler.Result result = new ResponseHandler.Result();
        HttpURLConnection conn = null;
        try {
            List<NameValuePair> fields = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> e : common.entrySet()) {
                fields.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
            if (params != null) {
                fields.addAll(params.getParamsList());
            }
            String target = url;
            if (!post && !fields.isEmpty()) {
                target = url + (url.indexOf('?') >= 0 ? "&" : "?") + URLEncodedUtils.format(fields, "UTF-8");
            }
            conn = (HttpURLConnection) new URL(asciiUrl(target)).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            conn.setUseCaches(false);
            for (Map.Entry<String, String> e : extraHeaders.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            if (post) {
                HttpEntity entity = buildEntity(fields, params);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                long length = entity.getContentLength();
                if (length >= 0 && length <= Integer.MAX_VALUE) {
                    conn.setFixedLengthStreamingMode((int) length);
                } else {
                    conn.setChunkedStreamingMode(0);
                }
                OutputStream out = conn.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }
            int status = conn.getResponseCode();
            result.statusCode = status;
            result.headers = readHeaders(conn);
            boolean ok = status >= 200 && status < 300;
            InputStream body = ok ? conn.getInputStream() : conn.getErrorStream();
            String charset = charsetOf(conn.getContentType());
            if (!ok) {
                result.error = new HttpResponseException(status, conn.getResponseMessage());
            }
            if (handler != null) {
                result.payload = handler.readResponseBody(status, result.headers, charset, body, ok);
                if (!handler.prepareWithMainHeld()) {
                    prepare(handler, result);
                }
            } else {
                ResponseHandler.readBytes(body);
            }
        } catch (Throwable t) {
            if (result.error == null) {
                result.error = t;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private static HttpEntity buildEntity(List<NameValuePair> fields, RequestParams params) throws IOException {
        if (params != null && params.hasFiles()) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.setCharset(Charset.forName("UTF-8"));
            ContentType text = ContentType.create("text/plain", Charset.forName("UTF-8"));
            for (NameValuePair p : fields) {
                builder.addTextBody(p.getName(), p.getValue(), text);
            }
            for (Object[] part : params.getFileParams()) {
                File file = (File) part[1];
                builder.addBinaryBody((String) part[0], file, ContentType.DEFAULT_BINARY, file.getName());
            }
            return builder.build();
        }
        return new UrlEncodedFormEntity(fields, "UTF-8");
    }

    private static Header[] readHeaders(HttpURLConnection conn) {
        List<Header> list = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() == null) {
                continue;
            }
            for (String v : e.getValue()) {
                list.add(new BasicHeader(e.getKey(), v));
            }
        }
        return list.toArray(new Header[list.size()]);
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(java.util.Locale.US).startsWith("charset=")) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }
}
