/*
 * Plays one audio stream at a time in a MediaPlayer and reports its state to the rest of the app
 * through package-scoped broadcasts. play releases any previous player, prepares the new one
 * asynchronously and starts it from the prepared callback; resume and pause act only once prepared
 * is true. Every state change goes through setState, which updates the static playing flag, stores
 * the state in shared preferences and broadcasts it. While playing, a main-thread runnable reposts
 * itself each second to send progress, and a receiver registered for the service's lifetime
 * handles seek requests and incoming calls.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 音频播放服务：由 intent 的 state 驱动（play 带 url、playing 继续、pause），
 * 广播 <包名>.media.state（state：playing、pause、stop）、播放中每秒的 <包名>.progress（position、total，毫秒）
 * 和播完的 <包名>.complete；收到 <包名>.seekBar（seekBarPosition 0~100）时跳转，来电时暂停并广播 <包名>.telephone。
 */
public class AudioService extends Service {

    /** 播放模式：live、vod 等，启动服务前由调用者设置 */
    public static String MODE = "";
    /**
     * True only while the last state set was "playing"; other classes can read it without binding
     * to the service.
     */
    public static boolean playing;

    private MediaPlayer player;
    private boolean prepared;
    private String url;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself only while the player is playing, so pausing, completion or release ends
     * the loop without removing it explicitly; resume starts it again.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                Intent intent = new Intent(getPackageName() + ".progress");
                intent.putExtra("position", (long) player.getCurrentPosition());
                intent.putExtra("total", (long) player.getDuration());
                send(intent);
                handler.postDelayed(this, 1000);
            }
        }
    };
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                // Pauses only on ringing, and only if currently playing, so an idle service sends
                // no telephone broadcast.
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)) && playing) {
                    pause();
                    send(new Intent(getPackageName() + ".telephone"));
                }
            } else if (player != null && prepared) {
                int position = intent.getIntExtra("seekBarPosition", 0);
                // Converts percent to milliseconds in long math: 50 on a 200000 ms track seeks to
                // 100000. Seek requests that arrive before prepare are dropped by the check above.
                player.seekTo((int) ((long) player.getDuration() * position / 100));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(getPackageName() + ".seekBar");
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // From Android 13 a receiver registered in code must declare whether it is exported; older
        // versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown state does nothing.
        String state = intent == null ? null : intent.getStringExtra("state");
        if ("play".equals(state)) {
            play(intent.getStringExtra("url"));
        } else if ("playing".equals(state)) {
            resume();
        } else if ("pause".equals(state)) {
            pause();
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start requests are pending.
        return START_NOT_STICKY;
    }

    private void play(String newUrl) {
        // Frees the previous player and stops its progress loop before the new url is opened.
        release();
        url = newUrl;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                resume();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState("stop");
                send(new Intent(getPackageName() + ".complete"));
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState("stop");
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and no complete broadcast is sent.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            // Preparing is asynchronous; playback starts in onPrepared through resume, not here.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("AudioService", "play " + url, e);
            setState("stop");
        }
    }

    private void resume() {
        if (player != null && prepared) {
            player.start();
            setState("playing");
            // Removing the callback first keeps a single progress loop when resume is called while
            // already playing.
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    private void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        // The pause state is set and broadcast even when the player was not prepared or not
        // playing.
        setState("pause");
    }

    private void setState(String state) {
        playing = "playing".equals(state);
        SharedPreferenceService.getInstance(this).put("audio_play_state", state);
        Intent intent = new Intent(getPackageName() + ".media.state");
        intent.putExtra("state", state);
        send(intent);
    }

    private void send(Intent intent) {
        // Restricting the broadcast to this app's package delivers it only to this app's
        // receivers.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void release() {
        handler.removeCallbacks(progress);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        // Reports stop only if playback was running, so listeners are not told again after a
        // completion or an error already sent stop.
        if (playing) {
            setState("stop");
        }
        // Balances the registration made in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns null.
        return null;
    }
}
