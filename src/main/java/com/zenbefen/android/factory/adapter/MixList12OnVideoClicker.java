/*
 * Plays the video of a tapped list image in place over the list, using one shared player. The
 * constructor forwards the list's scroll events to the current player so it can follow the tapped
 * row. Each click stops any earlier video, sizes the player from the tapped view and starts it
 * there, and onDestroy stops it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;

import java.util.Map;

/**
 * 列表里视频图片的点击：在盖在列表上的 video_container 里就地播放图片 tag 的视频（ListVideoBean），
 * 播放器跟着列表滚动
 */
public class MixList12OnVideoClicker extends OnClickEffectiveListener {

    private final Context mContext;
    private final Map<String, String> module_data;
    private final ViewGroup video_container;
    private final RecyclerView recyclerView;
    private VideoPlayerOfRecyclerView listVideoPlayer;

    public MixList12OnVideoClicker(Context context, Map<String, String> module_data, ViewGroup video_container, RecyclerView recyclerView) {
        this.mContext = context;
        this.module_data = module_data;
        this.video_container = video_container;
        this.recyclerView = recyclerView;
        // Registered once per clicker; before the first click there is no player and scroll events
        // are ignored.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.getScrollListener().onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.getScrollListener().onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    @Override
    public void onClickEffective(View v) {
        // The tapped view's tag must be a ListVideoBean; a missing tag or an empty url does
        // nothing.
        ListVideoBean listVideoBean = (ListVideoBean) v.getTag();
        if (listVideoBean == null || TextUtils.isEmpty(listVideoBean.getUrl())) {
            return;
        }
        // 只用一个播放器，先停掉之前的视频
        if (listVideoPlayer == null) {
            listVideoPlayer = new VideoPlayerOfRecyclerView();
        } else {
            listVideoPlayer.onDestroy();
        }
        // 宽取 16 的倍数，高为 16:9
        int width = (int) (Math.round(v.getMeasuredWidth() * 1.0 / 16) * 16);
        int height = (int) (Math.round(width * 1.0 / 16) * 9);
        listVideoPlayer.initVideoView(mContext, module_data, width, height);
        // The list must use a LinearLayoutManager, or this cast fails.
        listVideoPlayer.setParams(video_container, (LinearLayoutManager) recyclerView.getLayoutManager());
        listVideoPlayer.setPlayInfo(listVideoBean, module_data.get("uniqueid"));
        listVideoPlayer.startMoveFloatContainer(v, true);
    }

    /**
     * 停止播放：页面离开或列表刷新时
     */
    public void onDestroy() {
        // Does nothing before the first click; the player object is kept for reuse.
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
    }
}
