/*
 * Plugs into an OkHttp client chain and writes each request, and optionally each reply, to Logcat
 * at debug level.
 */
package cn.jalrator.discount.network.json;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request (method and URL) and, with showResponse, the reply's code and body.
 */
public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        // A null or empty tag falls back to "OkHttp".
        this.tag = TextUtils.isEmpty(tag) ? "OkHttp" : tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url());
        // If proceed throws, the exception passes through and nothing is logged for the reply.
        Response response = chain.proceed(request);
        if (showResponse) {
            // peekBody buffers a copy of at most 1,048,576 bytes, so the real body is still
            // readable downstream; longer bodies are logged truncated.
            Log.d(tag, response.code() + " " + request.url() + "\n" + response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
