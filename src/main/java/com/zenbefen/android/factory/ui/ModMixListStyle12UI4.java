/*
 * Binds one mix-list row that shows a large image, an optional live-state badge and a title whose
 * line limit comes from style configuration. setData picks the style map and the badge from css_id
 * after the base class has bound the item. setVideoListener then decides what a tap on the image
 * does: open the detail page, play a video already on the item, or first fetch the item's detail
 * to find a video. The asynchronous fetch writes back into the shared item bean, so later binds of
 * the same item skip the request.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

import org.json.JSONObject;

public class ModMixListStyle12UI4 extends ModMixListStyle12BaseUI {

    private ImageView liveIv;
    private String css_id;
    /**
     * Style settings for this row, taken from listStyleData under key "4", or under css_id when
     * one is given; null when listStyleData is null.
     */
    protected Map<String, String> listStyleInfo4;

    public ModMixListStyle12UI4(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui4, parent, false));
    }

    public ModMixListStyle12UI4(Context context, ViewGroup parent, String css_id) {
        this(context, parent);
        this.css_id = css_id;
    }

    @Override
    public void assignView() {
        super.assignView();
        liveIv = this.retrieveView(R.id.live_state_iv);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setData(Mix12Bean bean, int position) {
        super.setData(bean, position);
        // With no css_id the live badge is hidden and the generic style "4" applies. Otherwise the
        // badge is shown and css_id also selects the style entry.
        if (TextUtils.isEmpty(css_id)) {
            Util.setVisibility(liveIv, View.GONE);
            listStyleInfo4 = listStyleData == null ? null : ConfigureUtils.toMap(ConfigureUtils.getMultiValue(listStyleData, "4", ""));
        } else {
            Util.setVisibility(liveIv, View.VISIBLE);
            // Maps css_id to a badge image: "35" preview, "36" live, "37" review. Any other css_id
            // leaves style at -1, so the second switch sets no image and the badge keeps whatever
            // image it already had.
            int style = -1;
            switch (css_id) {
                case "35":
                    style = 0;
                    break;
                case "36":
                    style = 1;
                    break;
                case "37":
                    style = 2;
                    break;
            }
            switch (style) {
                case 0:
                    ThemeUtil.setImageResource(liveIv, R.drawable.mix12_live_preview);
                    break;
                case 1:
                    ThemeUtil.setImageResource(liveIv, R.drawable.mix12_living);
                    break;
                case 2:
                    ThemeUtil.setImageResource(liveIv, R.drawable.mix12_live_review);
                    break;
            }
            listStyleInfo4 = listStyleData == null ? null : ConfigureUtils.toMap(ConfigureUtils.getMultiValue(listStyleData, css_id, ""));
        }
        // A configured titleLineNum caps the title's lines, e.g. "2" limits it to two lines. An
        // empty value leaves the limit the base class set.
        String titleLineNum = ConfigureUtils.getMultiValue(listStyleInfo4, "titleLineNum", "");
        if (!TextUtils.isEmpty(titleLineNum)) {
            int lineNum = ConvertUtils.toInt(titleLineNum);
            title_tv.setMaxLines(lineNum);
        }
        if (iv_special_tag != null) {
            iv_special_tag.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

    @Override
    public void setImageSize() {
        // The image spans the screen width minus 30dp and keeps the bigImageScale ratio. For
        // example, WIDTH 1080 at density 3 gives 1080 - 90 = 990 wide, and a scale of 0.5625 gives
        // (int) 556.875 = 556 high.
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(30);
        imgHeight = (int) (imgWidth * bigImageScale);
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setVideoListener(MixList12OnVideoClicker onVideoClicker, int infoPosition) {
        // Items from modules other than "vod" open their detail page on tap. Only vod items are
        // routed to the video clicker.
        if (!TextUtils.equals("vod", itemBean.getModule_id())) {
            index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetail(true);
                }
            });
        } else {
            if (!TextUtils.isEmpty(itemBean.getVideo())) {
                // The video bean goes into the image's tag so the shared clicker can read the URL
                // and position from the tapped view.
                ListVideoBean videoBean = ModMix12Util.getVideoBean(itemBean, infoPosition);
                index_pic.setTag(videoBean);
                index_pic.setOnClickListener(onVideoClicker);
            } else {
                // A reused row drops its last item's video. With no video URL and no channel tag,
                // the image gets no click listener here.
                index_pic.setTag(null);
                if (!TextUtils.isEmpty(itemBean.getChannelTag())) {
                    //是信息流视频，需要重新请求一次详情，获取到视频地址
                    getYouLiaoNewsDetail(onVideoClicker);
                }
            }
        }
    }

    /**
     * Fetches the detail asynchronously. Storing the video on the requested item lets later binds
     * take the direct path in setVideoListener; the image is set only while it still shows that
     * item. Responses without a video, parse failures and errors leave the image without a video
     * listener.
     */
    private void getYouLiaoNewsDetail(MixList12OnVideoClicker onVideoClicker) {
        // Captures the item now, because itemBean changes when the row is recycled before the
        // response arrives.
        Mix12Bean bean = itemBean;
        HogeNewsFeedUtil.loadNewsDetails(bean.getId(), new INewsFeedsCallBack() {
            @Override
            public void onResponseSuccess(String responseJsonStr) {
                try {
                    JSONObject json = new JSONObject(responseJsonStr);
                    // optString returns an empty string for a missing key, so a response without
                    // "video" fails the emptiness check and changes nothing.
                    String video = json.optString("video");
                    if (!TextUtils.isEmpty(video)) {
                        bean.setVideo(video);
                        bean.setVideoInfoType(json.optString("infoType"));
                        if (bean != itemBean) {
                            // The row was rebound to another item meanwhile.
                            return;
                        }
                        ListVideoBean listVideoBean = new ListVideoBean();
                        listVideoBean.setUrl(itemBean.getVideo());
                        // Uses the row's current position field, which is valid because the check
                        // above confirmed the row still shows this item.
                        listVideoBean.setPosition(position);
                        listVideoBean.setTitle(itemBean.getTitle());
                        // Marks the video as vertical only when the response's infoType is
                        // "svideo".
                        listVideoBean.setIsVertical(TextUtils.equals("svideo", json.optString("infoType")));
                        index_pic.setTag(listVideoBean);
                        index_pic.setOnClickListener(onVideoClicker);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(String error) {

            }
        });
    }

}
