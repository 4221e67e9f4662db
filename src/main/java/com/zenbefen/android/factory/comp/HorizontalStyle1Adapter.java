/*
 * RecyclerView adapter for the horizontal slider. The constructor reads styling and link settings
 * from module_data once. showData replaces the held list and triggers a full refresh. Each bind
 * sizes the cell, gives it a rounded bordered background, shows the title and an optional image,
 * and wires a click to goDetail. goDetail opens the item's outlink, sends the user to login, or
 * builds an encoded link, depending on the configuration and the login token.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.comp.bean.MusicDoo;
import com.zenbefen.android.factory.horizontallysliderviewstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Map;

class HorizontalStyle1Adapter extends RecyclerView.Adapter<HorizontalStyle1Adapter.HorizontalStyle1VH> {
    private Context mContext;
    private ArrayList<NewsBean> items = new ArrayList<>();

    /**
     * The constructor reassigns every field in this group except contentHeight, so the defaults
     * passed to ConfigureUtils take effect rather than these. contentHeight always stays at 22dp.
     */
    protected int contentBg = Color.WHITE;
    protected int corner = SizeUtils.dp2px(11);
    protected int contentLineColor = 0xFFFFD966;
    protected int contentLineHeight = 1;

    protected int contentWidth = SizeUtils.dp2px(150);
    protected int contentHeight = SizeUtils.dp2px(22);
    protected int titleColor = 0xFF333333;
    protected int titleSize = 14;
    private String mxuOutlink;
    private String sign;
    private String mxuPrefix;

    public HorizontalStyle1Adapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        contentBg = ConfigureUtils.getMultiColor(module_data, "attrs/CompHorizontalSliderView/backGroundColor", "#ffffff");
        // The corner value is configured in dp and converted to pixels. lineHeight is used
        // unconverted as the stroke width in pixels. titleSize is passed to setTextSize, which
        // treats it as sp.
        corner = SizeUtils.dp2px(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompHorizontalSliderView/contentCorner", "11")));
        contentLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompHorizontalSliderView/moduleLineColor", "#999999");
        contentLineHeight = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompHorizontalSliderView/lineHeight", "0"));
        titleColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompHorizontalSliderView/titleTextColor", "#333333");
        titleSize = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompHorizontalSliderView/titleFontSize", "14"));
        // The screen width, minus 60dp, is split into four cells. For example, a WIDTH of 1080 at
        // a density where 60dp is 180px gives 225px per cell.
        contentWidth = (Variable.WIDTH - SizeUtils.dp2px(60)) / 4;
        mxuOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/CompHorizontalSliderView/mxuOutlink", "");
        // This unique id is passed to the login screen when a tagged link is tapped without a user
        // token.
        sign = ConfigureUtils.getMultiValue(module_data, HorizontalModuleData.uniqueid, "");
        mxuPrefix = ConfigureUtils.getMultiValue(module_data, "attrs/CompHorizontalSliderView/mxuPrefix", "");
    }

    public void showData(ArrayList<NewsBean> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public HorizontalStyle1VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so onBindViewHolder
        // sets the size explicitly.
        View view = LayoutInflater.from(mContext).inflate(R.layout.horizontal_style1_item, null);
        return new HorizontalStyle1VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalStyle1VH holder, int position) {
        // Holders are reused, so each bind sets the size again and creates a fresh background
        // drawable.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(contentWidth, contentHeight);
        holder.view.setBackground(getDrawableBackGround(contentBg, corner, contentLineHeight, contentLineColor));
        holder.view.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams imageParams = holder.rivBg.getLayoutParams();
        // The image is inset by the border width on every side. A 66px-high cell with lineHeight 2
        // leaves a 62px-high image, so the stroke stays visible.
        imageParams.height = contentHeight - contentLineHeight * 2;
        imageParams.width = contentWidth - contentLineHeight * 2;
        holder.rivBg.setCornerRadius(corner);

        NewsBean newsBean = items.get(position);
        holder.tvName.setTextColor(titleColor);
        holder.tvName.setTextSize(titleSize);
        holder.tvName.setText(newsBean.getTitle());
        String imgUrl = newsBean.getImgUrl();
        // Visibility is set in both branches, because a recycled holder may still be hidden from
        // an earlier item with no image.
        if (TextUtils.isEmpty(imgUrl)) {
            holder.rivBg.setVisibility(View.GONE);
        } else {
            holder.rivBg.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, imgUrl, holder.rivBg);
        }

        // The listener captures the bean bound at this position, and the next bind replaces it.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(newsBean);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * With no mxuOutlink, the item's own outlink is opened. Otherwise a missing token sends the
     * user to login. When a token is present, the user's details go into a MusicDoo, and its
     * Base64 text, on one line and escaped for a URL, is appended to mxuOutlink.
     */
    private void goDetail(NewsBean bean) {
        if (TextUtils.isEmpty(mxuOutlink)) {
            Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
        } else {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                Go2Util.goLoginActivity(mContext, sign);
            } else {
                MusicDoo musicDoo = new MusicDoo(mxuPrefix);
                musicDoo.setChannel_id(bean.getOutlink());
                musicDoo.setUser_id(Variable.SETTING_USER_ID);
                musicDoo.setUser_nickname(Variable.SETTING_USER_NAME);
                musicDoo.setUser_headimgurl(Variable.SETTING_USER_AVATAR);
                // getBytes uses the platform default charset. NO_WRAP keeps the Base64 output free
                // of newlines, and Uri.encode escapes the '+', '/' and '=' that Base64 can
                // produce.
                String encodeUrl = mxuOutlink + Uri.encode(Base64.encodeToString(musicDoo.toString().getBytes(), Base64.NO_WRAP));
                Go2Util.goTo(mContext, "", encodeUrl, "", null);
            }
        }
    }


    private Drawable getDrawableBackGround(int backGroundColor, int corner, int borderWidth, int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backGroundColor);
        drawable.setStroke(borderWidth, borderColor);
        // GradientDrawable takes an x and a y radius for each of the four corners, so eight equal
        // values round every corner the same.
        drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        return drawable;
    }


    /**
     * The holder caches its view lookups once per inflated item. view is the item root, which
     * receives the background, size and click listener.
     */
    static class HorizontalStyle1VH extends RecyclerView.ViewHolder {
        View view;
        TextView tvName;
        RoundedImageView rivBg;

        public HorizontalStyle1VH(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            tvName = view.findViewById(R.id.tv_name_h_style1);
            rivBg = view.findViewById(R.id.riv_bg);
        }
    }
}
