/*
 * Player used by pages; it adds no behaviour to VideoPlayerBase, and createVideoPlayer returns a
 * new instance typed as that base.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * 页面用的播放器
 */
public class VideoPlayer extends VideoPlayerBase {

    public VideoPlayer(Context context) {
        super(context);
    }

    public static VideoPlayerBase createVideoPlayer(Context context) {
        return new VideoPlayer(context);
    }
}
