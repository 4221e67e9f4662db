/*
 * Runs HTTP GET requests on a shared cached thread pool and posts each result to the main thread
 * through one handler. request calls get, which percent-encodes the url with encode, applies
 * 10-second timeouts, rejects codes outside 2xx and reads the body as UTF-8. The success and error
 * callbacks are checked for null before use.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.util.HGLNet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：后台线程 GET，在主线程回调；IO 错误或非 2xx 状态走 error
 */
public class DataRequestUtil {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static DataRequestUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized lazy creation gives one instance per process.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    public void request(final String url, final HGLNet.SuccessResponseListener success,
                        final HGLNet.ErrorResponseListener error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = get(url);
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (error != null) {
                                // A failure with no message reports the text "null"; a code
                                // outside 2xx arrives as "HTTP " plus the code, for example "HTTP
                                // 404".
                                error.errorResponse(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                    // Returning here keeps the success callback from running after an error.
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success != null) {
                            success.successResponse(body);
                        }
                    }
                });
            }
        });
    }

    static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // getResponseCode sends the request; codes outside 200 to 299 become an IOException,
            // so the caller reports them as errors.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // The finally block disconnects on both success and failure.
            conn.disconnect();
        }
    }

    /**
     * 像 Android 的网络库一样，把地址中的空格、控制字符和非 ASCII 字符按 UTF-8 转为 %XX（如搜索的中文关键字）
     */
    static String encode(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            // Java bytes are signed, so every byte of a multi-byte UTF-8 character is negative and
            // passes b <= ' ' along with space and control bytes; é is C3 A9 and becomes "%C3%A9",
            // and a space becomes "%20".
            if (b <= ' ' || b == 0x7f) {
                // b & 0xff turns the signed byte back into 0 to 255 before it is formatted as two
                // hex digits.
                sb.append(String.format("%%%02X", b & 0xff));
            } else {
                // Printable ASCII bytes are copied unchanged, including any "%" and reserved
                // characters already in the url.
                sb.append((char) b);
            }
        }
        return sb.toString();
    }
}
