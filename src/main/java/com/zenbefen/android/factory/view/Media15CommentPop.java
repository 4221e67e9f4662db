/*
 * Shows a bottom popup that lists the comments for one media item and pages through them with
 * pull-to-refresh and load-more. initParams must be called first: it stores the item, sign and
 * request helper, gets the FinalDb, builds the views and starts the first refresh. Each load asks
 * the comment endpoint for one page at an offset and passes the JSON to the adapter. On a refresh,
 * the raw response is handed to Util.save under the request URL. Tapping the create button opens
 * the comment screen for a new comment. Tapping a list item opens it as a reply to that comment.
 */
package com.zenbefen.android.factory.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MixMedia15CommentAdapter;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle15.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class Media15CommentPop extends PopupWindow implements RecyclerDataLoadListener {
    /**
     * Used for inflating, toasts and launching the comment screen.
     */
    private Activity mContext;

    private MixMedia15CommentAdapter comment_adapter;
    private TextView comment_create_btn;
    private ImageView close_iv;
    private RecyclerViewLayout smartRecyclerViewLayout;
    /**
     * The media item whose comments are shown; its id is the "cid" of every request.
     */
    private MixMediaBean bean;
    private FinalDb fdb;
    /**
     * Passed both to the adapter and to Go2Util when opening the comment screen.
     */
    private String sign;
    private DataRequestUtil mDataRequestUtil;

    /**
     * Only keeps the activity; nothing is built until initParams is called.
     */
    public Media15CommentPop(Activity context) {
        super(context);
        this.mContext = context;
    }

    private void initView() {
        // Gives the window a background drawable that holds no bitmap, so it has a background
        // without drawing an image.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        View layout_comment = LayoutInflater.from(mContext).inflate(R.layout.mixmedia15_comment2_layout, null);
        smartRecyclerViewLayout = layout_comment.findViewById(R.id.comment_list);
        comment_create_btn = layout_comment.findViewById(R.id.comment_create_btn);
        close_iv = layout_comment.findViewById(R.id.pop_close_img);
        // Load-more starts off and is switched on only after a full page arrives in onLoadMore.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setPullRefreshEnable(true);
        smartRecyclerViewLayout.setListLoadCall(this);
        // Item clicks hand back a comment id, which goToCommentActivity sends as "fid" so the new
        // comment is a reply.
        comment_adapter = new MixMedia15CommentAdapter(mContext, sign, new ItemOnClick() {
            @Override
            public void onClick(String id) {
                goToCommentActivity(id);
            }
        });
        smartRecyclerViewLayout.setAdapter(comment_adapter);
        setContentView(layout_comment);
        // The first refresh runs here, after the list and adapter exist, because onLoadMore uses
        // both.
        updateLoad(bean);
        // The window spans the full Variable.HEIGHT, but the inner panel takes 60% of it. For
        // example, with a height of 2000 the panel is 1200, and the cast truncates any fraction.
        setHeight(Variable.HEIGHT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout layout = layout_comment.findViewById(R.id.pop_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.height = (int) (0.6 * Variable.HEIGHT);
        layout.setLayoutParams(params);
        setListener();
    }

    /**
     * Fields are set before initView because the adapter reads sign and the first load uses bean
     * and mDataRequestUtil. Calling this again inflates a new layout and reloads.
     */
    public void initParams(MixMediaBean bean, String sign, DataRequestUtil mDataRequestUtil) {
        this.bean = bean;
        this.sign = sign;
        this.mDataRequestUtil = mDataRequestUtil;
        fdb = Util.getFinalDb();
        initView();
    }


    private void setListener() {
        comment_create_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goToCommentActivity(null);
            }
        });
        close_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Media15CommentPop.this.dismiss();
            }
        });
    }

    /**
     * A null or empty cid opens a new top-level comment; otherwise it is sent as "fid". The "cid"
     * key always carries the media item's id, not this parameter.
     */
    private void goToCommentActivity(String cid) {
        Bundle bundle = new Bundle();
        bundle.putString("cid", bean.getId());
        bundle.putString("content_id", bean.getId());
        bundle.putString("content_title", bean.getName());
        bundle.putString("mod_uniqueid", "live");
        bundle.putString("app_uniqueid", "live");
        if (!TextUtils.isEmpty(cid)) {
            bundle.putString("fid", cid);
        }
        Go2Util.goToComment(mContext, sign, true, bundle);
    }

    /**
     * Swaps in a new item and reloads from offset 0. It needs initParams to have run, since the
     * list and adapter are used.
     */
    public void updateLoad(MixMediaBean bean) {
        this.bean = bean;
        onLoadMore(smartRecyclerViewLayout, true);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // A refresh always starts at offset 0; load-more starts at the current item count. For
        // example, with 20 items shown, offset is 20 and the next page follows them.
        int offset = 0;
        if (!isRefresh) {
            offset = comment_adapter.getAdapterItemCount();
        }
        Map<String, String> map = new HashMap<>();
        map.put("cid", bean.getId());
        map.put("offset", offset + "");
        map.put("count", Variable.DEFAULT_COUNT + "");
        map.put("mod_uniqueid", "live");
        map.put("app_uniqueid", "live");

        // The endpoint is looked up under "comment/comment_url" in the API map, with these query
        // values.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Responses that fail validation fall to the else branch instead of being
                    // parsed.
                    if (ValidateHelper.isValidData(mContext, response)) {
                        if (isRefresh) {
                            // Only refreshed pages are saved, keyed by the URL that fetched them.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        ArrayList<CommentBean> beans = JsonUtil.getCommentBeanList(response);
                        // An empty refresh empties the list; an empty load-more keeps the items
                        // and shows a "no more data" toast.
                        if (beans.size() == 0) {
                            if (isRefresh) {
                                comment_adapter.clearData();
                            }
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        } else {
                            // Clearing on refresh just before appending makes the new first page
                            // replace the old list rather than follow it.
                            if (isRefresh) {
                                comment_adapter.clearData();
                            }
                            comment_adapter.appendData(beans);
                        }
                        // Load-more stays on only when a page is full; a shorter page is taken as
                        // the last one.
                        recyclerLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        // An invalid refresh still empties the list and saves the response. An
                        // invalid load-more keeps the list and turns load-more off.
                        if (isRefresh) {
                            comment_adapter.clearData();
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerLayout.setPullLoadEnable(false);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a caught parse error, so the list always leaves its loading
                    // state.
                    recyclerLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                // The failure view only replaces an empty list; comments already shown stay
                // visible.
                if (comment_adapter.getAdapterItemCount() == 0) {
                    recyclerLayout.showFailure();
                }
                recyclerLayout.stopRefresh();
                // The connection toast appears only when the device reports no network.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    /**
     * Callback the adapter uses to report which comment id was tapped.
     */
    public interface ItemOnClick {
        void onClick(String id);
    }
}
