/*
 * Shows a live channel detail screen that plays the chosen program either as video in an embedded
 * player or as audio through AudioService, choosing by the bean's audio-only flag. The detail
 * fragment reports selections through loadVideoHandler, which stores the channel fields and then
 * either feeds the video player or shows the audio header and posts a play message to the handler.
 * That handler builds AudioService intents and updates the pause button and the rotating logo.
 * Three broadcast receivers return progress, play state and telephone events to the audio header,
 * and each does nothing unless isAudio is set. The audioPlayState string is shared by the pause
 * button, the back press, the receivers and the preference check.
 */
package com.zenbefen.android.factory;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.MixMedia18LiveDetailFragment;
import com.zenbefen.android.factory.modmixmediastyle18.R;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MixMedia18Listener;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.floatwindow.util.SimpleFloatViewUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle18LiveActivity extends BaseSimpleActivity implements MixMedia18Listener {
    /**
     * Starts as the bundle's "id" read in getModuleData and is replaced by the bean id on each new
     * load; share links, outlinks and the "live_play_id" preference all use it.
     */
    private String channel_id;
    private MixMedia18LiveDetailFragment liveDetailFragment;
    private MixMediaBean mixMediaBean;
    private FrameLayout contentFrameLayout;
    private RelativeLayout video_container;
    private VideoPlayerBase mVideoViewLayout;
    /**
     * Starts at 16:9 for building the player; loadVideoHandler overwrites both parts with the
     * bean's ratio, and the audio header's height is taken from them.
     */
    private int ratioWidth = 16;
    private int ratioHeight = 9;
    private String content_url;
    private String logo;
    /**
     * Reset from the bean's audio-only flag on every loadVideoHandler call, before the duplicate
     * check; it decides whether lifecycle calls reach the video player and whether the receivers
     * act.
     */
    private boolean isAudio;
    private String brief;
    private Animation anim_top_in;
    private Animation anim_top_out;
    private Animation anim_bottom_in;
    private Animation anim_bottom_out;
    private boolean isShow = true;
    private static final int HIDE_CONTROL = 2;
    private RelativeLayout audioRoot;
    private View audioSeekBarRoot;
    private LinearLayout audioControlLayout;
    private ImageView audioPauseBtn;
    private ImageView audioNextBtn;
    private NoDragSeekBar audioSeekBar;
    private TextView audioCurTime, audioEndTime;
    private long audioCurPos;
    /**
     * Null until the first play, click, broadcast or preference read; the pause button treats any
     * value other than "play", "playing" or "pause" as not started and begins a fresh play.
     */
    private String audioPlayState;
    private AudioProgressBroadCastReceiver receiver;
    private AudioMediaStateBroadcastReceiver stateReceiver;
    private AudioTelephoneBroadcastReceiver telReceiver;
    private ObjectAnimator animator = null;
    private ImageView audioBg;
    private CircleImageView audioLogo;
    /**
     * Compared by id in loadVideoHandler so that reporting the same program again does not reload
     * it.
     */
    private PlayBean currentPlay;
    private String program_name;
    /**
     * When true, AudioService.MODE is set to an empty string before a new play; otherwise it is
     * set to "vod".
     */
    private boolean showPlayBtn;

    private boolean isHiddenNavShare = false;

    /**
     * Carries the delayed HIDE_CONTROL message that hides the audio controls, plus the delayed
     * runnables that stop the float window and the audio service.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_CONTROL:
                    // audioShow clears pending HIDE_CONTROL messages, so only the timer from the
                    // latest show fires, and it hides only if the controls are still shown.
                    if (isShow) {
                        audioHide();
                    }
                    break;
            }
        }
    };
    /**
     * Message codes for handler: a new URL, a resume and a pause.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY://播放新url
                    audioPlayState = "play";
                    // Marks this channel as the one playing, so a later load of the same channel
                    // in loadVideoHandler does not restart the stream.
                    mSharedPreferenceService.put("live_play_id", channel_id);
                    AudioService.MODE = showPlayBtn ? "" : "vod";
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    // The URL arrives as msg.obj and is turned into a String by joining it with an
                    // empty string.
                    intent.putExtra("url", msg.obj + "");
                    setAudioUI(R.drawable.video_player_pause, true);
                    startAudioService(intent);
                    break;
                case STATE_PLAYING://继续播放
                    audioPlayState = "playing";
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    setAudioUI(R.drawable.video_player_pause, true);
                    startAudioService(intent);
                    break;
                case STATE_PAUSE://播放暂停
                    audioPlayState = "pause";
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    setAudioUI(R.drawable.video_player_play, false);
                    startAudioService(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment is attached last, after initView has built the views, player and receivers
        // that loadVideoHandler uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia18_live_detail_layout, false);
        initView();
        setLiveChannelView();
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Both attrs default to "0", so they are false when absent from the module data.
        showPlayBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showPlayBtn", "0"));
        isHiddenNavShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hiddenNavShare", "0"));
        channel_id = bundle.getString("id");
    }

    private void initView() {
        contentFrameLayout = findViewById(R.id.program_layout);
        initVideoView();

        initAudioTop();
    }

    private void initVideoView() {
        video_container = findViewById(R.id.video_container);
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        // The player starts at 16:9 and screen width, in portrait, with no auto-rotate and no top
        // share button; it stays invisible until a video bean loads.
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .showWithActionBar(actionBar).setTopShareBtnVisible(false).setAutoRoate(false).onOrientationPortrait();
        video_container.addView(mVideoViewLayout);
        video_container.setVisibility(View.INVISIBLE);
    }


    /**
     * Binds the audio header views and keeps the header and seek bar invisible until an audio bean
     * loads; the receivers and animations are set up here, before the listeners.
     */
    private void initAudioTop() {
        audioRoot = findViewById(R.id.top_layout);
        audioBg = findViewById(R.id.mixmedia_detail_img);
        audioLogo = findViewById(R.id.mixmedia_detai_channel_logo);
        audioControlLayout = audioRoot.findViewById(R.id.control_layout);

        audioPauseBtn = audioRoot.findViewById(R.id.pause_btn);
        audioNextBtn = audioRoot.findViewById(R.id.next_btn);
        audioSeekBarRoot = audioRoot.findViewById(R.id.seek_layout);
        audioSeekBar = audioRoot.findViewById(R.id.seek_bar);
        audioCurTime = audioRoot.findViewById(R.id.cur_time);
        audioEndTime = audioRoot.findViewById(R.id.end_time);

        // The extra video layout inside the header is not used on this audio screen.
        Util.setVisibility(audioRoot.findViewById(R.id.video_extra_layout), View.GONE);

        VideoPlayerUtil.setSeekBarBg(audioSeekBar);
        audioRoot.setVisibility(View.INVISIBLE);
        audioSeekBarRoot.setVisibility(View.INVISIBLE);
        initBroadCastReceiver();
        initAnim();

        audioListener();
    }

    private void audioListener() {

        audioPauseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pauses while playing and resumes while paused; in any other state it plays the
                // current bean's m3u8 from the start, or shows a toast asking for a program when
                // there is no bean or no URL.
                if ("play".equals(audioPlayState) || "playing".equals(audioPlayState)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(audioPlayState)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    if (mixMediaBean == null || TextUtils.isEmpty(mixMediaBean.getM3u8())) {
                        showToast(Util.getString(R.string.select_program), 0);
                        return;
                    }
                    Message msg = new Message();
                    msg.what = STATE_PLAY;
                    msg.obj = mixMediaBean.getM3u8();
                    handler.sendMessage(msg);
                }
            }
        });

        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek target is broadcast on the package name plus ".seekBar", as a 0 to 100
                // value on the same scale the progress receiver sets.
                Intent seekBarIntent = new Intent(mContext.getPackageName() + ".seekBar");
                seekBarIntent.putExtra("seekBarPosition", seekBar.getProgress());
                mContext.sendBroadcast(seekBarIntent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        // Tapping the header toggles the controls, and each show restarts the 5-second auto-hide.
        audioRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    audioHide();
                } else {
                    audioShow();
                }
            }
        });
    }

    /**
     * 注册广播接收者
     */
    private void initBroadCastReceiver() {
        // Each action is the package name plus a suffix; onDestroy unregisters all three
        // receivers.
        receiver = new AudioProgressBroadCastReceiver();
        mContext.registerReceiver(receiver, new IntentFilter(mContext.getPackageName() + ".progress"));

        stateReceiver = new AudioMediaStateBroadcastReceiver();
        mContext.registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));

        telReceiver = new AudioTelephoneBroadcastReceiver();
        mContext.registerReceiver(telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));

    }

    /**
     * 播放进度广播接收者
     */
    private class AudioProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //非音频模式不处理
            if (!isAudio) {
                return;
            }
            audioCurPos = intent.getLongExtra("position", 0);
            long totalDuration = intent.getLongExtra("total", 0);
            // Only when both total and position are positive. For example, position 45000 and
            // total 180000 give 45000*100/180000 = 25; the product is taken in long before the
            // division and the cast to int.
            if (totalDuration > 0 && audioCurPos > 0) {
                int seekBarPosition = (int) (audioCurPos * 100 / totalDuration);
                audioSeekBar.setProgress(seekBarPosition);
                audioSeekBar.invalidate();
                String curTime = Util.generateTimeAsIos(audioCurPos);
                audioCurTime.setText(curTime);
                audioEndTime.setText(Util.generateTimeAsIos(totalDuration));
            } else {
                if (audioEndTime != null) {
                    audioEndTime.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                }
                if (audioCurTime != null) {
                    audioCurTime.setText("00:00:00");
                }
            }
        }
    }

    private class AudioMediaStateBroadcastReceiver extends BroadcastReceiver {//state
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAudio) {
                return;
            }
            // The broadcast state replaces audioPlayState directly; "pause" and "stop" show the
            // play icon and halt the rotation, "playing" shows the pause icon and rotates, and any
            // other value only changes the stored state.
            audioPlayState = intent.getStringExtra("state");
            if (audioPlayState.equals("pause")) { // 暂停的状态
                setAudioUI(R.drawable.video_player_play, false);
            }
            if (audioPlayState.equals("playing")) { // 播放中状态
                setAudioUI(R.drawable.video_player_pause, true);
            }
            if (audioPlayState.equals("stop")) { // 停止状态
                setAudioUI(R.drawable.video_player_play, false);
            }
        }
    }

    /**
     * 电话广播接收者
     */
    private class AudioTelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks audio as paused and shows the hover play icon; it does not stop the rotation
            // or send anything to AudioService.
            if (isAudio) {
                ThemeUtil.setImageResource(audioPauseBtn, R.drawable.video_typetwo_play_btn_hover);
                audioPlayState = "pause";
            }
        }
    }

    /**
     * The first call creates an endless 20-second linear rotation of the logo from -1 to 359
     * degrees and starts it only if play is true; later calls start or pause the same animator.
     * Any exception is printed and swallowed.
     */
    public void setAnimation(boolean play) {
        try {
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(audioLogo, "rotation", -1, 359);
                animator.setDuration(20000);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
                if (play) {
                    animator.start();
                }
            } else {
                if (play) {
                    animator.start();
                } else {
                    animator.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the pause button's drawable, then starts or pauses the logo rotation to match it.
     */
    private void setAudioUI(int id, boolean isSetAnimation) {
        ThemeUtil.setImageResource(audioPauseBtn, id);
        setAnimation(isSetAnimation);
    }

    /**
     * Loaded once here; audioShow and audioHide reuse these four animations.
     */
    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_out);
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }

    private void setLiveChannelView() {
        // The fragment gets the module data, the starting channel id, the activity's bundle as
        // arguments and this activity as its listener; commitAllowingStateLoss lets the commit
        // proceed even after state has been saved.
        liveDetailFragment = new MixMedia18LiveDetailFragment(module_data, channel_id);
        liveDetailFragment.setArguments(bundle);
        liveDetailFragment.setMixMediaListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.program_layout, liveDetailFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The bar is made transparent so the header behind it shows through.
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.hideDivider();
        if (!isHiddenNavShare) {
            ImageView shareBtn = new ImageView(mContext);
            ThemeUtil.setImageResource(shareBtn, R.drawable.mixmedia18_vod_share);
            shareBtn.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(45), Util.toDip(20)));
            // Menu id 3 is the share button handled in onMenuClick; it is left out when the
            // hiddenNavShare attr is true.
            actionBar.addMenu(3, shareBtn, false);
        }
    }

    @Override
    public void onMenuClick(int id, View v) {
        // Share runs only after a bean has loaded, since share reads mixMediaBean; -2 goes through
        // onBackPressed so the float window logic applies.
        switch (id) {
            case 3:
                if (mixMediaBean != null)
                    share();
                break;
            case -2:
                onBackPressed();
                break;
            default:
                super.onMenuClick(id, v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once unless audio mode is on and the state is "play" or "playing". In that
        // case it saves the program for the float window, opens the floating media window with a
        // link back to this channel, and leaves only if that window opened.
        if (!isAudio || !("play".equals(audioPlayState) || "playing".equals(audioPlayState))) {
            goBack();

        } else {
            Bundle bundle = new Bundle();
            // For example, sign "live" and id 12 give "live/ModMixMediaStyle18Live?id=12".
            String outLink = this.sign + "/ModMixMediaStyle18Live?id=" + channel_id;
            bundle.putString("outlink", outLink);
            bundle.putString("indexPic", logo);

            VodBean vodBean = new VodBean();
            vodBean.setTitle(program_name);
            vodBean.setOutlink(outLink);
            FloatViewUtil.saveMusic2DBTask(mContext, vodBean, null, null, true);

            if (SimpleFloatViewUtil.openMediaFloat(mContext, bundle)) {
                goBack();
            }
        }
    }


    @Override
    public void loadVideoHandler(MixMediaBean bean, PlayBean playBean) {

        isAudio = ConvertUtils.toBoolean(bean.getAudio_only());

        // The first call always passes, since currentPlay starts null; a repeated program id
        // returns here, but isAudio has already been updated above.
        if (currentPlay != null && currentPlay.getId().equals(playBean.getId())) {
            return;
        }

        program_name = playBean.getTitle();
        channel_id = bean.getId();
        content_url = bean.getContent_url();
        logo = bean.getLogo();
        ratioWidth = bean.getRatioWidth();
        ratioHeight = bean.getRatioHeight();
        String m3u8 = bean.getM3u8();
        String program = bean.getName();

        // Audio mode stops the video player, stores the program name, title and logo under both
        // the live and vod keys along with the vod id and URL, loads the logo and resizes the
        // header.
        if (isAudio) {
            if (mVideoViewLayout != null) {
                mVideoViewLayout.onStop();
            }

            mSharedPreferenceService.put("live_play_program", program);
            mSharedPreferenceService.put("live_play_name", program_name);
            mSharedPreferenceService.put("live_play_logo", logo);
            mSharedPreferenceService.put("vod_play_program", program);
            mSharedPreferenceService.put("vod_play_name", program_name);
            mSharedPreferenceService.put("vod_play_logo", logo);

            mSharedPreferenceService.put("vod_play_id", channel_id);
            mSharedPreferenceService.put("vod_play_url", m3u8);

            ImageLoaderUtil.loadingImg(mContext, logo, audioLogo, R.drawable.mixmedia18_detail_channel_defimg, SizeUtils.dp2px(95), SizeUtils.dp2px(95));
            actionBar.setTitle(bean.getName());
            // The bar is hidden here, and audioShow then brings it back with the slide-in
            // animation and starts the 5-second auto-hide.
            Util.setVisibility(actionBar, View.GONE);
            audioRoot.getLayoutParams().width = Variable.WIDTH;
            // The height comes from the screen width and the ratio: width 1080 at 16:9 gives
            // 1.0f*1080*9/16 = 607.5, cast to 607.
            audioRoot.getLayoutParams().height = (int) (1.0f * Variable.WIDTH * ratioHeight / ratioWidth);
            audioRoot.setVisibility(View.VISIBLE);
            audioShow();

            // A channel already recorded as playing is not restarted; on the first load in this
            // activity, the rotation resumes only if the stored state says it is playing.
            // Otherwise STATE_PLAY is posted with the m3u8.
            if (channel_id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
                if (mixMediaBean == null && checkSPStateIsPlaying()) {
                    setAnimation(true);
                }
            } else {
                if (TextUtils.isEmpty(m3u8)) {
                    // An empty URL returns before currentPlay and mixMediaBean are updated.
                    return;
                }
                Message msg = new Message();
                msg.what = STATE_PLAY;
                msg.obj = m3u8;
                handler.sendMessage(msg);
            }

        } else {
            // Video mode stops AudioService right away if it runs, hides the audio header, and
            // shows the player and action bar.
            stopAudioService(0);
            audioRoot.setVisibility(View.GONE);
            video_container.setVisibility(View.VISIBLE);
            Util.setVisibility(actionBar, View.VISIBLE);
            // Player base data is re-applied on the first video load and when switching to a
            // different bean id, so the bean's ratio takes effect.
            if ((this.mixMediaBean == null || !TextUtils.equals(bean.getId(), this.mixMediaBean.getId()))) {
                this.mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                        .showWithActionBar(actionBar).setTopShareBtnVisible(false).setAutoRoate(false).onOrientationPortrait();
            }
            // The player gets the new PlayBean on every video load, whether or not its base data
            // was set again.
            this.mVideoViewLayout.initAdData(null, playBean);
        }

        // Stored last, so the duplicate check and the bean id comparison on the next call see this
        // load.
        this.currentPlay = playBean;
        this.mixMediaBean = bean;
    }

    /**
     * Clears pending hide messages before posting a new one, so the controls stay up 5 seconds
     * after the latest show.
     */
    private void audioShow() {
        isShow = true;
        Util.setVisibility(actionBar, View.VISIBLE);
        Util.startAnimation(actionBar, anim_top_in);
        Util.setVisibility(audioControlLayout, View.VISIBLE);
        Util.startAnimation(audioControlLayout, anim_bottom_in);
        mHandler.removeMessages(HIDE_CONTROL);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROL), 5000);
    }

    /**
     * The control layout is always hidden; the action bar is hidden only in audio mode.
     */
    private void audioHide() {
        isShow = false;
        mHandler.removeMessages(HIDE_CONTROL);
        Util.setVisibility(audioControlLayout, View.GONE);
        if (!isAudio) {//非音频模式保持显示actionBar
            return;
        }
        Util.startAnimation(audioControlLayout, anim_bottom_out);
        Util.setVisibility(actionBar, View.GONE);
        Util.startAnimation(actionBar, anim_top_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isAudio) {
            mVideoViewLayout.onResume();
        } else {
            checkSPStateIsPlaying();
        }
        stopFloatService(100);
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    /**
     * Returns true and shows the pause icon only for "play" or "playing"; any other value,
     * including the empty default, shows the play icon and returns false.
     */
    private boolean checkSPStateIsPlaying() {
        audioPlayState = mSharedPreferenceService.get("audio_play_state", "");
        if ("play".equals(audioPlayState) || "playing".equals(audioPlayState)) {
            ThemeUtil.setImageResource(audioPauseBtn, R.drawable.video_player_pause);
            return true;
        } else {
            if ("pause".equals(audioPlayState)) {
                ThemeUtil.setImageResource(audioPauseBtn, R.drawable.video_player_play);
            } else {
                ThemeUtil.setImageResource(audioPauseBtn, R.drawable.video_player_play);
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isAudio) {
            mVideoViewLayout.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isAudio) {
            mVideoViewLayout.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed in both modes, and each receiver is unregistered. The toast
        // warns only when Wi-Fi is off, AudioService reports playing and the screen was in audio
        // mode.
        super.onDestroy();
        mVideoViewLayout.onDestroy();

        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        if (telReceiver != null) {
            mContext.unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }
        if (!Util.isWifiActive(mContext) && AudioService.playing && isAudio) {
            showToast(mContext.getString(R.string.audio_playing_tip), 100);
        }
    }

    @Override
    protected void left2Right() {

    }

    /**
     * The title is the program name when set, otherwise the bean name. The link uses the default
     * share link with the live page path if one is configured, otherwise content_url with a query
     * added, and stays empty when neither exists.
     */
    public void share() {
        String share_from = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String share_to = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        String title = mixMediaBean.getName();
        if (!Util.isEmpty(program_name)) {
            title = program_name;
        }

        if (!TextUtils.isEmpty(share_from)) {
            // With a prefix configured, the title becomes prefix, space, the title chosen above.
            title = share_from + " " + title;
        }
        Bundle bundle = new Bundle();
        String link = "";
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            link = Variable.SHARE_Default_Link + "pages/live/index.html?id=" + channel_id;
        } else if (!Util.isEmpty(content_url)) {
            // The query is joined with "&" if content_url already has one, so "a?b=1" becomes
            // "a?b=1&_hgOutLink=live/livedetail&channel_id=12", while "a" becomes
            // "a?_hgOutLink=...".
            if (content_url.contains("?")) {
                link = content_url + "&_hgOutLink=live/livedetail&channel_id=" + channel_id;
            } else {
                link = content_url + "?_hgOutLink=live/livedetail&channel_id=" + channel_id;
            }
        }
        bundle.putString("content", brief);
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(share_to)) {
            // The configured suffix is sent under the "share_from" key.
            bundle.putString("share_from", share_to);
        }
        // The logo is passed through getMap so the loader can build a 200 by 200 dp image URL.
        bundle.putString("pic_url", ImageLoaderUtil.getImageUrlByWidthHeight(getMap(logo), Util.toDip(200), Util.toDip(200)));
        bundle.putString("title", title);
        bundle.putString("content_url", link);

        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * Wraps the URL in the one-key map that ImageLoaderUtil.getImageUrlByWidthHeight reads.
     */
    private HashMap<String, Object> getMap(String url) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ImageLoaderUtil.IMAGE_URL, url);
        return map;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the fragment list and portrait shows it again. In each orientation,
        // audio mode hides the video container, and video mode hides the audio header and tells
        // the player its orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentFrameLayout.setVisibility(View.GONE);
            if (isAudio) {
                video_container.setVisibility(View.GONE);
            } else {
                audioRoot.setVisibility(View.GONE);
                mVideoViewLayout.onOrientationLandscape();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentFrameLayout.setVisibility(View.VISIBLE);
            if (isAudio) {
                video_container.setVisibility(View.GONE);
            } else {
                audioRoot.setVisibility(View.GONE);
                mVideoViewLayout.onOrientationPortrait();
            }
        }
    }

    @Override
    protected boolean notchAuto() {
        return true;
    }

    //重写物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back switches to portrait instead of leaving; in portrait it runs
        // onBackPressed. The key is consumed in every orientation, so in any other orientation
        // nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 停止悬浮窗服务
     */
    private void stopFloatService(int delay) {
        // Checks by class name whether the float window service runs, and only then posts the
        // close on mHandler after the delay.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimpleFloatViewUtil.closeFloatView(mContext);
                }
            }, delay);
        }
    }

    private void stopAudioService(int delay) {
        // Even with a delay of 0, the stop is posted to mHandler and runs after the current
        // message finishes.
        if (Util.isServiceRunning(AudioService.class.getName())) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, AudioService.class));
                }
            }, delay);
        }
    }

    /**
     * 开启音频播放服务
     */
    private void startAudioService(Intent intent) {
        // Every intent sent to AudioService carries an outLink built from sign, this screen's name
        // and the channel id current at sending time.
        Map<String, String> map = new HashMap<>();
        map.put("id", channel_id);
        intent.putExtra("outLink", Go2Util.join(sign, "ModMixMediaStyle18Live", map));
        mContext.startService(intent);
    }
}
