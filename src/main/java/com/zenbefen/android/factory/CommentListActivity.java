/*
 * Shows a paged comment list for one content item and posts new comments or replies. onCreate
 * reads cid and fid and makes a tap on a comment set fid, then starts a refresh that reaches
 * onLoadMore. send builds the create request, goes through login when there is no token, and
 * refreshes the list on success. Nothing clears fid after a send, so a tapped comment stays the
 * reply target.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenbefen.android.factory.adapter.MixMedia15CommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论页（Go2Util.goToComment）：内容（bundle 的 cid，热门行为 cmid）的评论，最新在前、分页；
 * 写评论发送（未登录先登录），回复时带 fid。isComment 为 "true" 时打开即弹出键盘
 */
public class CommentListActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout comment_list;
    private MixMedia15CommentAdapter comment_adapter;
    private EditText comment_edit;
    private String cid;
    private String fid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list_layout);
        // cid falls back to cmid when cid is missing or null.
        cid = bundle.getString("cid", bundle.getString("cmid"));
        fid = bundle.getString("fid");
        actionBar.setTitle(bundle.getString("content_title"));
        comment_list = findViewById(R.id.comment_list);
        comment_edit = findViewById(R.id.comment_edit);
        // 点一条评论即回复它
        comment_adapter = new MixMedia15CommentAdapter(mContext, sign, id -> fid = id);
        comment_list.setAdapter(comment_adapter);
        comment_list.setSmartRecycleDataLoadListener(this);
        comment_list.startRefresh();
        findViewById(R.id.comment_send).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                send();
            }
        });
        // parseBoolean is true only for the text true in any case; a missing value gives false.
        if (Boolean.parseBoolean(bundle.getString("isComment"))) {
            comment_edit.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onLoadMore(SmartRecyclerListener listener, boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        // Refresh starts at offset 0; load-more continues after the rows already shown, e.g. 20
        // rows gives offset 20.
        map.put("offset", (isRefresh ? 0 : comment_adapter.getAdapterItemCount()) + "");
        map.put("count", Variable.DEFAULT_COUNT + "");
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map), response -> {
            // The old rows are cleared only once a reply arrives, so they stay visible while a
            // refresh runs.
            if (isRefresh) {
                comment_adapter.clearData();
            }
            ArrayList<CommentBean> beans = new ArrayList<>();
            // Invalid data or a parse failure leaves beans empty, which still ends the refresh and
            // turns off paging.
            try {
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    beans = JsonUtil.getCommentBeanList(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            comment_adapter.appendData(beans);
            // A page shorter than DEFAULT_COUNT is taken as the last one, so load-more is turned
            // off.
            listener.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
            listener.showData(true);
        }, error -> {
            // The error view appears only when nothing is listed; otherwise the existing rows
            // stay.
            if (comment_adapter.getAdapterItemCount() == 0) {
                listener.showFailure();
            }
            listener.stopRefresh();
        });
    }

    /**
     * 发送评论：空的不发；未登录先登录；成功后刷新列表，新评论在最前
     */
    private void send() {
        String text = comment_edit.getText().toString().trim();
        // Text is trimmed first, so input of only whitespace is not sent.
        if (text.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // After login the callback calls send again, which rereads the edit text and now finds
            // the token.
            LoginUtil.getInstance(mContext).goLogin(sign, context -> send());
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("content", text);
        map.put("access_token", Variable.SETTING_USER_TOKEN);
        // fid is sent only after a comment was tapped, which makes this post a reply.
        if (!TextUtils.isEmpty(fid)) {
            map.put("fid", fid);
        }
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_create", map), response -> {
            // The input is cleared and the list refreshed only when the server accepts the post; a
            // rejected post keeps the typed text.
            if (ValidateHelper.isValidData(mContext, response)) {
                comment_edit.setText("");
                comment_list.startRefresh();
            }
        }, error -> showToast(R.string.error_connection, 0));
    }
}
