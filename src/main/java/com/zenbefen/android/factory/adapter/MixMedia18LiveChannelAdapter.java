/*
 * Binds MixMediaBean live channel rows. Each row shows a logo sized from the screen width, the
 * channel name, the current and next program with their times, an audio-only or live icon, and a
 * bar showing how much of the current program has run. The bar width is set in a Runnable posted
 * to the background bar, because it needs that view's measured width. Tapping a row opens the
 * channel through Go2Util with its id in a Bundle and its outlink. sign selects module_data in the
 * constructor and also forms the navigation target.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle18.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class MixMedia18LiveChannelAdapter extends BaseSimpleSmartRecyclerAdapter<MixMediaBean, RVBaseViewHolder> {

    private Map<String, String> module_data;
    private int picWidth;
    private int picHeight;
    private String sign;

    public MixMedia18LiveChannelAdapter(Context context,String sign) {
        super(context);
        this.sign = sign;
        this.module_data = ConfigureUtils.getModuleData(sign);
        // The logo is 151/375 of Variable.WIDTH wide and 0.5629 of that width high, truncated to
        // int, so a WIDTH of 1080 gives 434 by 244.
        picWidth = Variable.WIDTH * 151 / 375;
        picHeight = (int) (picWidth * 0.5629);
    }

    @Override
    public RVBaseViewHolder getViewHolder (View view){
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean fromRemote) {
        // Inflated against the parent but not attached, so the item root keeps its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia18_channel_live_item, parent,false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position,boolean fromRemote) {
        super.onBindViewHolder(holder, position,fromRemote);
        final MixMediaBean bean = items.get(position);

        // The logo's params are changed in place to the precomputed size, and the image is then
        // loaded at that same size; the cast means the logo must sit in a RelativeLayout.
        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) holder.retrieveView(R.id.mixmedia18_live_channel_logo).getLayoutParams();
        par.width = picWidth;
        par.height = picHeight;
        holder.setImageView(R.id.mixmedia18_live_channel_logo, bean.getLogo(), picWidth, picHeight);
        holder.setTextView(R.id.mixmedia18_live_channel_name, bean.getName());
        holder.setTextView(R.id.media18_cur_program, bean.getProgram());
        holder.setTextView(R.id.media18_next_program, bean.getNextprogram());
        holder.setTextView(R.id.mixmedia18_live_item_stime, bean.getTime());
        holder.setTextView(R.id.mixmedia18_live_item_etime, bean.getNexttime());

        final View mixmedia3_list_item_progress_bg = holder.retrieveView(R.id.mixmedia3_list_item_progress_bg);
        final View mixmedia18_live_item_progress = holder.retrieveView(R.id.mixmedia18_live_item_progress);
        final RelativeLayout.LayoutParams progresspar = (RelativeLayout.LayoutParams) mixmedia18_live_item_progress.getLayoutParams();

        // Progress bar width reflects how much of the current program has elapsed
        mixmedia3_list_item_progress_bg.post(new Runnable() {
            @Override
            public void run() {
                int maxw = mixmedia3_list_item_progress_bg.getMeasuredWidth();
                float percent = 0;
                try {
                    // All three times are read with only HH:mm, so they are compared within one
                    // day. For example, start 10:00, end 11:00 and now 10:30 give 0.5, and a 300px
                    // bar gets a 150px fill.
                    long etime = DataConvertUtil.stringToTimestamp(bean.getNexttime(),"HH:mm");
                    long stime = DataConvertUtil.stringToTimestamp(bean.getTime(),"HH:mm");
                    long nowTime = DataConvertUtil.stringToTimestamp(DataConvertUtil.getNowTime("HH:mm"),"HH:mm");
                    percent = (nowTime - stime) * 1.0f / (etime - stime);

                    // Past the end the fill is clamped to full width, and exactly at the start it
                    // shows a 10% stub rather than nothing.
                    if (percent > 1) {
                        percent = 1.0f;
                    } else if (percent == 0) {
                        percent = 0.1f;
                    }
                    progresspar.width = (int) (maxw * percent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Times that don't parse show no progress, not the width from the last bind.
                    progresspar.width = 0;
                }
                // Runs on both paths, so the fill always matches this bind.
                mixmedia18_live_item_progress.setLayoutParams(progresspar);
            }
        });


        // audio_only picks the audio icon when it converts to true, and the live icon otherwise.
        if (ConvertUtils.toBoolean(bean.getAudio_only())) {
            holder.setImageResource(R.id.mixmedia18_live_channel_ig, R.drawable.mixmedia18_icon_audio_only);
        } else {
            holder.setImageResource(R.id.mixmedia18_live_channel_ig, R.drawable.mixmedia18_live_name_ig);
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("id", bean.getId());
                // The target joins sign with ModMixMediaStyle18Live, and the channel id travels in
                // the Bundle.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixMediaStyle18Live", null),bean.getOutlink(), "", mBundle);
            }
        });
    }
}
