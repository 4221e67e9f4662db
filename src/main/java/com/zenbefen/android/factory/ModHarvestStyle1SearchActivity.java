/*
 * Runs a full-screen keyword search over harvest items and shows grouped results in a four-column
 * grid. Typing switches the right-hand button between its cancel and search labels and shows or
 * hides the clear icon. The keyboard search key, Enter, or the button in its search state passes
 * the text to searchByKey. searchByKey requests the search URL and sends the response through
 * getSearchResult to either showSearchResult or showEmpty. The button's current label is the state
 * the listeners share: while it equals searchDefaultText, a tap closes the screen instead of
 * searching.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.ModHarvestStyle1SearchAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle1.R;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModHarvestStyle1SearchActivity extends BaseSimpleActivity {

    private EditText etSearchEdit;

    private TextView tvSearchCancel;

    private ImageView ivClear;

    private SmartRecyclerViewLayout searchList;

    private ModHarvestStyle1SearchAdapter searchAdapter;

    /**
     * Cancel label, read once in onCreate; afterTextChanged restores it, and the button's click
     * handler compares the current label with it to choose between closing and searching.
     */
    private String searchDefaultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls depend on it; initView
        // must run before setListener, which attaches listeners to those views.
        setContentView(R.layout.harvest1_search_layout);
        searchDefaultText = Util.getString(mContext, R.string.harvest1_search_cancel);
        initView();
        setListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar is hidden, so the top padding on layout_4 equal to the status bar height
        // keeps the search row out from under the status bar.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        actionBar.setBackgroundColor(Color.WHITE);
        int statusBar = Util.getStatusBarHeight2(mActivity);
        layout_4.setPadding(0, statusBar, 0, 0);
    }

    /**
     * 搜索关键字
     */
    private void searchByKey(String key) {
        // Only a non-empty key shows the loading state and sends a request.
        if (!TextUtils.isEmpty(key)) {
            showLoading();
            // The key is added, encoded, to the search URL as the title parameter.
            String tempuri = ModHarvestApi.getHarvestSearch(api_data) + "&title=" + Uri.encode(key);
            mDataRequestUtil.request(tempuri, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // A response that fails validation goes straight to the empty state without
                    // being parsed.
                    if (!ValidateHelper.isValidData(mContext, response, false)) {
                        showEmpty();
                        return;
                    }
                    ArrayList<ModHarvestDetailBean> newSearchList = getSearchResult(response);
                    // getSearchResult never returns null, so in practice an empty list, from a
                    // malformed or group-less response, lands in showEmpty.
                    if (newSearchList != null && newSearchList.size() > 0) {
                        showSearchResult(newSearchList);
                    } else {
                        showEmpty();
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String s) {
                    LogUtil.e(s);
                    // The network toast only appears when the device is offline, but the empty
                    // state is shown for every request error.
                    if (!NetworkUtils.isConnected())
                        ToastUtil.showToast(mContext, Util.getString(R.string.net_error));
                    showEmpty();
                }
            });
        }
    }


    private void showSearchResult(ArrayList<ModHarvestDetailBean> list) {
        searchList.setVisibility(View.VISIBLE);
        // Clearing before appending makes each new search replace the previous results rather than
        // add to them.
        searchAdapter.clearData();
        searchAdapter.appendData(list);
        searchList.showData(false);
    }


    /**
     * Reached for invalid responses, empty result lists and request errors alike, so each of these
     * shows the same toast before the empty view.
     */
    private void showEmpty() {
        ToastUtil.showToast(mContext, "数据有误，请重试");
        searchList.showEmpty();
    }


    private void showLoading() {
        searchList.setVisibility(View.VISIBLE);
        searchList.showLoading();
    }

    /**
     * 初始化 View
     */
    private void initView() {
        etSearchEdit = findViewById(R.id.harvest1_search_edittext);
        tvSearchCancel = findViewById(R.id.harvest1_search_cancle);
        ivClear = findViewById(R.id.harvest1_search_clear);
        searchList = findViewById(R.id.harvest1_search_list);

        etSearchEdit.requestFocus();

        // Showing the keyboard is posted 300 ms later on the edit text's queue rather than done
        // straight after requestFocus.
        etSearchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(etSearchEdit);
            }
        }, 300);

        searchList.setPullRefreshEnable(false);
        searchList.setPullLoadEnable(false);
        // Four columns per row; title rows and item rows share this grid.
        searchList.setLayoutManager(new GridLayoutManager(mContext, 4));
        searchAdapter = new ModHarvestStyle1SearchAdapter(mContext);
        searchList.setAdapter(searchAdapter);
    }

    /**
     * 清楚编辑框
     */
    private void clearEdit() {
        // Setting empty text fires afterTextChanged, which already restores the cancel label and
        // makes the icon INVISIBLE; the next lines then hide it as GONE and hide the result list
        // too.
        etSearchEdit.setText("");
        ivClear.setVisibility(View.GONE);
        tvSearchCancel.setText(Util.getString(mContext, R.string.harvest1_search_cancel));
        searchAdapter.clearData();
        searchList.setVisibility(View.GONE);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        etSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text means the button acts as cancel (close the screen); any text turns it
                // into a search button and shows the clear icon.
                if (s.length() == 0) {
                    tvSearchCancel.setText(searchDefaultText);
                    Util.setVisibility(ivClear, View.INVISIBLE);
                } else {
                    tvSearchCancel.setText(R.string.harvest1_search_action);
                    Util.setVisibility(ivClear, View.VISIBLE);
                }
            }
        });

        etSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For IME actions the event can be null, so it is checked before reading its key
                // code; either the search action or a hardware Enter starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String content = v.getText().toString();
                    searchByKey(content);
                    // Returning true consumes the action so the editor does not handle it further.
                    return true;
                }
                return false;
            }
        });

        tvSearchCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The label is compared as text, so if the cancel and search strings were the same
                // the button would always close the screen.
                if (tvSearchCancel.getText().toString().equals(searchDefaultText)) {
                    Util.hideSoftInput(etSearchEdit);
                    goBack();
                } else {
                    String content = etSearchEdit.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        searchByKey(content);
                    }
                }
            }
        });

        ivClear.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                clearEdit();
            }
        });
    }


    /**
     * 搜索结果数据格式解析
     */
    private ArrayList<ModHarvestDetailBean> getSearchResult(String response) {
        // The JSON array is flattened into one list: each group adds a title bean, then its parsed
        // items. For example, [{"id":"a","name":"N","data":[x,y]},{"id":"b","data":[]}] gives
        // [title a, x, y], and group b is dropped. Empty input gives an empty list. A
        // JSONException keeps the rows added before it.
        ArrayList<ModHarvestDetailBean> result = new ArrayList<>();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONArray array = new JSONArray(response);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        ModHarvestDetailBean titleBean = new ModHarvestDetailBean();
                        titleBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                        titleBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                        // css_id "0" marks a title row and "1" an item row, which tells the two
                        // kinds apart in the flat list given to the adapter.
                        titleBean.setCss_id(String.valueOf(0));
                        JSONArray dataArray = obj.optJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            ArrayList<ModHarvestDetailBean> dataList = new ArrayList<>();
                            for (int j = 0; j < dataArray.length(); j++) {
                                JSONObject json = dataArray.optJSONObject(j);
                                if (json != null) {
                                    ModHarvestDetailBean data = ModHarvestJsonUtil.parseDetailData(json);
                                    // Items that parseDetailData cannot turn into a bean are
                                    // skipped rather than added as null.
                                    if (data != null) {
                                        data.setCss_id(String.valueOf(1));
                                        dataList.add(data);
                                    }
                                }
                            }
                            // A group whose items all failed to parse adds nothing, not even its
                            // title, so no header ever appears without items.
                            if (dataList.size() > 0) {
                                result.add(titleBean);
                                result.addAll(dataList);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
