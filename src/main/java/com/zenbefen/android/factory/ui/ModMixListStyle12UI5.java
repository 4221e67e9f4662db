/*
 * Binds a comment-style mix-list row: a title, a small icon and a horizontal strip of the item's
 * comments. setParams reads whether tapping the title should open the item's detail, and
 * setListener applies that flag. assignView must run before setData, because setData feeds the
 * comment list into the adapter created there.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenbefen.android.factory.adapter.ModMixListStyle12CommentAdapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

/**
 * 评论样式
 */
public class ModMixListStyle12UI5 extends ModMixListStyle12BaseUI {

    private RecyclerView recyclerView;
    private ModMixListStyle12CommentAdapter mAdapter;
    /**
     * Read from module attrs "titleSupportJumpDetail", defaulting to "0"; while false, title taps
     * do nothing.
     */
    private boolean titleSupportJumpDetail;

    public ModMixListStyle12UI5(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui5, parent, false));
    }

    @Override
    public void setParams(String params) {
        super.setParams(params);
        //是否支持点击标题跳转详情
        titleSupportJumpDetail = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/titleSupportJumpDetail", "0"));
    }

    @Override
    public void assignView() {
        recyclerView = retrieveView(R.id.comment_recycler);
        // Comments scroll horizontally in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Turning off change animations makes an updated comment item rebind in place instead of
        // cross-fading.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mAdapter = new ModMixListStyle12CommentAdapter(mContext, relation_vod_module_sign, ConfigureUtils.getModuleData(sign));
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing rule: the first item gets 15dp on the left, the last gets 5dp left and
                // 15dp right, and the rest get 5dp left. A single comment is position 0, so the
                // first branch wins and it gets no right padding.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = SizeUtils.dp2px(5);
                    outRect.right = SizeUtils.dp2px(15);
                } else {
                    outRect.left = SizeUtils.dp2px(5);
                }
            }
        });
    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        // Sets itemBean directly rather than calling super.setData, so only the comment views
        // bound here are updated for this style.
        itemBean = bean;
        ArrayList<Mix12Bean> commentList = itemBean.getCommentList();
        // A null or empty list hides the strip. The adapter keeps its previous data, which stays
        // hidden until a later bind supplies comments.
        if (commentList != null && commentList.size() > 0) {
            setVisibiity(R.id.comment_recycler, true);
            mAdapter.setData(commentList);
        } else {
            setVisibiity(R.id.comment_recycler, false);
        }
        setTextView(R.id.comment_title, bean.getTitle());
        setImageView(R.id.comment_icon, bean.getImgUrl(), Util.toDip(18), Util.toDip(18), R.drawable.transparence);
    }

    @Override
    public void setListener(OnItemRemoveListener listener) {
        setOnClickListener(R.id.comment_title, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (titleSupportJumpDetail) {
                    goDetail(false);
                }
            }
        });
    }

}
