/*
 * Loads network images into ImageViews. loadingImg shows a placeholder colour and records the URL
 * as the view's latest request. It then downloads and decodes on a two-thread pool and posts the
 * bitmap to the main thread. There the bitmap is applied only if the view still wants that URL.
 * The shared requests map holds its views weakly, so a collected view drops its entry.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;

import com.zenbefen.android.factory.util.Util;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：后台线程取图，取图时显示占位色
 */
public class ImageLoaderUtil {

    /**
     * Two worker threads limit simultaneous downloads; further loads wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper so ImageView updates run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * ARGB colour drawn while the image loads.
     */
    private static final int PLACEHOLDER = 0xFFE0E0E0;
    /** 每个图片控件最后请求的地址 */
    private static final Map<ImageView, String> requests = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int width, int height) {
        loadingImg(context, url, imageView, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView) {
        loadingImg(context, url, imageView, 0, 0);
    }

    /** getImageUrlByWidthHeight 的图片参数中图片地址的键 */
    public static final String IMAGE_URL = "url";

    /**
     * 取图时显示默认图 defaultRes
     */
    public static void loadingImg(Context context, String url, ImageView imageView, int defaultRes, int width, int height) {
        // The default image is set after the inner call, so it replaces the placeholder colour. A
        // downloaded bitmap later replaces it, and with an empty url it stays.
        loadingImg(context, url, imageView, width, height);
        if (imageView != null) {
            imageView.setImageResource(defaultRes);
        }
    }

    /**
     * 图片参数（IMAGE_URL 为地址）给出的按宽高取图的地址
     */
    public static String getImageUrlByWidthHeight(Map<String, Object> map, int width, int height) {
        Object url = map == null ? null : map.get(IMAGE_URL);
        // A missing map or url gives an empty string. Otherwise the value's toString is sized; for
        // example, a.jpg at 200x100 gives a.jpg?w=200&h=100.
        return url == null ? "" : Util.getImageUrlByWidthHeight(url.toString(), width, height);
    }

    public static void loadingImg(Context context, final String url, final ImageView imageView, int width, int height) {
        if (imageView == null) {
            return;
        }
        // The placeholder goes in first so a reused row never shows its previous image while
        // loading.
        imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER));
        // Recorded even for an empty url, so an older pending download for this view is discarded
        // when it arrives.
        requests.put(imageView, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                // Runs on a worker thread. Any network or stream failure ends the task and leaves
                // the placeholder in place.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return;
                }
                // decodeStream returns null for data that is not an image, and that case is
                // filtered on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 行被复用时只放最后请求的图
                        if (bitmap != null && url.equals(requests.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** 加载中的默认图 */
    public static final int loading_400 = R.drawable.loading_400;
    /** 头像的默认图 */
    public static final int default_avatar = R.drawable.default_avatar;
}
