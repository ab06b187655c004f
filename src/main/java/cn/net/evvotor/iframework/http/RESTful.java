/*
 * Wraps one shared OkHttp client in a per-URL request object. Static initClient sets up the client
 * and connectivity service, then Url or the constructor creates an instance whose setters chain
 * token, content type and result type before one blocking call. Each HTTP method builds a request,
 * adds the token as the Authorization header when set, checks connectivity, executes synchronously
 * and turns any non-200 status into RESTfulException. Response text goes through onResponse, which
 * returns it raw or parses it with Gson into resultType; WebSocket messages reuse that parsing,
 * and files can be downloaded to external storage or uploaded as multipart.
 */
package cn.net.evvotor.iframework.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * RESTful WEB API 请求
 */

public class RESTful {
    /**
     * Default content type; post compares against it to decide whether to serialize the data with
     * Gson.
     */
    private static final String JsonContentType = "application/json";
    private static final String headerAuth = "Authorization";

    /**
     * 200 MiB for the on-disk response cache: 200 * 1024 * 1024 = 209,715,200 bytes, which still
     * fits in int arithmetic before widening to long.
     */
    private static final long CACHE_SIZE = 200 * 1024 * 1024;

    /**
     * Static state set only by initClient; both stay null until it runs, so initClient must be
     * called before any request or connectivity check.
     */
    private static ConnectivityManager connectivityManager;
    private static OkHttpClient httpClient;
    private String url;
    private String contentType = JsonContentType;
    private String token;

    /**
     * Target type for parsing responses; null or String.class means the raw body text is returned.
     */
    private Type resultType;

    //region HTTP 初始化,创建
    public static void initClient(Context context) {
        // Connect, write and read each time out after 10 seconds; responses are cached in the app
        // cache directory under webReqCaches.
        httpClient = new OkHttpClient.Builder().connectTimeout(10000, TimeUnit.MILLISECONDS).writeTimeout(10000, TimeUnit.MILLISECONDS).readTimeout(10000, TimeUnit.MILLISECONDS)
                .cache(new Cache(new File(context.getCacheDir().getPath(), "webReqCaches"), CACHE_SIZE))
                .build();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean netIsConnected() {
        // Returns false when there is no active network, otherwise that network's availability
        // flag.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null ? activeNetwork.isAvailable() : false;
    }

    public static RESTful Url(String url) {
        return new RESTful(url);
    }
    //endregion

    //Connection
    public RESTful(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private <T> T onResponse(Response response) throws IOException {
        // Reads the whole body into memory, which also consumes and closes it.
        String content = response.body().string();
        return onResponse(content);
    }

    private <T> T onResponse(String content) throws IOException, JsonSyntaxException {
        Log.d("BCApp", content);
        // The cast is unchecked, so a caller expecting another type while resultType is unset gets
        // a ClassCastException at its own assignment.
        if (resultType == null || resultType == String.class)
            return (T) content;

        Gson gson = new Gson();
        // Gson throws JsonSyntaxException when the text doesn't match resultType; REST methods
        // pass it to the caller, while connect turns it into onError.
        return gson.fromJson(content, resultType);
    }


    //region Builder
    public RESTful setToken(String token) {
        this.token = token;
        return this;
    }

    public RESTful setContentType(String contentType) {
        // A null or empty value keeps the current type, so the JSON default cannot be cleared this
        // way.
        if (!TextUtils.isEmpty(contentType))
            this.contentType = contentType;
        return this;
    }

    public RESTful setResultType(Type resultType) {
        this.resultType = resultType;
        return this;
    }
    //endregion

    //region GET/DEL ...
    public <T> T get() throws IOException, RESTfulException {
        // Same as get(true): the request may be answered from the HTTP cache.
        return get(true);
    }

    //useCache:是否使用缓存
    public <T> T get(boolean useCache) throws IOException, RESTfulException {
        Request.Builder builder = new Request.Builder();
        // noCache makes OkHttp revalidate with the server rather than serve a stored response
        // unchecked.
        if (!useCache) {
            CacheControl.Builder ccb = new CacheControl.Builder();
            ccb.noCache();
            builder.cacheControl(ccb.build());
        }
        builder.url(url).get();
        if (!TextUtils.isEmpty(token))
            builder.addHeader(headerAuth, token);

        Request req = builder.build();
        // Connectivity is checked only after the request is built; code 0 in RESTfulException
        // marks the no-network case, apart from real HTTP statuses.
        if (!netIsConnected())
            throw new RESTfulException(0, "暂无网络");
        Response response = httpClient.newCall(req).execute();
        // Any status other than exactly 200, including 201 or 204, is raised with the server's
        // code and message; the response is closed first so its connection is released.
        if (response.code() != 200) {
            response.close();
            throw new RESTfulException(response.code(), response.message());
        }

        return onResponse(response.body().string());
    }

    public <T> T post(Object data) throws IOException, RESTfulException, JsonSyntaxException {
        Request.Builder builder = new Request.Builder().url(url);
        // A JSON content type serializes any object with Gson; otherwise only a String is sent
        // as-is and anything else becomes an empty body. For example, with text/plain, post("a=1")
        // sends a=1 but post(42) sends nothing.
        RequestBody body = RequestBody.create(MediaType.parse(contentType), JsonContentType.equals(contentType) ? new Gson().toJson(data) : (data != null && data instanceof String ? (String) data : ""));
        builder.post(body);
        if (!TextUtils.isEmpty(token))
            builder.addHeader(headerAuth, token);
        Request req = builder.build();
        if (!netIsConnected())
            throw new RESTfulException(0, "暂无网络");
        Response response = httpClient.newCall(req).execute();
        if (response.code() != 200) {
            response.close();
            throw new RESTfulException(response.code(), response.message());
        }

        return onResponse(response.body().string());
    }

    public <T> T put(Object data) throws IOException, RESTfulException {
        Request.Builder builder = new Request.Builder().url(url);
        // Unlike post, the body is always Gson JSON whatever contentType says, so a String x is
        // sent wrapped in quotes as a JSON string.
        RequestBody body = RequestBody.create(MediaType.parse(contentType), new Gson().toJson(data));
        builder.put(body);
        if (!TextUtils.isEmpty(token))
            builder.addHeader(headerAuth, token);
        Request req = builder.build();
        if (!netIsConnected())
            throw new RESTfulException(0, "暂无网络");
        Response response = httpClient.newCall(req).execute();
        if (response.code() != 200) {
            response.close();
            throw new RESTfulException(response.code(), response.message());
        }

        return onResponse(response.body().string());
    }

    public <T> T del(Object data) throws IOException, RESTfulException {
        Request.Builder builder = new Request.Builder().url(url);
        // Null data sends a DELETE with no body; otherwise the data is JSON-encoded as in put.
        if (data == null) {
            builder.delete();
        } else {
            RequestBody body = RequestBody.create(MediaType.parse(contentType), new Gson().toJson(data));
            builder.delete(body);
        }
        if (!TextUtils.isEmpty(token))
            builder.addHeader(headerAuth, token);
        Request req = builder.build();
        if (!netIsConnected())
            throw new RESTfulException(0, "暂无网络");
        Response response = httpClient.newCall(req).execute();
        if (response.code() != 200) {
            response.close();
            throw new RESTfulException(response.code(), response.message());
        }

        return onResponse(response.body().string());
    }
    //endregion

    //region 网络文件操作
    public String downloadFile(String fileName, IDownloadProgress listen) throws IOException, RESTfulException {
        // Downloads with a plain GET: no token header and no cache override are applied.
        Request.Builder builder = new Request.Builder().url(url);
        Request req = builder.build();
        if (!netIsConnected())
            throw new RESTfulException(0, "暂无网络");
        Response response = httpClient.newCall(req).execute();
        if (response.code() != 200) {
            response.close();
            throw new RESTfulException(response.code(), response.message());
        }
        boolean success = true;
        // The file goes to the root of external storage under fileName, replacing any existing
        // file of that name.
        final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        InputStream is = null;
        long total = 0;
        FileOutputStream fos = null;
        is = response.body().byteStream();
        File file = new File(filePath, fileName);
        try {
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len = 0;
            // contentLength is -1 when the server gives no length, so progress is then never
            // reported.
            long contentLength = response.body().contentLength();
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                total += len;
                // Progress is a whole percentage: after 512 of 2048 bytes, 512 * 100 / 2048 = 25.
                if (listen != null && contentLength > 0)
                    listen.onProgress((int) (total * 100 / contentLength));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Read and write errors are only logged; the method then returns an empty path instead
            // of throwing.
            success = false;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Callers tell failure by the empty string; HTTP and network failures still throw before
        // any file is created.
        return success ? file.getPath() : "";
    }

    @SuppressWarnings("unchecked")
    public <T> T uploadFile(String fieldName, String fileName, String filePath) throws IOException, RESTfulException {
        Request.Builder builder = new Request.Builder().url(url);
        // A single form part named fieldName carries the file at filePath, labelled fileName, as
        // raw octet-stream.
        RequestBody body = new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data"))
                .addFormDataPart(fieldName, fileName,
                        RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath)))
                .build();
        builder.post(body);
        if (!TextUtils.isEmpty(token))
            builder.addHeader(headerAuth, token);
        Request req = builder.build();
        if (!netIsConnected())
            throw new RESTfulException(0, "暂无网络");
        Response response = httpClient.newCall(req).execute();
        if (response.code() != 200) {
            response.close();
            throw new RESTfulException(response.code(), response.message());
        }
        return onResponse(response.body().string());
    }

    /**
     * Opens the socket asynchronously and returns at once without a connectivity check; callbacks
     * arrive later from OkHttp, and text messages are parsed with the same resultType as REST
     * calls.
     */
    public <T> WebSocket connect(final IWebSocketData<T> listen) {
        Request.Builder builder = new Request.Builder().url(url);
        return httpClient.newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                if (listen != null)
                    listen.onConnected(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                if (listen != null) {
                    try {
                        // Each text frame is parsed like a REST body; binary frames are not
                        // overridden here and so never reach the listener.
                        T resp = onResponse(text);
                        listen.onData(resp);
                    } catch (JsonSyntaxException e) {
                        // A parse failure keeps the socket open and reports code 0 with a
                        // format-error message.
                        listen.onError(0, "返回数据格式错误");
                    } catch (IOException e) {
                        listen.onError(0, "暂无网络");
                    }
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // onDisconnect fires only after a completed close; failures go to onError instead.
                super.onClosed(webSocket, code, reason);
                if (listen != null)
                    listen.onDisconnect();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                super.onFailure(webSocket, t, response);
                // Every failure, whatever its cause, is reported as code 0 with the no-network
                // message.
                if (listen != null)
                    listen.onError(0, "暂无网络");
            }
        });
    }
    //endregion

    //region Listen Interface
    public interface IDownloadProgress {
        /**
         * Receives a percentage from 0 to 100, and only when the content length is known.
         */
        void onProgress(int progress);
    }
    //endregion

    //region SSL 证书处理
    public static void handleSSLHandshake() {
        // Changes the process-wide default factory of HttpsURLConnection; on any exception it only
        // logs, leaving the previous default in place.
        try {
            // The platform's trusted certificates, and its own host name check
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            tmf.init((KeyStore) null);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion
}
