/*
 * Shows the detail screen of a live audio channel: a pager of channel discs, a program list,
 * playback controls, a seek bar, and praise, comment and share buttons. The channel list is
 * fetched once, and setData picks the page that matches the opened id. From there, play() or the
 * program fragment's callbacks lead into loadVideoHandler(PlayBean), which posts a state code to
 * the handler. The handler starts, resumes or pauses AudioService through intents and records the
 * new state in the play string, while four package-scoped broadcasts from the service update play,
 * the icons and the seek bar. updateTrackInfo turns play into needle and disc animations, and both
 * the handler and the state receiver end by calling it.
 */
package com.zenbefen.android.factory;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ModPageChildAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.fragment.MediaStyle15ProgramFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle15RoundFragment;
import com.zenbefen.android.factory.interfaces.MixMedia15Listener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmixmediastyle15.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Media15LocalPraiseUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.Media15CommentPop;
import com.zenbefen.android.factory.views.floatwindow.util.MediaOpenFloat;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音频条详情
 */
public class ModMixMediaStyle15Detail1Activity extends BaseSimpleActivity implements MixMedia15Listener {

    /**
     * Message codes for the handler: start a stream from curUrl, resume a paused one, or pause.
     * The readable state itself lives in the play string, not in these numbers.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;

    private ArrayList<MixMediaBean> mPlayList;
    private String channel_id;
    private String content_url;
    private String logo;
    private String channel_name;
    private String brief;
    /**
     * Last known playback state as text ("play", "playing", "pause", "stop" or empty). It is read
     * from preferences at start, then rewritten by the handler, the seek bar, and the state and
     * telephone receivers.
     */
    private String play;
    private TextView cur_time;
    private TextView end_time;
    private TextView mixmedia15_program_name;
    private NoDragSeekBar seek_bar;
    private ImageView mixmedia15_needle;
    private RelativeLayout main_layout;
    private ViewPager detail_viewpager;
    /**
     * Index into programList of the program being played. Previous/next buttons and checkView move
     * it, and setUpdatePosition pushes it to the program fragment.
     */
    private int program_prositon;
    private PlayBean curbean;
    private String program_name;
    private String curUrl;
    private List<PlayBean> programList;
    /**
     * Seek bar percentage for a live program, computed in loadZhiSeek; a live program's seek bar
     * snaps back to this value when the user lets go.
     */
    private int curProgress;
    /**
     * Start and end of the current live program as timestamps parsed from "HH:mm" strings; their
     * difference is the span used in loadZhiSeek.
     */
    private long starttime, endtime;
    /**
     * Percentage of the live program already elapsed when it was loaded, so the bar starts mid-way
     * instead of at zero.
     */
    private int liveStart;

    private ImageView mixmedia_play;
    private ImageView mixmedia_play_pre;
    private ImageView mixmedia_play_next;
    private ImageView mixmedia_detail_favor;
    private ImageView mixmedia_detail_comment;
    private ImageView mixmedia_detail_share;

    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private MyProgressBroadCastReceiver receiver;
    private PlayCompletionBroadCastReceiver playreceiver;

    private final int MENU_PROGRAM = 1001;
    private FrameLayout prgram_layout;
    private MediaStyle15ProgramFragment programFragment;//节目列表

    /**
     * Set by setData while it jumps the pager to the opened channel, so that programmatic page
     * change does not start playback; onPageSelected clears it again.
     */
    private boolean finshedLoad;//过滤滑动加载
    /**
     * True when the program fragment reports its initial load; loadVideoHandler then avoids
     * restarting a channel that is already the saved live channel.
     */
    private boolean isFisrtLoad;
    private boolean isPraise;

    private AnimatorSet mAnimatorSet;
    private ObjectAnimator mRotateAnim;
    private ObjectAnimator mNeedleAnim;//唱针动画
    private View mActiveView;
    /**
     * Tracks which page view is active without keeping it alive; updateTrackInfo compares against
     * it to notice when the visible page changed.
     */
    private WeakReference<View> mViewWeakReference = new WeakReference<>(null);

    private int nowPosition;
    private MixMediaBean curMediaBean;
    private Media15CommentPop commentPop;
    private ModPageChildAdapter mAdapter;//ViewPage适配器
    /**
     * Read from the module config "attrs/isSyncLiveClick"; when true, non-live URLs get the device
     * token appended in the handler.
     */
    private Boolean isSyncLiveClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views and receivers exist before the program fragment and pager are set
        // up, and the adapter and fragment must exist before getDataList's response reaches
        // setData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia15_detail_layout);
        Variable.newsAudioPlay = false;
        channel_id = bundle.getString("id");
        // Restores the state left by an earlier session so the play button acts on a stream that
        // may still be running in AudioService.
        play = mSharedPreferenceService.get("audio_play_state", "");
        isSyncLiveClick = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isSyncLiveClick", "0"), false);
        EventUtil.getInstance().register(this);
        initView();
        initBaseViews();
        initReceiver();
        setProgramView();
        setViewPager();
        setLisenter();
        getDataList();
        LoginUtil.getInstance(mContext).register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.removeAllLeftView();
        ImageView img = new ImageView(mContext);
        ThemeUtil.setImageResource(img, R.drawable.mixmedia15_back);
        img.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        // -2 is passed as the width argument, which matches ViewGroup.LayoutParams.WRAP_CONTENT.
        actionBar.addLeftView(-2, img, true);
        actionBar.setBackgroundColor(Color.WHITE);
        actionBar.hideDivider();
        actionBar.setTitleColor(0xff333333);

        ImageView program = new ImageView(mContext);
        ThemeUtil.setImageResource(program, R.drawable.mixmedia15_open_program);
        program.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        actionBar.addMenu(MENU_PROGRAM, program, true);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        // The program list is always inflated in prgram_layout; this menu only reveals it, and
        // closeProgramAction hides it again.
        if (menuId == MENU_PROGRAM) {
            prgram_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemBarTintUtil.StatusBarLightMode(mActivity);
        MediaOpenFloat.closeFloatView(mContext);
        MediaOpenFloat.stopBaiDuSpeechService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when the screen is closing while audio runs: a floating-window event carries a link
        // back to this channel and the channel logo, so playback can be reopened from outside.
        if (isFinishing() && curMediaBean != null && ("play".equals(play) || "playing".equals(play))) {
            Map<String, String> params = new HashMap<>();
            params.put("id", channel_id);
            String outlink = Go2Util.join(sign, "ModMixMediaStyle15Detail1", params);
            Bundle bundle = new Bundle();
            bundle.putString("outlink", outlink);
            bundle.putString("indexPic", curMediaBean.getLogo());
            EventUtil.getInstance().post("float_view_open", "float_open_action", bundle);
            //更新播放位置
            EventUtil.getInstance().post(sign, "update_postion", nowPosition);
            stopAnim();
        } else {
            //更新播放位置
            EventUtil.getInstance().post(sign, "update_postion", -1);
        }
    }

    private void initView() {
        detail_viewpager = findViewById(R.id.detail_viewpager);
        mixmedia15_needle = findViewById(R.id.mixmedia15_needle);
        mixmedia_play_pre = findViewById(R.id.mixmedia_play_pre);
        mixmedia_play = findViewById(R.id.mixmedia_play);
        mixmedia_play_next = findViewById(R.id.mixmedia_play_next);
        cur_time = findViewById(R.id.cur_time);
        end_time = findViewById(R.id.end_time);
        seek_bar = findViewById(R.id.seek_bar);
        mixmedia_detail_favor = findViewById(R.id.mixmedia_detail_favor);
        mixmedia_detail_comment = findViewById(R.id.mixmedia_detail_comment);
        mixmedia_detail_share = findViewById(R.id.mixmedia_detail_share);
        prgram_layout = findViewById(R.id.prgram_layout);
        main_layout = findViewById(R.id.main_layout);
        mixmedia15_program_name = findViewById(R.id.mixmedia15_program_name);

        // Needle swings from 0 to 15 degrees in 200 ms; updateTrackInfo plays it forward to lower
        // the needle and reverses it to lift it.
        mNeedleAnim = ObjectAnimator.ofFloat(mixmedia15_needle, "rotation", 0f, 15f);
        mNeedleAnim.setDuration(200);
        mNeedleAnim.setRepeatMode(0);
        mNeedleAnim.setInterpolator(new LinearInterpolator());
        initSeekBarDrawable();
    }

    private void initSeekBarDrawable() {
        // Bar colour comes from the module config, with "#21B1FF" used when the key is missing.
        int progressColor = ConfigureUtils.getMultiColor(module_data, "attrs/seekbarBackground", "#21B1FF");
        //背景
        GradientDrawable hollowBg = new GradientDrawable();
        hollowBg.setColor(Color.parseColor("#ffe9e9e9"));
        GradientDrawable progressBg = new GradientDrawable();
        progressBg.setColor(progressColor);
        // 用clip drawable 来修饰，实现进度动态变化，也可以用scaleDrawble
        Drawable clipDrawable = new ClipDrawable(progressBg, Gravity.START, ClipDrawable.HORIZONTAL);
        Drawable[] drawables = new Drawable[2];
        drawables[0] = hollowBg;
        drawables[1] = clipDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // 这里尤其注意，progress进度条，必须是这个ID：android.R.id.progress
        layerDrawable.setId(0, android.R.id.background);//将背景设为第0层
        layerDrawable.setId(1, android.R.id.progress);// 设置为第1层
        seek_bar.setProgressDrawable(layerDrawable);
    }

    /**
     * isFirst re-reads the stored praise state for the current channel_id; with false the icon
     * just follows the in-memory isPraise, which onPraiseAction has already flipped.
     */
    private void checkPraise(boolean isFirst) {
        if (isFirst) {
            isPraise = Media15LocalPraiseUtil.isPraise(fdb, channel_id, sign);
        }
        if(isPraise) {
            ThemeUtil.setImageResource(mixmedia_detail_favor, R.drawable.mixmedia_detail_favored);
        } else {
            ThemeUtil.setImageResource(mixmedia_detail_favor, R.drawable.mixmedia_detail_favor);
        }
    }

    /**
     * Toggles praise in local storage for the current channel, then only redraws the icon, since
     * the new value is already known.
     */
    private void onPraiseAction() {
        if (!isPraise) {
            Media15LocalPraiseUtil.onPraiseAction(mContext, fdb, curMediaBean, channel_id, sign);
            isPraise = true;
            checkPraise(false);
        } else {
            Media15LocalPraiseUtil.canclePraiseAction(fdb, channel_id, sign);
            isPraise = false;
            checkPraise(false);
        }
    }

    private void initReceiver() {
        // Each action is prefixed with the package name, so only broadcasts for this app's own
        // action strings reach these receivers. All four are unregistered in onDestroy.
        try {//播放完成
            playreceiver = new PlayCompletionBroadCastReceiver();
            IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".complete");
            mContext.registerReceiver(playreceiver, filter);

            //进度广播
            receiver = new MyProgressBroadCastReceiver();
            mContext.registerReceiver(receiver, new IntentFilter(mContext.getPackageName() + ".progress"));
            //播放状态
            stateReceiver = new MediaStateBroadcastReceiver();
            mContext.registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));
            //电话广播
            telReceiver = new TelephoneBroadcastReceiver();
            mContext.registerReceiver(telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLisenter() {
        //播放/暂停
        mixmedia_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play and playing both count as running and lead to pause; pause resumes the
                // stream already in the service; any other state (empty or "stop") starts a fresh
                // stream, which needs a URL from loadVideoHandler.
                if ("play".equals(play) || "playing".equals(play)) {
                    //音频暂停
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    //音频播放
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    if (TextUtils.isEmpty(curUrl)) {
                        return;
                    }
                    handler.sendEmptyMessage(STATE_PLAY);
                }
            }
        });
        //上一个
        mixmedia_play_pre.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                playPre();
            }
        });
        //下一个
        mixmedia_play_next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                playNext();
            }
        });

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Live programs cannot be scrubbed: the bar jumps back to the computed live
                // percentage. For others, the 0–100 value is broadcast for the player to seek by.
                if (curbean != null && "1".equals(curbean.getZhi_play())) {
                    seekBar.setProgress(curProgress);
                } else {
                    seekBar.setProgress(seekBar.getProgress());
                    Intent intent = new Intent(mContext.getPackageName() + ".seekBar");
                    intent.putExtra("seekBarPosition", seekBar.getProgress());
                    mContext.sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging alone switches the icon and state to "play", before any seek broadcast
                // is sent.
                if (fromUser) {
                    ThemeUtil.setImageResource(mixmedia_play, R.drawable.mixmedia_detail_play);
                    play = "play";
                }
            }
        });

        detail_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skipped while setData moves the pager itself. A user swipe stops the old disc,
                // then play() runs after 500 ms so the new page's view and tag are in place.
                if (!finshedLoad) {
                    nowPosition = position;
                    if (mRotateAnim != null) {
                        mRotateAnim.end();
                        mRotateAnim = null;
                    }
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            play();
                        }
                    }, 500);
                }
                // Cleared on every selection so only the single programmatic jump from setData is
                // ignored.
                finshedLoad = false;
                isFisrtLoad = false;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //评论
        mixmedia_detail_comment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Without a user token the comment popup only opens after a successful login.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    //未登录时启动登录
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            goCommentPop();
                        }
                    });
                } else {
                    goCommentPop();
                }
            }
        });

        //分享
        mixmedia_detail_share.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                share();
            }
        });

        //点赞
        mixmedia_detail_favor.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onPraiseAction();
            }
        });
    }

    private void goCommentPop() {
        // First use builds and shows the popup; isShowing is then true, so the refresh below is
        // skipped. Later calls refresh it with the current channel and show it only if it is
        // hidden.
        if (commentPop == null) {
            commentPop = new Media15CommentPop(mActivity);
            commentPop.initParams(curMediaBean, sign, mDataRequestUtil);
            commentPop.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
        }
        if (!commentPop.isShowing()) {
            commentPop.updateLoad(curMediaBean);
            commentPop.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
        }
    }

    private void updateTrackInfo() {
        // Fetches the fragment for the current page; its root view carries the disc rotation
        // animator under R.id.tag_animator.
        ModMixMediaStyle15RoundFragment fragment = (ModMixMediaStyle15RoundFragment) detail_viewpager.getAdapter().instantiateItem(detail_viewpager, nowPosition);
        if (fragment != null) {
            View view = fragment.getView();
            // The active view is replaced only when the page view differs from the one already
            // tracked, so the same animator is reused while staying on a page.
            if (mViewWeakReference.get() != view) {
                if (view != null) {
                    ((ViewGroup)view).setAnimationCacheEnabled(false);
                    if (mViewWeakReference != null) {
                        mViewWeakReference.clear();
                    }
                    mViewWeakReference = new WeakReference<>(view);
                    mActiveView = mViewWeakReference.get();
                }
            }
        }
        if (mActiveView != null) {
            mRotateAnim = (ObjectAnimator) mActiveView.getTag(R.id.tag_animator);
        }
        mAnimatorSet = new AnimatorSet();
        // Anything other than play or playing counts as stopped: the needle lifts and the disc
        // stops.
        if (!"play".equals(play) && !"playing".equals(play)) {
            //播放停止
            if (mNeedleAnim != null) {
                mNeedleAnim.reverse();
                mNeedleAnim.end();
            }
            ThemeUtil.setImageResource(mixmedia_play, R.drawable.mixmedia_detail_pause);
            if (mRotateAnim != null && mRotateAnim.isRunning()) {
                // The rotation is cancelled and re-targeted from its current angle to one full
                // turn further, so the next start() resumes where it stopped. For example, stopped
                // at 120 it becomes 120 to 480.
                mRotateAnim.cancel();
                float mAnimatedValue = (float) mRotateAnim.getAnimatedValue();
                mRotateAnim.setFloatValues(mAnimatedValue, mAnimatedValue + 360f);
            }
            Log.i("hudebo", "暂停");
        } else {
            //播放中
            ThemeUtil.setImageResource(mixmedia_play, R.drawable.mixmedia_detail_play);
            // stopAnim sets the needle animator to null; it is rebuilt here only while a disc
            // animator exists and is idle.
            if (mNeedleAnim == null) {
                if (mRotateAnim != null && !mRotateAnim.isRunning()) {
                    mNeedleAnim = ObjectAnimator.ofFloat(mixmedia15_needle, "rotation", 0f, 15f);
                    mNeedleAnim.setDuration(200);
                    mNeedleAnim.setRepeatMode(0);
                    mNeedleAnim.setInterpolator(new LinearInterpolator());
                }
            }
            mAnimatorSet.play(mNeedleAnim);
            mAnimatorSet.start();
            if (mRotateAnim != null) {
                mRotateAnim.start();
            }
        }
    }

    private void playPre() {
        try {
            Log.i("hudebo", "当前position" + program_prositon);
            // Needs at least two programs and a current index of 1 or more; at index 0 nothing
            // happens.
            if (programList != null && programList.size() > 1 && program_prositon >= 1) {
                program_prositon--;
                // checkView can step program_prositon back by one for a program whose start time
                // fails the time check, so the program loaded below is whatever index checkView
                // leaves.
                checkView();
                if (mRotateAnim != null) {
                    mRotateAnim.end();
                    mRotateAnim = null;
                }
                // Cleared so loadVideoHandler always starts the chosen program instead of taking
                // the first-load shortcut.
                isFisrtLoad = false;
                loadVideoHandler(programList.get(program_prositon));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playNext() {
        try {
            Log.i("hudebo", "当前position" + program_prositon);
            // Moves forward only while the next index is still inside the list.
            if (programList != null && programList.size() > 1 && program_prositon + 1 < programList.size()) {
                program_prositon++;
                checkView();
                if (mRotateAnim != null) {
                    mRotateAnim.end();
                    mRotateAnim = null;
                }
                isFisrtLoad = false;
                loadVideoHandler(programList.get(program_prositon));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkView() {
        try {
            // With zero or one program both buttons show their plain icons.
            if (programList == null || programList.size() <= 1) {
                ThemeUtil.setImageResource(mixmedia_play_next, R.drawable.mixmedia_play_next);
                ThemeUtil.setImageResource(mixmedia_play_pre, R.drawable.mixmedia_play_pre);
                return;
            }
            PlayBean programBean = programList.get(program_prositon);
            String playTime = programBean.getDates() + " " + programBean.getStart_time();
            playTime = DataConvertUtil.formatTime(playTime, "yyyy-MM-dd HH:mm");
            String currentTime = DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm");
            // When DataConvertUtil.compareTime returns true for the program start against now, the
            // index is moved back one and the icons are left unchanged.
            if (DataConvertUtil.compareTime(playTime, currentTime, "yyyy-MM-dd HH:mm")) {
                program_prositon--;
                return;
            }
            boolean isLive = "1".equals(programBean.getZhi_play());
            // Icon choice: at the first program, next is highlighted unless the program is live.
            // For a later live program only previous is highlighted. For a later non-live program,
            // previous is highlighted and next too, except at the last one.
            if (program_prositon == 0) {
                ThemeUtil.setImageResource(mixmedia_play_next, isLive ? R.drawable.mixmedia_play_next : R.drawable.mixmedia_play_next_selecet);
                ThemeUtil.setImageResource(mixmedia_play_pre, R.drawable.mixmedia_play_pre);
            } else {
                if (isLive) {
                    ThemeUtil.setImageResource(mixmedia_play_next, R.drawable.mixmedia_play_next);
                    ThemeUtil.setImageResource(mixmedia_play_pre, R.drawable.mixmedia_play_pre_select);
                } else {
                    if (program_prositon == programList.size() - 1) {
                        ThemeUtil.setImageResource(mixmedia_play_next, R.drawable.mixmedia_play_next);
                        ThemeUtil.setImageResource(mixmedia_play_pre, R.drawable.mixmedia_play_pre_select);
                    } else {
                        ThemeUtil.setImageResource(mixmedia_play_next, R.drawable.mixmedia_play_next_selecet);
                        ThemeUtil.setImageResource(mixmedia_play_pre, R.drawable.mixmedia_play_pre_select);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void play() {
        // Uses the pager page as the channel index, then reloads the program fragment for that
        // channel; mPlayList must already be set by getDataList.
        if (nowPosition >= 0 && nowPosition < mPlayList.size()) {
            curMediaBean = mPlayList.get(nowPosition);
            if (curMediaBean != null) {
                if (commentPop != null && commentPop.isShowing()) {
                    commentPop.updateLoad(curMediaBean);
                }
                // Must run before the fragment call so channel_id already names the newly selected
                // channel.
                setCurDatabean();
                programFragment.setProgramParams(channel_id, true, 0, curMediaBean.getSave_time(), false);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every state change carries a link back to this channel so the service can reopen
            // this screen.
            Map<String, String> params = new HashMap<>();
            params.put("id", channel_id);
            String outlink = Go2Util.join(sign, "ModMixMediaStyle15Detail1", params);
            switch (msg.what) {
                case STATE_PLAY:
                    //保存最后播放的频道id
                    mSharedPreferenceService.put("media15_live_channel_id", channel_id);
                    // These keys record the channel, program and channel name being played so
                    // later screens can restore them; pause and resume refresh the names too.
                    mSharedPreferenceService.put("live_play_program", program_name);
                    mSharedPreferenceService.put("live_play_name", channel_name);
                    AudioService.MODE = "live";
                    Intent i = new Intent(mContext, AudioService.class);
                    i.putExtra("state", "play");
                    i.putExtra("outLink", outlink);

                    // Only when isSyncLiveClick is configured and the program's zhi_play is not
                    // "1". The device token goes after "&" if the URL already has a query,
                    // otherwise after "?&". curUrl itself stays the programme's own.
                    String url = curUrl;
                    if (isSyncLiveClick && (curbean == null || !"1".equals(curbean.getZhi_play()))) {
                        if (curUrl.contains("?")) {
                            url = curUrl + "&BVUUID=A-" + Variable.DEVICE_TOKEN;
                        } else {
                            url = curUrl + "?&BVUUID=A-" + Variable.DEVICE_TOKEN;
                        }
                    }

                    i.putExtra("url", url);
                    mContext.startService(i);
                    // Each branch sets play before updateTrackInfo, which reads it to choose the
                    // animation.
                    play = "play";
                    updateTrackInfo();
                    break;
                case STATE_PLAYING:
                    mSharedPreferenceService.put("live_play_program", program_name);
                    mSharedPreferenceService.put("live_play_name", channel_name);
                    Intent iPlay = new Intent(mContext, AudioService.class);
                    iPlay.putExtra("state", "playing");
                    iPlay.putExtra("outLink", outlink);
                    mContext.startService(iPlay);
                    play = "playing";
                    updateTrackInfo();
                    break;
                case STATE_PAUSE:
                    mSharedPreferenceService.put("live_play_program", program_name);
                    mSharedPreferenceService.put("live_play_name", channel_name);
                    Intent iPause = new Intent(mContext, AudioService.class);
                    iPause.putExtra("state", "pause");
                    // Pause asks the service not to continue playing on its own.
                    iPause.putExtra("continue_play", false);
                    iPause.putExtra("outLink", outlink);
                    mContext.startService(iPause);
                    play = "pause";
                    updateTrackInfo();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //播放完成切换状态
    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On completion the button returns to its stopped icon and the bar resets to zero;
            // play is not changed here.
            ThemeUtil.setImageResource(mixmedia_play, R.drawable.mixmedia_detail_pause);
            seek_bar.setProgress(0);
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service's state string replaces play directly; "pause" and "stop" show the
            // stopped icon and "playing" the running one.
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mixmedia_play, R.drawable.mixmedia_detail_pause);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mixmedia_play, R.drawable.mixmedia_detail_play);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mixmedia_play, R.drawable.mixmedia_detail_pause);
            }
            updateTrackInfo();
        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A phone event pauses only the local state and icon, without calling updateTrackInfo.
            ThemeUtil.setImageResource(mixmedia_play, R.drawable.mixmedia_detail_pause);
            play = "pause";
        }
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long currentPosition = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            // With a known length the bar shows a plain percentage; for example, a position of
            // 30000 out of 120000 gives 25.
            if (total > 0 && currentPosition > 0) {
                int position = (int) (currentPosition * 100 / total);
                seek_bar.setProgress(position);
                seek_bar.invalidate();
            } else {
                if (curbean != null && "1".equals(curbean.getZhi_play())) {
                    // 约每30秒更新一次进度
                    if ((currentPosition % 30000f) < 1000 || firstPlay) {
                        firstPlay = false;
                        loadZhiSeek(currentPosition);
                    }
                }
            }
        }
    }


    /**
     * 直播点播进度
     *
     * @param currentPosition
     */
    private void loadZhiSeek(long currentPosition) {
        if (curbean != null) {
            // The span is the program's end minus its start, from loadVideoHandler. Playback
            // position is turned into a percentage of that span and added to liveStart, the share
            // already elapsed when playback began. For example, a span of 3600000 and a position
            // of 900000 give 25, and with liveStart 40 the bar shows 65.
            long span = endtime - starttime;
            if (span > 0) {
                currentPosition = currentPosition * 100 / span;
                // A position of 100% or more leaves the bar as it was; a sum at or past 100 is
                // shown as 100.
                if (currentPosition < 100) {
                    curProgress = liveStart + (int) currentPosition;
                    if (curProgress < 100) {
                        seek_bar.setProgress(curProgress);
                    } else {
                        seek_bar.setProgress(100);
                    }
                    seek_bar.invalidate();
                }
            }
        }
    }

    /**
     * Starts true and is cleared after the first live progress update, so only that first one
     * skips the 30-second window.
     */
    boolean firstPlay = true;

    private void getDataList() {
        // Shows a loading view over the layout until setData replaces it with content.
        showProgressView(false, main_layout);
        String url = ConfigureUtils.getUrl(api_data, "channel");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, s)) {
                        return;
                    }
                    // An empty or null list leaves the loading view in place and nothing is
                    // played.
                    mPlayList = MixMediaJsonParse.getLiveData(s);
                    if (mPlayList != null && mPlayList.size() > 0) {
                        setData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // The connection error is shown only when the device reports a connection.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    private void setData() {
        // Set before the pager jump below so onPageSelected does not call play() for it.
        finshedLoad = true;//只要获取数据就不在重复更新
        showContentView(false, main_layout);
        // Finds the opened channel id in the list; the first match wins, and its index becomes the
        // pager page.
        for (int i = 0; i < mPlayList.size(); i++) {
            MixMediaBean bean = mPlayList.get(i);
            if (TextUtils.equals(channel_id, bean.getId())) {
                nowPosition = i;
                curMediaBean = bean;
                break;
            }
        }
        // A channel id that is not listed opens the channel of the shown page.
        if (curMediaBean == null) {
            curMediaBean = mPlayList.get(nowPosition);
        }
        mAdapter.updateViews(mPlayList);
        setCurDatabean();
        // The second argument is true when this channel differs from the last saved live channel;
        // the zone comes from preferences with 0 as the default.
        programFragment.setProgramParams(channel_id, !channel_id.equals(mSharedPreferenceService.get("media15_live_channel_id", "")), mSharedPreferenceService.get("media15_live_play_zone", 0), curMediaBean.getSave_time(), false);
        detail_viewpager.setCurrentItem(nowPosition, false);
        // Jumping to page 0 on a fresh pager selects nothing new, so no onPageSelected arrives to
        // clear the flag; it is cleared here instead.
        if (nowPosition == 0) {
            finshedLoad = false;
        }
        // Reports the selected page index to listeners on this sign.
        EventUtil.getInstance().post(sign, "update_postion", nowPosition);
    }

    private void setCurDatabean() {
        if (curMediaBean != null) {
            // channel_id now follows the shown channel, so later praise, share and outlinks use
            // this channel and not the id from the intent.
            channel_id = curMediaBean.getId();
            content_url = curMediaBean.getContent_url();
            logo = curMediaBean.getLogo();
            channel_name = curMediaBean.getName();
            actionBar.setTitle(curMediaBean.getName());
            checkPraise(true);
        }
    }

    private void setProgramView() {
        programFragment = new MediaStyle15ProgramFragment(module_data);
        programFragment.setLiveInteractiveListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.prgram_layout, programFragment);
        // State-loss commit lets the fragment be attached even if the activity state has already
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    private void setViewPager() {
        // Keeps up to three pages on each side built, so neighbouring discs stay ready during
        // swipes.
        detail_viewpager.setOffscreenPageLimit(3);
        ViewPager.PageTransformer transformer = new PlaybarPagerTransformer();
        mAdapter = new ModPageChildAdapter(getSupportFragmentManager());
        detail_viewpager.setAdapter(mAdapter);
        detail_viewpager.setPageMargin(SizeUtils.dp2px(10));
        detail_viewpager.setPageTransformer(true, transformer);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detail_viewpager.getLayoutParams();
        // The pager is 70 dp narrower than the screen, which, with a 10 dp margin, leaves room for
        // neighbouring pages at the edges.
        layoutParams.width = Variable.WIDTH - SizeUtils.dp2px(70);
    }

    public class PlaybarPagerTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.944f;

        @Override
        public void transformPage(View view, float position) {
        }
    }

    public void loadVideoHandler(PlayBean programBean) {
        // Records the program as current; later seek and progress handling check its zhi_play
        // value for live status.
        curbean = programBean;
        showContentView(false, main_layout);
        mixmedia15_program_name.setText(programBean.getTitle());
        program_name = programBean.getTitle();
        cur_time.setText(programBean.getStart_time());
        end_time.setText(programBean.getEnd_time());
        curUrl = programBean.getM3u8();
        // A value of "1" marks a live program: its start, end and now are all parsed from "HH:mm",
        // so only the time of day counts.
        if ("1".equals(programBean.getZhi_play())) {
            starttime = DataConvertUtil.stringToTimestamp(curbean.getStart_time(), "HH:mm");
            endtime = DataConvertUtil.stringToTimestamp(curbean.getEnd_time(), "HH:mm");
            long time = DataConvertUtil.stringToTimestamp(DataConvertUtil.getNowTime("HH:mm"), "HH:mm");
            try {
                // Percentage of the program already elapsed at this moment. For example, start
                // 10:00, end 11:00 and now 10:30 give 50. An equal start and end make the integer
                // division throw, which is caught, so liveStart keeps its previous value.
                liveStart = (int) ((time - starttime) * 100 / (endtime - starttime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only the non-live branch enables the seek bar here; the live branch leaves its
            // enabled state as it was.
            seek_bar.setEnabled(true);
        }

        // On first load of the channel already saved as playing, a paused running service is
        // resumed; otherwise the icons and animation are refreshed after 500 ms, and no new stream
        // is started.
        if (isFisrtLoad && channel_id.equals(mSharedPreferenceService.get("media15_live_channel_id", ""))) {
            if (Util.isServiceRunning(mContext, "com.zenbefen.android.factory.service.AudioService") && "pause".equals(play)) {
                handler.sendEmptyMessage(STATE_PLAYING);
            } else {
                //第一次进入、进行播放状态更新！！
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTrackInfo();
                    }
                }, 500);
            }
            isFisrtLoad = false;
            return;
        }
        // Otherwise the program's ids and URL are saved, the program list is re-aligned to the
        // index, and a start message is sent; the handler uses curUrl, which holds the same URL.
        Message message = new Message();
        mSharedPreferenceService.put("media15_live_play_id", programBean.getId());
        setUpdatePosition();
        message.obj = programBean.getM3u8();
        mSharedPreferenceService.put("live_play_url", (String) message.obj);
        message.what = STATE_PLAY;
        handler.sendMessage(message);
    }

    @Override
    public void loadVideoHandler(List<PlayBean> programList, int program_prositon, boolean isFisrtLoad) {
        // Both the program list and the index are stored before checkView, which reads them and
        // may step the index back before the program is picked.
        Log.i("hudebo", "播放" + isFisrtLoad);
        this.isFisrtLoad = isFisrtLoad;
        this.programList = programList;
        this.program_prositon = program_prositon;
        checkView();
        PlayBean programBean = programList.get(program_prositon);
        loadVideoHandler(programBean);
    }

    @Override
    public void closeProgramAction() {
        prgram_layout.setVisibility(View.GONE);
    }

    /**
     * 设置直播频道同步子page节目定位
     */
    private void setUpdatePosition() {
        // Keeps the program list's position in line with program_prositon after previous/next or a
        // fragment pick.
        if (programFragment != null) {
            programFragment.setUpdatePosition(program_prositon);
        }
    }

    private void share() {
        String share_hint = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String share_source = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        // The default title wraps program_name; a configured prefix replaces it with prefix plus
        // program name. For example, prefix "Listen" gives "Listen " + program_name.
        String title = "直播分享: " + program_name + " 正在热播";
        if (!TextUtils.isEmpty(share_hint)) {
            title = share_hint + " " + program_name;
        }
        Bundle bundle = new Bundle();
        String sharelink;
        // A configured default link builds a live-page URL with the channel id; otherwise the
        // channel's content_url is extended, using "&" when it already has a query and "?" when it
        // does not.
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            sharelink = Variable.SHARE_Default_Link + "pages/live/index.html" + "?id=" + channel_id;
        } else {
            if (content_url.contains("?")) {
                sharelink = content_url + "&_hgOutLink=live/livedetail&channel_id=" + channel_id;
            } else {
                sharelink = content_url + "?_hgOutLink=live/livedetail&channel_id=" + channel_id;
            }
        }
        bundle.putString("content", brief);
        bundle.putString("pic_url", logo);
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(share_source)) {
            bundle.putString("share_from", share_source);
        }
        bundle.putString("title", title);
        bundle.putString("content_url", sharelink);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * Overridden with no body and no super call, so the base class's version of this hook does not
     * run.
     */
    @Override
    protected void left2Right() {

    }

    /**
     * Ends and drops all three animators and forgets the active view, so updateTrackInfo has to
     * look the page up and rebuild the needle animator afterwards.
     */
    private void stopAnim() {
        mActiveView = null;
        if (mRotateAnim != null) {
            mRotateAnim.end();
            mRotateAnim = null;
        }
        if (mNeedleAnim != null) {
            mNeedleAnim.end();
            mNeedleAnim = null;
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
            mAnimatorSet = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if it was created, then set to null.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        if (telReceiver != null) {
            mContext.unregisterReceiver(telReceiver);
            telReceiver = null;
        }
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        if (playreceiver != null) {
            mContext.unregisterReceiver(playreceiver);
            playreceiver = null;
        }
        if (handler != null) {
            // Drops pending state messages so none reach AudioService after the screen is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventUtil.getInstance().unregister(this);
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
