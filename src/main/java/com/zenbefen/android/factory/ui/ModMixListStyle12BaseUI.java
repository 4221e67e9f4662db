/*
 * Binds one list row. The constructor wraps the row in a cache of views by id, setParams reads the
 * module's settings and then looks up the views and sizes the images, and setData fills the title,
 * picture and special tag for a position. Clicks go through goDetail, which hands the bean, the
 * module sign and the related on-demand module sign to ModMix12Util. setParams must run before
 * setData, since the view fields and signs stay null until then. Subclasses can override
 * assignView, setImageSize and needChangeTextColorWhenClick to change sizing and the read-colour
 * behaviour.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

/**
 * 混合列表样式12的条目：列表为父布局建条目，setParams 给模块的数据（模块的 JSON 文字），
 * setData 绑定某位置的数据，再设监听
 */
public class ModMixListStyle12BaseUI {

    protected Context mContext;
    protected View itemView;
    protected Map<String, String> module_data;
    protected String sign;
    /** 视频条目所属的点播模块 */
    protected String relation_vod_module_sign;
    /** attrs/listStyleData：css_id 为键的样式块，没有时为 null */
    protected Map<String, String> listStyleData;
    protected Mix12Bean itemBean;
    protected int position;
    protected TextView title_tv;
    protected ImageView index_pic;
    protected View index_layout;
    protected ImageView iv_special_tag;
    /**
     * Picture size passed to the image loader; it is 0 until setImageSize sets it, and the base
     * setImageSize leaves it at 0.
     */
    protected int imgWidth;
    protected int imgHeight;
    /** 大图的高宽比 */
    protected float bigImageScale;
    /** 按 id 取控件的缓存 */
    private final RVBaseViewHolder holder;

    public ModMixListStyle12BaseUI(Context context, View itemView) {
        this.mContext = context;
        this.itemView = itemView;
        this.holder = new RVBaseViewHolder(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 读模块的数据，然后取控件、定图片大小
     */
    public void setParams(String params) {
        module_data = ConfigureUtils.toMap(params);
        sign = module_data.get("uniqueid");
        // The default "" means a missing sign is passed on as an empty string, not null.
        relation_vod_module_sign = ConfigureUtils.getMultiValue(module_data, "attrs/relation_vod_module_sign", "");
        String style = ConfigureUtils.getMultiValue(module_data, "attrs/listStyleData", "");
        // An empty or missing style string leaves listStyleData null rather than an empty map, so
        // readers must check for null.
        listStyleData = TextUtils.isEmpty(style) ? null : ConfigureUtils.toMap(style);
        try {
            // A value that is not a number falls back to the same 16:9 default as a missing one.
            bigImageScale = Float.parseFloat(ConfigureUtils.getMultiValue(module_data, "attrs/bigImageScale", "0.5625"));
        } catch (NumberFormatException e) {
            bigImageScale = 0.5625f;
        }
        // Views are looked up after module_data is read, so an overriding assignView can use the
        // module settings; setImageSize runs after both.
        assignView();
        setImageSize();
    }

    public void assignView() {
        title_tv = retrieveView(R.id.title_tv);
        index_pic = retrieveView(R.id.index_pic);
        index_layout = retrieveView(R.id.index_layout);
        iv_special_tag = retrieveView(R.id.iv_special_tag);
    }

    public void setImageSize() {
    }

    /**
     * 标题、图片；专题（module_id 为 special）显示专题标记
     */
    public void setData(Mix12Bean bean, int position) {
        this.itemBean = bean;
        this.position = position;
        if (title_tv != null) {
            title_tv.setText(bean.getTitle());
            // The colour is reset on every bind, so a recycled row that was given the read colour
            // does not carry it over to new data.
            title_tv.setTextColor(mContext.getResources().getColor(R.color.mix12_title_color));
        }
        // Passes imgWidth and imgHeight as setImageSize left them, with the transparent drawable
        // as the placeholder.
        setImageView(R.id.index_pic, bean.getImgUrl(), imgWidth, imgHeight, R.drawable.transparence);
        // The tag shows only when module_id is exactly "special"; TextUtils.equals also handles
        // null.
        setVisibiity(R.id.iv_special_tag, TextUtils.equals("special", bean.getModule_id()));
    }

    /**
     * 点击条目打开详情
     */
    public void setListener(OnItemRemoveListener listener) {
        // OnClickEffectiveListener receives the click; the row opens its details and asks for the
        // read colour.
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(true);
            }
        });
    }

    public void setVideoListener(MixList12OnVideoClicker onVideoClicker, int infoPosition) {
    }

    /**
     * 点击后标题是否变为已读的颜色
     */
    public boolean needChangeTextColorWhenClick() {
        return false;
    }

    /**
     * 打开详情；changeTextColor 时按 needChangeTextColorWhenClick 把标题变为已读的颜色
     */
    public void goDetail(boolean changeTextColor) {
        // Does nothing if the row is clicked before setData has given it a bean.
        if (itemBean == null) {
            return;
        }
        // The base needChangeTextColorWhenClick returns false, so only a subclass that returns
        // true gets the read colour.
        if (changeTextColor && needChangeTextColorWhenClick() && title_tv != null) {
            title_tv.setTextColor(mContext.getResources().getColor(R.color.mix12_title_read_color));
        }
        ModMix12Util.goDetail(mContext, itemBean, sign, relation_vod_module_sign);
    }

    /**
     * The generic return lets callers assign without a cast; if the type does not match the view,
     * a ClassCastException is thrown at the assignment.
     */
    public <T extends View> T retrieveView(int id) {
        return holder.retrieveView(id);
    }

    public void setTextView(int id, String text) {
        holder.setTextView(id, text);
    }

    /**
     * 加载图片；取图时和没有地址时显示占位图
     */
    public void setImageView(int id, String url, int width, int height, int placeholder) {
        holder.setImageView(id, url, width, height, placeholder);
    }

    public void setVisibiity(int id, boolean visible) {
        holder.setVisibiity(id, visible);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        holder.setOnClickListener(id, listener);
    }
}
