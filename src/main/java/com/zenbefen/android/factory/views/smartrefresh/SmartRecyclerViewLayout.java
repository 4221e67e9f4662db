/*
 * Stacks a RecyclerView under three state overlays (progress, empty text and failure text), and
 * showState shows at most one of them. A load starts from startRefresh, from a long pull at the
 * top or from scrolling to the last row. Each sets the loading flag and calls the data listener,
 * passing this layout as the controller. The loader ends the load with showData, stopRefresh,
 * showFailure or showEmpty, which clear the flag, and until then no further pull or scroll load
 * starts.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

/**
 * 列表：加载中、空、数据、失败四种状态；刷新时和滑到底部（开启加载更多时）向加载者要数据
 */
public class SmartRecyclerViewLayout extends FrameLayout implements SmartRecyclerListener {

    private final RecyclerView recyclerView;
    private final ProgressBar loadingView;
    private final TextView emptyView;
    private final TextView failureView;
    private BaseSimpleSmartRecyclerAdapter<?, ?> adapter;
    private SmartRecyclerDataLoadListener dataLoadListener;
    /**
     * Load-more is on by default and pull-to-refresh is off.
     */
    private boolean pullLoadEnable = true;
    /**
     * True between a request to the loader and the loader's answer, and it blocks repeat requests
     * from scrolling or pulling.
     */
    private boolean loading;
    private SmartRecycleMoveListener moveListener;
    private boolean pullRefreshEnable;
    /**
     * Y of the last ACTION_DOWN, the starting point for measuring a pull.
     */
    private float downY;

    public SmartRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        // Added after the list, so the overlays are drawn on top of it.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = stateText(R.string.list_empty);
        failureView = stateText(R.string.load_failure);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure text retries as a refresh.
                startRefresh();
            }
        });
        // No overlay equals null, so all three start hidden.
        showState(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The cast needs a LinearLayoutManager or a subclass of it, and the same holds for
                // any manager passed to setLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                // Fires once the last row, header included, is visible. With a header and 20 items
                // getItemCount is 21, so it fires when position 20 shows. An empty adapter never
                // fires it.
                if (pullLoadEnable && !loading && dataLoadListener != null && adapter != null
                        && adapter.getItemCount() > 0
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // Set before the call so later scroll events do not request the same page
                    // again.
                    loading = true;
                    dataLoadListener.onLoadMore(SmartRecyclerViewLayout.this, false);
                }
            }
        });
    }

    private TextView stateText(int resId) {
        TextView tv = new TextView(getContext());
        tv.setText(resId);
        tv.setGravity(Gravity.CENTER);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    private void showState(View state) {
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        failureView.setVisibility(state == failureView ? VISIBLE : GONE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setViewBackGround(int color) {
        setBackgroundColor(color);
    }

    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener listener) {
        this.dataLoadListener = listener;
    }

    public void setAdapter(BaseSimpleSmartRecyclerAdapter<?, ?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * 刷新：列表为空时显示加载中
     */
    public void startRefresh() {
        // The spinner covers the list only when there is no data, so existing rows stay visible
        // during a refresh; a missing adapter counts as empty.
        if (adapter == null || adapter.getAdapterItemCount() == 0) {
            showState(loadingView);
        }
        loading = true;
        // The move listener is told before the loader is asked.
        if (moveListener != null) {
            moveListener.onMove();
        }
        if (dataLoadListener != null) {
            dataLoadListener.onLoadMore(this, true);
        }
    }

    /**
     * 如同下拉一样刷新
     */
    public void autoRefresh() {
        startRefresh();
    }

    public void setSmartRecycleMoveListener(SmartRecycleMoveListener listener) {
        this.moveListener = listener;
    }

    public View getHeaderView() {
        return adapter == null ? null : adapter.getHeaderView();
    }

    /**
     * 列表头：第 0 行，在数据之前
     */
    public void setHeaderView(View view) {
        // setAdapter must come first, because the adapter is used here without a null check.
        adapter.setHeaderView(view);
    }

    public void removeHeaderView() {
        setHeaderView(null);
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    /**
     * 开启下拉刷新时，列表在顶部再下拉五分之一高度即刷新
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullRefreshEnable && !loading
                && !recyclerView.canScrollVertically(-1) && ev.getY() - downY > getHeight() / 5f) {
            // A pull refreshes only when it is enabled, no load is running, the list cannot scroll
            // further up, and the finger has moved down more than a fifth of the height. On a
            // 1000px view that means more than 200px.
            startRefresh();
            // Returning true takes the gesture away from the list, and the loading flag set by
            // startRefresh stops later moves from refreshing again.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    @Override
    public void showData(boolean showEmpty) {
        loading = false;
        // A missing adapter counts as empty, and the header does not count as data.
        boolean empty = adapter == null || adapter.getAdapterItemCount() == 0;
        // Without showEmpty an empty list simply hides every overlay.
        showState(empty && showEmpty ? emptyView : null);
    }

    @Override
    public void stopRefresh() {
        loading = false;
        // Hides the overlay only when it is the spinner, so an empty or failure view stays up.
        if (loadingView.getVisibility() == VISIBLE) {
            showState(null);
        }
    }

    @Override
    public void showFailure() {
        loading = false;
        showState(failureView);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 显示空状态
     */
    public void showEmpty() {
        loading = false;
        // Shown whether or not the list holds data.
        showState(emptyView);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        // Unlike startRefresh, this leaves the loading flag as it is and calls no listener.
        showState(loadingView);
    }
}
