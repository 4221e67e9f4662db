/*
 * Keeps one video player floating over a list, lined up with the row whose picture was tapped.
 * setPlayInfo sets playing, startMoveFloatContainer records the row position and offset, and
 * follow recomputes the container's translation on every scroll until the row leaves the list,
 * when onDestroy tears the player down. Full-screen and orientation changes resize the container
 * and, on return to the row, realign it through follow. Lifecycle calls reach the player only
 * while playing is true.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;

import java.util.Map;

/**
 * 列表里就地播放：播放器放在盖在列表上的 video_container 里，对准被点的图片；列表滚动时跟着那一行，
 * 行离开屏幕或列表刷新时停止。
 * 用法：initVideoView、setParams、setPlayInfo，再 startMoveFloatContainer(被点的图片, true)；
 * 列表的滚动交给 getScrollListener()，列表的移动交给 getSmartRecycleMoveListener()
 */
public class VideoPlayerOfRecyclerView {

    /**
     * 列表的滚动
     */
    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    private VideoPlayerBase videoPlayer;
    private Map<String, String> module_data;
    private int width;
    private int height;
    private ViewGroup videoContainer;
    private LinearLayoutManager layoutManager;
    private OnDestoryListener onDestoryListener;
    /**
     * True from setPlayInfo until onDestroy; it guards scroll following, setFull and the lifecycle
     * calls so they do nothing while nothing plays.
     */
    private boolean playing;
    /** 所在行的位置，被点的图片在行内的偏移 */
    private int rowPosition;
    private int offsetX;
    private int offsetY;

    /**
     * 播放器，画面 width x height 像素
     */
    public void initVideoView(Context context, Map<String, String> module_data, int width, int height) {
        this.module_data = module_data;
        this.width = width;
        this.height = height;
        if (videoPlayer == null) {
            // Created once and reused across plays; later calls only update the size and module
            // data.
            videoPlayer = VideoPlayer.createVideoPlayer(context);
        }
    }

    public void setParams(ViewGroup videoContainer, LinearLayoutManager layoutManager) {
        this.videoContainer = videoContainer;
        this.layoutManager = layoutManager;
    }

    public VideoPlayerBase getVideoPlayer() {
        return videoPlayer;
    }

    public void setOnDestoryListener(OnDestoryListener onDestoryListener) {
        this.onDestoryListener = onDestoryListener;
    }

    /**
     * 放进 video_container 并播放 bean 的视频
     */
    public void setPlayInfo(ListVideoBean bean, String sign) {
        // Size is set before the player is attached, and portrait layout is set on every play, so
        // a player left in landscape starts in the row layout.
        videoPlayer.setVideoLayoutBaseData(sign, module_data, width, height, width).onOrientationPortrait();
        // Re-adding only when the parent differs avoids removing and re-adding the same view on a
        // second play; removeAllViews clears anything else in the container first.
        if (videoPlayer.getParent() != videoContainer) {
            videoContainer.removeAllViews();
            videoContainer.addView(videoPlayer);
        }
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(bean.getUrl());
        videoPlayer.initAdData(null, playBean);
        playing = true;
    }

    /**
     * 播放器对准 view（被点的图片）；show 为真时显示
     */
    public void startMoveFloatContainer(View view, boolean show) {
        View row = view;
        // Walks up from the tapped view to the direct child of the RecyclerView, because
        // getPosition needs a row view.
        while (row.getParent() != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        rowPosition = layoutManager.getPosition(row);
        int[] rowLocation = new int[2];
        int[] location = new int[2];
        row.getLocationInWindow(rowLocation);
        view.getLocationInWindow(location);
        // Window-pixel offset of the picture inside its row, e.g. picture at (40, 620) in a row at
        // (0, 580) gives 40 and 40, kept so follow can place the container after the row moves.
        offsetX = location[0] - rowLocation[0];
        offsetY = location[1] - rowLocation[1];
        if (show) {
            videoContainer.setVisibility(View.VISIBLE);
        }
        // Places the container at once instead of waiting for the first scroll.
        follow();
    }

    /**
     * 对准所在行；行不在屏幕上时停止
     */
    private void follow() {
        // findViewByPosition returns null once the row is recycled off screen, which stops
        // playback.
        View row = layoutManager.findViewByPosition(rowPosition);
        View list = row == null ? null : (View) row.getParent();
        // A row wholly above the top (bottom <= 0) or below the list's height counts as gone,
        // while a partly visible row keeps playing; the null test comes first so list is never
        // read when null.
        if (row == null || row.getBottom() <= 0 || row.getTop() >= list.getHeight()) {
            onDestroy();
            return;
        }
        int[] rowLocation = new int[2];
        int[] parentLocation = new int[2];
        row.getLocationInWindow(rowLocation);
        ((View) videoContainer.getParent()).getLocationInWindow(parentLocation);
        // Translation is relative to the container's parent, e.g. a row at window y 300 with
        // offsetY 40 and the parent at window y 100 gives translationY 240.
        videoContainer.setTranslationX(rowLocation[0] + offsetX - parentLocation[0]);
        videoContainer.setTranslationY(rowLocation[1] + offsetY - parentLocation[1]);
    }

    /**
     * Returns a new listener on each call; onScrolled realigns on every scroll step while playing.
     */
    public IListScrollListener getScrollListener() {
        return new IListScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (playing) {
                    follow();
                }
            }
        };
    }

    /**
     * 列表刷新时行被换掉，停止
     */
    public SmartRecycleMoveListener getSmartRecycleMoveListener() {
        return new SmartRecycleMoveListener() {
            @Override
            public void onMove() {
                // Any move of the list stops playback, since the tracked position may then point
                // at a different row.
                onDestroy();
            }
        };
    }

    /**
     * 竖屏全屏：播放器铺满页面
     */
    public void updateVericalFull() {
        setFull(true);
    }

    /**
     * 回到行里
     */
    public void updatePortraitVideo() {
        setFull(false);
    }

    private void setFull(boolean full) {
        if (!playing) {
            return;
        }
        // MATCH_PARENT fills the container's parent; WRAP_CONTENT lets it shrink back to the
        // player's own size.
        int size = full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        videoContainer.getLayoutParams().width = size;
        videoContainer.getLayoutParams().height = size;
        videoContainer.requestLayout();
        if (full) {
            // Translation is cleared so the full-size container starts at the parent's corner;
            // leaving full restores it through follow.
            videoContainer.setTranslationX(0);
            videoContainer.setTranslationY(0);
            videoPlayer.onOrientationLandscape();
        } else {
            videoPlayer.onOrientationPortrait();
            follow();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape goes full, and any other orientation goes back to the row.
        setFull(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void onResume() {
        if (playing) {
            videoPlayer.onResume();
        }
    }

    public void onPause() {
        if (playing) {
            videoPlayer.onPause();
        }
    }

    public void onStop() {
        if (playing) {
            videoPlayer.onStop();
        }
    }

    /**
     * 停止播放并收起 video_container
     */
    public void onDestroy() {
        // Guarded so repeated calls from scrolling, list moves and lifecycle tear down only once;
        // playing is cleared first so a listener that calls back into this object finds it
        // stopped.
        if (!playing) {
            return;
        }
        playing = false;
        if (onDestoryListener != null) {
            onDestoryListener.destory();
        }
        videoPlayer.onDestroy();
        videoContainer.removeAllViews();
        videoContainer.setVisibility(View.GONE);
    }
}
