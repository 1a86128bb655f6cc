/*
 * Builds each request URL from the server base, the path, the cached common parameters and the
 * request's own parameters. It fetches the URL on a cached thread pool and parses the JSON
 * answer's code, message and data. The result is posted to the callback through a main-looper
 * handler, with the data converted by Gson into the type argument the callback's subclass
 * declares. Common parameters are built lazily once and kept until reset; ping shares the pool but
 * discards answers.
 */
package palma.perfect.makeovercamera.magic.photo.editor.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.LanguageUtil;
import com.makeup.library.http.DataModel;
import com.makeup.library.http.HttpConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the API requests (server base URL plus path, the common parameters and the request's own) off the
 * main thread and hands the parsed answer to the callback on the main thread.
 */
public class HttpManager {

    /**
     * A cached pool runs each request on a new or idle reused thread, so concurrent requests do
     * not wait for each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by the class lock through commonParams() and reset().
     */
    private static String commonParams;

    /**
     * Drops the common parameters (the app language among them), so the next request builds them anew.
     */
    public static synchronized void reset() {
        commonParams = null;
    }

    private static synchronized String commonParams() {
        if (commonParams == null) {
            commonParams = "lang=" + LanguageUtil.getLanguageCode() + "&platform=android";
        }
        return commonParams;
    }

    static <T> void request(String method, String path, String params, ApiCallback<T> callback) {
        // Built on the caller's thread. The & is added only for non-empty params, so featurelab
        // with "" ends with the common parameters alone.
        String url = HttpConstants.getBaseUrl() + path + "?" + commonParams() + (params.isEmpty() ? "" : "&" + params);
        executor.execute(() -> {
            // Defaults mean failure: success turns true only when the answer has a non-null data
            // field, even if code and message were read.
            boolean success = false;
            String code = null;
            String message = null;
            DataModel<T> model = new DataModel<>();
            try {
                // IO errors, HTTP error statuses, invalid JSON or a non-object answer all land in
                // the catch below, leaving success false.
                JsonObject answer = JsonParser.parseString(fetch(method, url)).getAsJsonObject();
                code = answer.has("code") ? answer.get("code").getAsString() : null;
                message = answer.has("message") ? answer.get("message").getAsString() : null;
                JsonElement data = answer.get("data");
                if (data != null && !data.isJsonNull()) {
                    // dataType() reads the callback subclass's type argument, e.g. ProductInfos
                    // for an ApiCallback<ProductInfos>, so Gson builds that type.
                    model.data = new Gson().fromJson(data, TypeToken.get(callback.dataType()).getType());
                    success = true;
                }
            } catch (IOException | RuntimeException e) {
                DebugLog.e(HttpConstants.TAG, "request failed: " + url + " " + e);
            }
            // Copied into effectively final locals so the main-thread lambda may capture them.
            boolean ok = success;
            String answerCode = code;
            String answerMessage = message;
            // The callback runs on every path, on the main thread, with model.data left unset on
            // failure.
            mainHandler.post(() -> callback.onResponse(ok, answerCode, answerMessage, model));
        });
    }

    /**
     * Requests a URL and ignores the answer (ad impression and click reports).
     */
    static void ping(String url) {
        executor.execute(() -> {
            try {
                fetch("GET", url);
            } catch (IOException e) {
                DebugLog.e(HttpConstants.TAG, "report failed: " + url + " " + e);
            }
        });
    }

    static String encode(Object value) {
        try {
            // UnsupportedEncodingException is an IOException; UTF-8 is always supported, so it is
            // rethrown unchecked.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String fetch(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // Ten seconds each for connecting and for reading.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getInputStream throws for error statuses, so such answers surface as IOException.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Released also when reading failed.
            connection.disconnect();
        }
    }
}
