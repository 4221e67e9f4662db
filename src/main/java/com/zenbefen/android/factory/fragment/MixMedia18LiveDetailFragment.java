/*
 * Shows a live channel detail screen: a horizontal channel strip, a row of date tabs and a pager
 * with one program list per day. The channel list is fetched once, when the view is first built.
 * Each response is cached under its URL and read back from that cache on a network error. Picking
 * a channel, by tap or by matching the given channel_id, rebuilds seven day pages keyed by zone 0,
 * -1 … -6. Program lists load through a handler 500 ms after a page is first shown, and one
 * selected program row is tracked across all pages.
 */
package com.zenbefen.android.factory.fragment;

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
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.Media18ViewPagerAdapter;
import com.zenbefen.android.factory.adapter.MixMedia18DetailProgramAdapter;
import com.zenbefen.android.factory.adapter.MixMedia18LiveDetailChannelAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.modmixmediastyle18.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.view.MixMedia18Listener;
import com.zenbefen.android.factory.view.MixMedia18SimplePagerTitleView;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The listener set through setMixMediaListener is called without a null check whenever today's
 * programs arrive from the network or a past program is tapped, so it must be set before any data
 * loads.
 */
public class MixMedia18LiveDetailFragment extends BaseFragment{

    private MagicIndicator titleView;
    private String channel_id;
    private int num ;
    /**
     * One entry per date page, in the same order as the pager views; the tab navigator reads its
     * count and titles from here.
     */
    private ArrayList<TabData> tabs = new ArrayList<>();
    private static final String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private List<Fragment> fragmentList = new ArrayList<>();
    private String is_visual;

    private MyViewPager mPagerView;
    private LinearLayout program_tablayout;
    private RecyclerView channel_recycler;
    /**
     * Each day's list view, keyed by zone (0, -1, -2 …), filled when setProgramView builds the
     * pages.
     */
    private SparseArray<SmartRecyclerViewLayout> mListMap = new SparseArray<>();
    /**
     * Filled only once a zone's program data has been drawn; a missing entry is what makes
     * onPageSelected queue a load.
     */
    private SparseArray<MixMedia18DetailProgramAdapter> mAdapterMap = new SparseArray<>();
    private int nowPosition = 0;

    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter commonNavigatorAdapter;
    private Media18ViewPagerAdapter pagerAdapter;

    private int dateNormalColor;
    private int dateSelectColor;

    private MixMediaBean channleBean;

    public MixMedia18LiveDetailFragment(Map<String, String> module_data, String channel_id){
        this.module_data = module_data;
        this.channel_id = channel_id;
    }

    private MixMedia18Listener mixMediaListener;

    public void setMixMediaListener(MixMedia18Listener mixMediaListener) {
        this.mixMediaListener = mixMediaListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // The view is built and loaded only once; later calls return the same tree.
        if(mContentView == null){
            mContentView = mLayoutInflater.inflate(R.layout.mixmedia18_live_detail_container_layout,null);

            if(getArguments() != null){
                // "0" is the default only when arguments exist but lack the key; with no arguments
                // is_visual stays null.
                is_visual = getArguments().getString("is_visual","0");
            }

            dateNormalColor = ConfigureUtils.getMultiColor(module_data,"attrs/dateNormalColor","#999999");
            dateSelectColor = ConfigureUtils.getMultiColor(module_data,"attrs/dateSelectColor","#ffffff");

            // Order matters: setTabLayout needs program_tablayout from initView, setListeners
            // needs the pager and titleView, and getChannelData fills the channelAdapter created
            // in initView.
            initBaseViews();
            initView();
            setTabLayout();
            setListeners();
            getChannelData();
        }

        // A reused view may still be attached to an earlier container, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if(parent != null){
            parent.removeView(mContentView);
        }
        return mContentView;
    }


    private void initView(){
        mPagerView = mContentView.findViewById(R.id.program_layout);
        program_tablayout = mContentView.findViewById(R.id.program_tablayout);
        channel_recycler = mContentView.findViewById(R.id.channel_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        channel_recycler.setLayoutManager(linearLayoutManager);
        channelAdapter = new MixMedia18LiveDetailChannelAdapter(module_data);
        channel_recycler.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener(new OnItemClickListener(){

            @Override
            public void setOnItemClickListener(Object item) {
                super.setOnItemClickListener(item);
                // A tapped channel rebuilds every date page for that channel.
                setProgramView((MixMediaBean)item);
            }
        });

        // The pager starts with no pages; setProgramView supplies the day views later.
        pagerAdapter = new Media18ViewPagerAdapter(null);
        mPagerView.setAdapter(pagerAdapter);
    }

    private void setTabLayout() {
        commonNavigator = new CommonNavigator(mContext);
        titleView = new MagicIndicator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(getCommonNavigatorAdapter());
        titleView.setNavigator(commonNavigator);
        program_tablayout.addView(titleView);
    }

    private CommonNavigatorAdapter getCommonNavigatorAdapter(){
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator asks for the count again on every notifyDataSetChanged, so it
                // follows the current tabs list.
                return (tabs==null)?0:tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MixMedia18SimplePagerTitleView simplePagerTitleView = new MixMedia18SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(dateNormalColor);
                simplePagerTitleView.setSelectedColor(dateSelectColor);
                simplePagerTitleView.setTextSize(12);
                simplePagerTitleView.setText(tabs.get(index).getTitle());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selecting the page also fires onPageSelected, which loads that day if
                        // needed.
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
                indicator.setColors(0xff33b0ff);
                indicator.setLineHeight(Util.toDip(3));
                return indicator;
            }
        };

        return commonNavigatorAdapter;
    }

    private void setListeners(){
        mPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                titleView.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                titleView.onPageSelected(i);
                // Page i shows zone -i: page 2 is zone -2, two days back.
                int key = -i;
                // prePosition stops the same zone from being queued twice while its data is still
                // on the way; a zone already drawn skips the load.
                if (mAdapterMap.get(key) == null && prePosition != key) {
                    prePosition = key;
                    mLoadDataHandler.sendEmptyMessageDelayed(key, 500);
                }else if (oldAdapter != null && oldAdapter==mAdapterMap.get(key) && mListMap.get(key) != null) {
                    // Worked case: with oldPosition 8 and a start of 2, size is 6 and the list
                    // scrolls to row 5, one row above the selection.
                    int size = oldPosition - oldAdapter.getStart();
                    if (size > 1) {
                        mListMap.get(key).getRecyclerView().smoothScrollToPosition(size - 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                titleView.onPageScrollStateChanged(i);
            }
        });
    }

    private MixMedia18LiveDetailChannelAdapter channelAdapter;

    private void getChannelData(){
        String url ;
        // Visual mode lists broadcast channels with is_audio=0 added to the query; otherwise the
        // plain channel list is used.
        if (ConvertUtils.toBoolean(is_visual)) {
            url = ConfigureUtils.getUrl(api_data,"guangbo_list") + "&is_audio=0";
        } else {
            url = ConfigureUtils.getUrl(api_data,"channel");
        }
        final String channelUrl = url;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if(!ValidateHelper.isValidData(mContext,response)) {
                    // Bad data keeps an already shown channel list; the failure layout appears
                    // only when nothing is listed yet.
                    if (channelAdapter.getItemCount()==0){
                        Util.setVisibility(mLoadingFailureLayout,View.VISIBLE);
                    }
                    return;
                }
                CCMemberCreditUtil.creditOpration("live",null);
                ArrayList<MixMediaBean> channelBeans = MixMediaJsonParse.getLiveData(response);
                if (channelBeans!=null && channelBeans.size()>0){
                    // The raw response is stored under the request URL so the error branch can
                    // parse it again offline.
                    Util.save(fdb,DBListBean.class,response,channelUrl);
                    channelAdapter.setList(channelBeans);
                    setAdapterPoition(channelBeans);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the last cached response for the same URL is used; with no cache, or
                // a cache that parses to nothing, the failure layout is shown.
                DBListBean dbListBean = (DBListBean)Util.find(fdb,DBListBean.class,channelUrl);
                if(dbListBean != null) {
                    ArrayList<MixMediaBean> channelBeans = MixMediaJsonParse.getLiveData(dbListBean.getData());
                    if (channelBeans!=null && channelBeans.size()>0){
                        channelAdapter.setList(channelBeans);
                        setAdapterPoition(channelBeans);
                    }else{
                        Util.setVisibility(mLoadingFailureLayout,View.VISIBLE);
                    }
                }else{
                    Util.setVisibility(mLoadingFailureLayout,View.VISIBLE);
                }
            }
        });
    }

    /**
     * Callers pass a non-empty list, so index 0 exists in the else branch.
     */
    private void setAdapterPoition(ArrayList<MixMediaBean> channelBeans) {
        // When channel_id is set but no channel has that id, nothing is selected and no pages are
        // built.
        if(!TextUtils.isEmpty(channel_id)){
            for (int i=0;i<channelBeans.size();i++){
                if(TextUtils.equals(channel_id,channelBeans.get(i).getId())){
                    channelAdapter.setSelected(i);
                    setProgramView(channelBeans.get(i));
                    break;
                }
            }
        }else{
            channelAdapter.setSelected(0);
            setProgramView(channelBeans.get(0));
        }
    }


    private void setProgramView(MixMediaBean bean){
        channleBean = bean;
        showContentView(false, mContentView);
        // save_time is read as hours: "120" gives 5 days, any value under 72 is raised to 3, and a
        // non-numeric value makes parseInt throw.
        if(TextUtils.isEmpty(bean.getSave_time())){
            num = 3;
        }else{
            num = Integer.parseInt(bean.getSave_time())/24;
            if(num < 3){
                num = 3;
            }
        }
        // The page count used below is fixed at seven, whatever was computed above.
        num = 7;
        channel_id = bean.getId();
        // Resetting to 1, which matches no zone, lets any zone be queued again for the new
        // channel.
        prePosition = 1;
        fragmentList.clear();
        tabs.clear();
        mAdapterMap.clear();
        // Old adapters belong to the previous channel, so the cross-page selection is cleared with
        // them.
        oldAdapter = null;
        mListMap.clear();
        oldPosition = 0;
        nowPosition  = 0;
        List<View> list=new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        for(int i = 0; i < num; i++){
            // Int arithmetic: 86,400,000 ms per day, so i = 6 gives 518,400,000, well within int
            // range; from i = 25 the product would wrap.
            long time = System.currentTimeMillis() - 24 * 60 * 60 * 1000 * i;
            String day = DataConvertUtil.timestampToString(time, "dd");
            // The tab label is the weekday, a line break and the two-digit day of the month, for
            // example the Wednesday label over "05".
            TabData tabData = new TabData(getWeek(time) + "\n" + day, getWeek(time));
            tabs.add(tabData);
            View view = mLayoutInflater.inflate(R.layout.mixmedia18_live_detail_program_layout, null);
            SmartRecyclerViewLayout recyclerView = view.findViewById(R.id.list);
            recyclerView.getRecyclerView().setBackgroundColor(0xf2ffffff);
            recyclerView.setPullRefreshEnable(false);
            recyclerView.setPullLoadEnable(false);
            // pages are keyed by zone: 0 is today, -i is i days back
            mListMap.put(-i,recyclerView);
            list.add(view);
        }

        // Must follow the tabs rebuild so the navigator reads the new count and titles.
        commonNavigator.notifyDataSetChanged(false);
        pagerAdapter.setList(list);
        // Zone 0 is queued directly because setCurrentItem(0) fires no page-selected event when
        // the pager is already on page 0.
        mLoadDataHandler.sendEmptyMessageDelayed(0, 500);
        mPagerView.setCurrentItem(0, true);
    }

    // 1 is no zone (zones are 0 and below), so nothing is queued yet
    private int prePosition = 1;
    /**
     * msg.what carries the zone key, so each queued message loads one day.
     */
    private Handler mLoadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getProgramDataFromDB(msg.what);
        }
    };

    private void getProgramDataFromDB(final int key){
        String url = ConfigureUtils.getUrl(api_data,"program")+"&channel_id="+channel_id+"&zone="+key;
        // Cached data is drawn first for a quick display, then the network request below replaces
        // it.
        DBListBean dbListBean = (DBListBean) Util.find(fdb,DBListBean.class,url);
        if(dbListBean!= null){
            setProgramData(url,dbListBean.getData(), key,true);
        }
        getProgramData(key);
    }

    private void getProgramData(final int key) {
        Log.i("program_debug","请求几次");
        // The URL carries both channel and zone, so setProgramData can match a response to the
        // channel and page still on screen.
        final String requestUrl = ConfigureUtils.getUrl(api_data,"program")+"&channel_id="+channel_id+"&zone="+key;
        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    Util.save(fdb, DBListBean.class, response, requestUrl);
                    // A non-empty response is cached under its URL before drawing, so later loads
                    // and failures can reuse it.
                    setProgramData(requestUrl,response, key,false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (Util.isConnected()) {
                    // The toast appears only while a connection exists; offline, the cache is used
                    // without it.
                    showToast(R.string.error_connection,100);
                }
                DBListBean dbListBean = (DBListBean) Util.find(fdb,
                        DBListBean.class, requestUrl);
                if (dbListBean != null) {
                    setProgramData(requestUrl,dbListBean.getData(), key,true);
                }

            }
        });
    }

    private void setProgramData(final String url, String response,final int zone,boolean isFromDb){
        // Responses for a zone with no page in the current set, or for a channel no longer shown,
        // are dropped. Only the pages built by setProgramView are filled.
        SmartRecyclerViewLayout listView = mListMap.get(zone);
        if(listView == null || !url.endsWith("&channel_id="+channel_id+"&zone="+zone)){
            return;
        }
        // An empty or unparsable result leaves the page as it was, including any cached list
        // already drawn.
        final ArrayList<PlayBean> data = MixMediaJsonParse.parseProgramData(response);

        if(data != null && data.size() > 0){
            listView.setVisibility(View.VISIBLE);
            // Each draw makes a new adapter, so a network result fully replaces the cached one for
            // that zone.
            final MixMedia18DetailProgramAdapter adapter = new MixMedia18DetailProgramAdapter(mContext,module_data);
            adapter.appendData(data);
            mAdapterMap.put(zone,adapter);
            listView.setAdapter(adapter);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            listView.showData(false);
            // The index comes from a static field set by the parser, taken to be the row for the
            // program that is current now.
            nowPosition = MixMediaJsonParse.nowPosition;
            // Worked case: nowPosition 8 with a start of 2 gives 6, so the list scrolls to row 5.
            int selected = nowPosition - adapter.getStart();
            if (selected > 1) {
                listView.getRecyclerView().smoothScrollToPosition(selected - 1);
            }
            // The new adapter takes the selection, and any row marked on another page is cleared.
            setAdapterPoition(mAdapterMap.get(zone), zone,nowPosition);
            // Only a network result for today starts playback, so the cached draw and earlier days
            // never start it on their own.
            if(!isFromDb && zone == 0){
                mixMediaListener.loadVideoHandler(channleBean,data.get(nowPosition));
            }
            adapter. setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void setOnItemClickListener(int position) {
                    super.setOnItemClickListener(position);
                    // The adapter is looked up again at click time, so a later redraw of the zone
                    // is used.
                    PlayBean playBean  = mAdapterMap.get(zone).getItem(position);
                    String playDate = DataConvertUtil.formatTime(playBean.getDates() + " " +  playBean.getStart_time(),"yyyy-MM-dd HH:mm");
                    String nowTime = DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm");
                    // When the comparison reports true for the program's start against the current
                    // minute, the tap is ignored.
                    boolean isfuture = DataConvertUtil.compareTime(playDate,nowTime,"yyyy-MM-dd HH:mm");
                    if (isfuture){
                        return;
                    }
                    mixMediaListener.loadVideoHandler(channleBean,playBean);
                    // The tapped row becomes the current one for this zone and for the scroll in
                    // onPageSelected.
                    nowPosition = position;
                    setAdapterPoition(mAdapterMap.get(zone),zone,position);
                }
            });
        }
    }

    private MixMedia18DetailProgramAdapter oldAdapter;
    private int oldPosition;
    /**
     * Only one program row is selected across all pages: the previous adapter is cleared to -1
     * before the new one is marked.
     */
    private void setAdapterPoition(MixMedia18DetailProgramAdapter adapter, int key,int position) {


        if (oldAdapter != null) {
            oldAdapter.setSelected(-1);
        }
        adapter.setSelected(position);
        oldAdapter = adapter;
        // oldAdapter and oldPosition let onPageSelected scroll back to the selection when its page
        // is shown again.
        oldPosition = position;
    }

    public String getWeek(long time) {
        String Week = "";
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), matching week indexes 0 to 6; any
        // other value gives an empty string.
        int flag = c.get(Calendar.DAY_OF_WEEK);
        switch (flag) {
            case Calendar.SUNDAY:
                Week += week[0];
                break;
            case Calendar.MONDAY:
                Week += week[1];
                break;
            case Calendar.TUESDAY:
                Week += week[2];
                break;
            case Calendar.WEDNESDAY:
                Week += week[3];
                break;
            case Calendar.THURSDAY:
                Week += week[4];
                break;
            case Calendar.FRIDAY:
                Week += week[5];
                break;
            case Calendar.SATURDAY:
                Week += week[6];
                break;
            default:
                break;
        }
        return Week;
    }

}
