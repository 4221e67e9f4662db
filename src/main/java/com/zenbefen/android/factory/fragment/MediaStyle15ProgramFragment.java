/*
 * Shows a channel's program schedule as one swipeable page per day, running from several days back
 * through tomorrow, and highlights the program being played. setProgramParams calls setTagData, or
 * onCreateView does if the views did not exist yet; setTagData builds the day tabs and one list
 * per day, each keyed by its day offset from today, then selects the requested day. Selecting a
 * page whose day has no adapter posts a delayed handler message. That message shows cached
 * schedule data first, then requests the day from the network and caches the reply. setProgramData
 * renders a day, restores or stores the playing program and notifies the MixMedia15Listener, while
 * item clicks and setAdapterPoition move a single highlighted item across the day adapters through
 * oldAdapter and oldPosition.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.MediaViewPagerAdapter;
import com.zenbefen.android.factory.adapter.MixMedia15ProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.MixMedia15Listener;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle15.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MediaStyle15ProgramFragment extends BaseFragment {
    
    private MyViewPager mPagerView;
    private String channel_id = "";
    private int nowPosition = 0;
    /**
     * Weekday labels indexed from Sunday at 0, matching Calendar.DAY_OF_WEEK minus one; tabs other
     * than the last three take their label from here by week index modulo 7.
     */
    private static final String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private int dayOfWeek;
    /**
     * Day offset from today of the day being played (0 today, -1 yesterday, 1 tomorrow); it is the
     * same key used by mListMap, mAdapterMap and the zone request parameter, and setProgramData
     * only notifies the listener for this zone.
     */
    private int day = 0;
    private ImageView program_close;
    private MixMedia15Listener mLiveInteractiveListener;
    private int begin;
    public static boolean canSeeBack;
    private String save_time;
    private LinearLayout program_tablayout;
    private int selectedColor;
    /**
     * Number of day tabs, at least 3; page p shows zone p + 2 - num, so the second-to-last page is
     * always today.
     */
    private int num;
    private ArrayList<TabData> tabs;
    private MagicIndicator titleView;
    /**
     * Id of the last played program, read from preferences only when the view is first inflated;
     * the click handler writes later ids to preferences but not to this field.
     */
    private String play_id;
    /**
     * While true, the next day loaded from the network takes its playing program from the parser's
     * position and stores that id, instead of looking up play_id.
     */
    private boolean isFirst = false;
    /**
     * Set false when setTagData runs before the views exist, so onCreateView runs it again once
     * mPagerView is found.
     */
    private boolean isLoad = true;

    /**
     * Both maps are keyed by zone and cleared on each rebuild; mAdapterMap only gets an entry once
     * a day's data parses to at least one program, and that entry is what onPageSelected checks
     * before loading.
     */
    private SparseArray<SmartRecyclerViewLayout> mListMap = new SparseArray<>();
    private SparseArray<MixMedia15ProgramAdapter> mAdapterMap = new SparseArray<>();

    public MediaStyle15ProgramFragment(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /**
     * Stores the channel and target day, then rebuilds the tabs; a first call forces the target to
     * today (0) whatever day was passed, and if the views are not inflated yet setTagData only
     * defers itself.
     */
    public void setProgramParams(String channel_id, boolean isFirst, int day, final String save_time, boolean isNewDay) {
        this.channel_id = channel_id;
        this.day = day;
        this.isFirst = isFirst;
        this.save_time = save_time;
        if(isFirst) this.day = 0;
         setTagData(save_time);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
    }

    public void setLiveInteractiveListener(MixMedia15Listener mLiveInteractiveListener) {
        this.mLiveInteractiveListener = mLiveInteractiveListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The content view is inflated once and reused when the fragment's view is recreated, so
        // the view lookups and the deferred tab build happen only on first inflation.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.mixmedia15_program, null);
            play_id = mSharedPreferenceService.get("media15_live_play_id", "");
            mPagerView = mContentView.findViewById(R.id.program_layout);
            program_tablayout = mContentView.findViewById(R.id.program_tablayout);
            program_close = mContentView.findViewById(R.id.program_close);
            if(!isLoad) {
                setTagData(save_time);
            }
        }
        // A reused view may still be attached to the previous container, and Android allows a view
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setListeners() {
        // The listener forwards to the titleView field, which setTabLayout replaces on every
        // rebuild; the one of the last rebuild is dropped first.
        mPagerView.clearOnPageChangeListeners();
        mPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);
                // Converts the page to its zone; with num = 5, page 3 is zone 0 (today) and page 4
                // is zone 1.
                int nowZone =  position
                        + 2
                        - num;

                MixMedia15ProgramAdapter adapter = mAdapterMap.get(nowZone);
                // An unloaded day is requested once per arrival at its page: prePosition stops a
                // repeated selection of the same page from queuing another load, and the delayed
                // message carries the zone as its what. A loaded day holding the highlighted
                // program is scrolled back to it instead.
                if (adapter == null && prePosition != position) {
                    prePosition = position;
                    mLoadDataHandler.sendEmptyMessageDelayed(nowZone, 500);
                } else if (oldAdapter != null && oldAdapter == adapter) {
                    SmartRecyclerViewLayout layout = mListMap.get(nowZone);
                    if (layout != null) {
                        // oldPosition indexes the adapter's items; subtracting getStart() gives
                        // the list row, and a row of 0 or less needs no scroll.
                        int scrollPosition = oldPosition - oldAdapter.getStart();
                        if (scrollPosition > 0) {
                            layout.getRecyclerView().smoothScrollToPosition(scrollPosition);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });

        // Closing is delegated to the listener; without one the button does nothing.
        program_close.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (mLiveInteractiveListener != null) {
                    mLiveInteractiveListener.closeProgramAction();
                }
            }
        });
    }

    private void setTagData(String time) {
        if (mPagerView == null) {
            isLoad = false;
            return;
        }
        // The tab count is the saved time divided by 24, at least 3: empty gives 3, "48" gives 3,
        // "168" gives 7; a non-numeric value makes parseInt throw.
        if (TextUtils.isEmpty(time)) {
            num = 3;
        } else {
            num = Integer.parseInt(time) / 24;
            if (num < 3) {
                num = 3;
            }
        }
        // Reset before rebuilding so the first page selection on the new pager always loads, and
        // so adapters and lists of the previous build are not reused.
        prePosition = -1;
        mAdapterMap.clear();
        mListMap.clear();

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        // Week index of the first tab, chosen so that tab begin + num - 2 falls on today. With
        // today Wednesday (3) and num = 3, begin = 9 % 7 = 2, giving Tuesday, Wednesday, Thursday.
        // floorMod keeps it a weekday when num is ten days or more.
        this.begin = Math.floorMod(dayOfWeek + 7 - num + 2, 7);

        List<View> lists = new ArrayList<>();
        tabs = new ArrayList<>();
        // Each pass makes one tab and one list page; i runs over week indexes, so the last three
        // pages are yesterday, today and tomorrow and earlier pages use weekday names.
        for (int i = begin; i < num + begin; i++) {
            TabData tabData;
            if (i == begin + num - 3) {
                tabData = new TabData("昨天", "昨天");
            } else if (i == begin + num - 2) {
                tabData = new TabData("今天", "今天");
            } else if (i == begin + num - 1) {
                tabData = new TabData("明天", "明天");
            } else {
                tabData = new TabData(week[i % 7], week[i % 7]);
            }
            tabs.add(tabData);
            View layout = mLayoutInflater.inflate(R.layout.mixmedia15_detail_pager, null);
            SmartRecyclerViewLayout listview = layout.findViewById(R.id.list);
            listview.getRecyclerView().setBackgroundColor(0xF2FFFFFF);
            listview.setPullRefreshEnable(false);
            listview.setPullLoadEnable(false);
            // key 为相对今天的天数偏移（今天为 0）
            mListMap.put(i - begin - num + 2, listview);
            lists.add(layout);
        }
        // The tabs must exist before setListeners, whose page listener forwards to the new
        // titleView, and the listener must be attached before setCurrentItem so that the selection
        // triggers a load.
        setTabLayout();
        MediaViewPagerAdapter mPagerAdapter = new MediaViewPagerAdapter(lists);
        mPagerView.setAdapter(mPagerAdapter);
        setListeners();

        // When the target is page 0, the new adapter already shows it and setCurrentItem would
        // report no page change, so the load or scroll is done here, with key working out to day;
        // any other target is reached by setCurrentItem and loaded by onPageSelected.
        if (day + num - 2 == 0) {
            int page = day + num - 2;
            int key = page - num + 2;
            MixMedia15ProgramAdapter adapter = mAdapterMap.get(key);
            if (adapter == null) {
                mLoadDataHandler.sendEmptyMessageDelayed(key, 500);
            } else if (oldAdapter != null && oldAdapter == adapter) {
                SmartRecyclerViewLayout layout = mListMap.get(key);
                if (layout != null) {
                    int scrollPosition = oldPosition - oldAdapter.getStart();
                    if (scrollPosition > 0) {
                        layout.getRecyclerView().smoothScrollToPosition(scrollPosition);
                    }
                }
            }
        } else {
            mPagerView.setCurrentItem(day + num - 2, true);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mLoadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getProgramDataFromDB(msg.what);
        }
    };

    private void setTabLayout() {
        // Each call discards the previous indicator and builds a new one from tabs, so it must run
        // after the tabs list is filled.
        program_tablayout.removeAllViews();
        // The selected title and the indicator line share the module's configured button color,
        // falling back to the given hex value.
        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8ddf");
        titleView = new MagicIndicator(mContext);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setTabItemPadding(Util.toDip(20), 0);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs == null ? 0 : tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(0xff999999);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setText(tabs.get(index).getTitle());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching pages this way reaches onPageSelected, which loads the day.
                        mPagerView.setCurrentItem(index, true);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(mContext);
                indicator.setLineWidth(Util.toDip(15));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(selectedColor);
                indicator.setLineHeight(Util.toDip(2));
                return indicator;
            }
        });
        titleView.setNavigator(commonNavigator);
        program_tablayout.addView(titleView);
    }

    /**
     * Cached data for this channel and zone, keyed by the request url, is shown first when
     * present; a network request always follows and replaces it.
     */
    private void getProgramDataFromDB(final int zone) {
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (bean != null) {
            setProgramData(url, bean.getData(), zone, true);
        }
        getProgramData(zone);
    }

    private void getProgramData(final int zone) {
        Log.i("hudebo", "请求几次");
        final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonString) {
                if (!Util.isEmpty(jsonString)) {
                    // A non-empty reply is cached under the same url before rendering, so later
                    // visits and failed requests can show it.
                    Util.save(fdb, DBListBean.class, jsonString, url);
                    setProgramData(url, jsonString, zone, false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                // On failure the cached copy, if any, is rendered again.
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    setProgramData(url, bean.getData(), zone, true);
                }
            }
        });
    }

    /**
     * fromDb: 该数据是否是从本地数据库拿的数据。
     */
    private void setProgramData(String url, String jsonString, final int zone, boolean fromDb) {
        // Data for a zone with no list page, as after a rebuild with fewer tabs, is dropped.
        SmartRecyclerViewLayout layout = mListMap.get(zone);
        if (layout == null) {
            return;
        }
        ArrayList<PlayBean> list = MixMediaJsonParse.parseProgramData(jsonString);
                
        // A null or empty parse result leaves the page as it was; otherwise a new adapter replaces
        // any earlier one for the zone, so network data overwrites the cached rendering.
        if (list != null && list.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            MixMedia15ProgramAdapter adapter = new MixMedia15ProgramAdapter(mContext, module_data);
            adapter.appendData(list);
            mAdapterMap.put(zone, adapter);
            layout.setAdapter(adapter);
            layout.setPullLoadEnable(false);
            layout.setPullRefreshEnable(false);
            layout.showData(false);
            // The starting position comes from the parser's static nowPosition, read after
            // parsing.
            nowPosition = MixMediaJsonParse.nowPosition;
            // On the first network load, the program at that position is stored as the playing one
            // and isFirst is cleared; cached data leaves isFirst set so the network reply still
            // decides. Otherwise the stored play_id, when found in the list, overrides the
            // position.
            if (isFirst) {
                if(!fromDb) {
                    isFirst = false;
                    mSharedPreferenceService.put("media15_live_play_id", list.get(nowPosition).getId());
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    PlayBean bean = list.get(i);
                    if (!TextUtils.isEmpty(play_id) && TextUtils.equals(play_id, bean.getId())) {
                        nowPosition = i;
                        break;
                    }
                }
            }

            // The scroll target is relative to the adapter's start; for example, nowPosition 12
            // with a start of 2 scrolls to row 10.
            int position = nowPosition - adapter.getStart();
            if (position > 0) {
                layout.getRecyclerView().smoothScrollToPosition(position);
            }
            // Only the day being played gets the highlight and stores its zone, and only network
            // data for it is handed to the listener.
            if (zone == day) {
                setAdapterPoition(mAdapterMap.get(zone), zone, nowPosition);
                mSharedPreferenceService.put("media15_live_play_zone", day);
                if (!fromDb) {
                   mLiveInteractiveListener.loadVideoHandler(list, nowPosition, true);
                }
            }
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void setOnItemClickListener(int position) {
                    super.setOnItemClickListener(position);
                    final PlayBean playBean = mAdapterMap.get(zone).getItem(position);
                    // Date and start time are formatted to the same minute pattern as the current
                    // time so compareTime compares like with like; a true result ignores the
                    // click.
                    String programTime = playBean.getDates() + " " + playBean.getStart_time();
                    String startTime = DataConvertUtil.formatTime(programTime, "yyyy-MM-dd HH:mm");
                    String currentTime = DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm");
                    boolean isBeyondNow = DataConvertUtil.compareTime(startTime, currentTime, "yyyy-MM-dd HH:mm");
                    if (isBeyondNow) {
                        return;
                    }
                    // A played item becomes the new playing day and position, is stored under both
                    // preference keys, and takes the highlight.
                    mLiveInteractiveListener.loadVideoHandler(mAdapterMap.get(zone).getItems(), position, false);
                    day = zone;
                    nowPosition = position;
                    mSharedPreferenceService.put("media15_live_play_id", playBean.getId());
                    mSharedPreferenceService.put("media15_live_play_zone", day);
                    setAdapterPoition(mAdapterMap.get(zone), zone, position);
                }
            });
        }
    }

    private MixMedia15ProgramAdapter oldAdapter;
    private int oldPosition;
    /**
     * Last page that queued a load; reset to -1 on each rebuild.
     */
    private int prePosition = -1;

    /**
     * Keeps one highlighted item across all day adapters: the previous adapter is cleared with -1
     * before the new one is set, and oldAdapter and oldPosition let page changes scroll back to
     * it.
     */
    private void setAdapterPoition(MixMedia15ProgramAdapter adapter, int zone, int position) {
        if (oldAdapter != null) {
            oldAdapter.setSelected(-1);
        }
        adapter.setSelected(position);
        oldAdapter = adapter;
        oldPosition = position;
    }

    /**
     * Moves the highlight within the current adapter only; oldPosition stays unchanged, so later
     * scroll-backs still use the position from the last setAdapterPoition.
     */
    public void setUpdatePosition(int position) {
        if (oldAdapter != null) {
            oldAdapter.setSelected(position);
        }
    }
}
