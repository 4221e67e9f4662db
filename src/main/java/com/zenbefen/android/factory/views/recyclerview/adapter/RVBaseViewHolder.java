/*
 * Row holder that looks up child views by id once and caches them, with setters for text, images,
 * colour, visibility and clicks.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * 通用的行：按 id 取控件并缓存
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int id) {
        View view = views.get(id);
        // A missing id is stored as null, which reads back as a miss, so findViewById runs again
        // on every call for that id.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public void setTextView(int id, CharSequence text) {
        TextView tv = retrieveView(id);
        // Setters that check for null do nothing when the id is not in this row.
        if (tv != null) {
            tv.setText(text);
        }
    }

    public void setImageView(int id, String url, int width, int height) {
        ImageView iv = retrieveView(id);
        ImageLoaderUtil.loadingImg(itemView.getContext(), url, iv, width, height);
    }

    /**
     * 取图时显示默认图 defaultRes
     */
    public void setImageView(int id, String url, int width, int height, int defaultRes) {
        ImageView iv = retrieveView(id);
        ImageLoaderUtil.loadingImg(itemView.getContext(), url, iv, defaultRes, width, height);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        // There is no null check here, so the id must exist in the row or this throws
        // NullPointerException.
        retrieveView(id).setOnClickListener(listener);
    }

    public void setImageResource(int id, int resId) {
        ImageView iv = retrieveView(id);
        if (iv != null) {
            iv.setImageResource(resId);
        }
    }

    public void setTexColor(int id, int color) {
        TextView tv = retrieveView(id);
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    /**
     * 显示或隐藏（GONE）
     */
    public void setVisibiity(int id, boolean visible) {
        View view = retrieveView(id);
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden view takes no space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
