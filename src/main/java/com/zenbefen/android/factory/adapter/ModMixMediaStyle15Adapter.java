/*
 * Lists live audio channels with a logo, channel and program names, like and play counts, and a
 * play/pause button on each row. The inherited selected index marks the playing row: tapping its
 * button pauses AudioService and closes the float view, while tapping another row's button starts
 * that stream, opens the float view through an event and moves the selection there. phoneChange
 * lets other code clear the selection and later restore it, and each change redraws the whole
 * list. A tap elsewhere on the row opens the channel detail page.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle15.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.util.MediaOpenFloat;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle15Adapter extends BaseSimpleSmartRecyclerAdapter<MixMediaBean, RVBaseViewHolder> {
    private String sign;
    /**
     * The row selected after the last play button tap or pause, which phoneChange(false) selects
     * again when the service reports playing; -1 means none.
     */
    private int oldPosition = -1;
    private int picWidth;
    private int picHeight;
    private SharedPreferenceService mSharedPreferenceService;

    public ModMixMediaStyle15Adapter(Context context, String sign) {
        super(context);
        this.sign = sign;
        // The logo is 40% of Variable.WIDTH, and its height is 45% of that, e.g. 1080 gives 432 by
        // 194 after truncation.
        picWidth = (int) (Variable.WIDTH * 0.4);
        picHeight = (int) (picWidth * 0.45);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated with a null parent, so layout attributes on the item's root are not resolved
        // against the list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia15_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final MixMediaBean bean = items.get(position);
        ImageView imageView = holder.retrieveView(R.id.mixmedai15_indexpic);
        // The size is set on every bind and matches the size the image load below requests.
        imageView.getLayoutParams().width = picWidth;
        imageView.getLayoutParams().height = picHeight;

        holder.setTextView(R.id.mixmedai15_channle_name, bean.getName());
        holder.setTextView(R.id.mixmedai15_program_name, bean.getProgram());
        // Counts above 10000 are shown in units of 10000 with one decimal and "万", e.g. 12345
        // gives 1.2345 before ConvertUtils.round(…, 1). Exactly 10000 shows as "10000", and a
        // negative count stays "0".
        int like = ConvertUtils.toInt(bean.getPraise_num());
        String likeNum = "0";
        if (like > 10000) {
            likeNum = ConvertUtils.round((float) (like * 1.0 / 10000), 1) + "万";
        } else if (like >= 0) {
            likeNum = like + "";
        }
        holder.setTextView(R.id.mixmedai15_like_num, likeNum);
        // Play counts follow the same display rule as likes.
        int clicks = ConvertUtils.toInt(bean.getClick_num());
        String clickNum = "0";
        if (clicks > 10000) {
            clickNum = ConvertUtils.round((float) (clicks * 1.0 / 10000), 1) + "万";
        } else if (clicks >= 0) {
            clickNum = clicks + "";
        }
        holder.setTextView(R.id.mixmedai15_play_num, clickNum);

        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(), imageView, picWidth, picHeight);

        // The pause icon marks the selected row, and every other row shows play.
        holder.setImageResource(R.id.mixmedai15_play, (selected == position) ? R.drawable.mixmedia15_pause_icon : R.drawable.mixmedia15_play_icon);
        holder.setOnClickListener(R.id.mixmedai15_play, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The position was captured at bind time; notifyDataSetChanged below rebinds every
                // row, which renews the captured value after each tap.
                if (selected == position) {
                    pauseAudio(bean.getId(), bean.getM3u8());
                } else {
                    playAudio(bean.getId(), bean);
                    selected = position;
                }
                // Saved after selection changes so the service's playing broadcast restores it.
                oldPosition = selected;
                ModMixMediaStyle15Adapter.this.notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //音视频详情信息
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // The detail link is built without params, and the id travels in the bundle,
                // whereas playAudio puts the id into the link itself.
                String mSign = Go2Util.join(sign, "ModMixMediaStyle15Detail1", null);
                Go2Util.goTo(mContext, mSign, "", "", bundle);
            }
        });
    }

    @Override
    public void setSelected(int selected) {
        super.setSelected(selected);
    }

    /**
     * Passing true stores the selection and clears it to -1, so no row shows pause; false puts the
     * stored row back. Two true calls in a row leave -1 stored, so a later false selects nothing.
     */
    public void phoneChange(boolean isPause) {
        if (isPause) {
            oldPosition = selected;
            selected = -1;
            notifyDataSetChanged();
        } else {
            selected = oldPosition;
            notifyDataSetChanged();
        }
    }

    private void playAudio(String id, MixMediaBean bean) {
        Intent intent = new Intent(mContext, AudioService.class);
        // The static mode is set and the program and channel names are saved under the live_play_*
        // preference keys before the service is started with the "play" state and the stream url.
        AudioService.MODE = "live";
        mSharedPreferenceService.put("live_play_program", bean.getProgram());
        mSharedPreferenceService.put("live_play_name", bean.getName());
        intent.putExtra("state", "play");
        intent.putExtra("url", bean.getM3u8());
        mContext.startService(intent);

        // The float view gets a detail link with the id as a parameter, plus the logo, posted as
        // "float_open_action" on the "float_view_open" channel.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        String link = Go2Util.join(sign, "ModMixMediaStyle15Detail1", params);
        Bundle bundle = new Bundle();
        bundle.putString("outlink", link);
        bundle.putString("indexPic", bean.getLogo());
        EventUtil.getInstance().post("float_view_open", "float_open_action", bundle);
    }

    private void pauseAudio(String id, String url) {
        // Sends the "pause" state with the stream url to the same service, then closes the float
        // view.
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", "pause");
        intent.putExtra("url", url);
        mContext.startService(intent);
        MediaOpenFloat.closeFloatView(mContext);
    }
}
