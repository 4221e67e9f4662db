/*
 * Robolectric tests for the radio tab of MainActivity, run against the stub server that
 * TestSupport starts before each test. openRadioTab builds the activity, clicks the tab labelled
 * "广播", and finds the list inside the second fragment; row and playIcon then read views and icon
 * resource ids from that list. One test checks the row texts. The other follows a play tap through
 * the intents sent to AudioService and FloatWindowService, runs AudioService by hand with those
 * intents, and checks that the row icon follows the media state broadcasts, which lastState reads
 * back from the recorded broadcasts.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestSupport.texts;
import static com.zenbefen.android.factory.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records the services started and stopped and the broadcasts sent, which the play
     * test reads back in order.
     */
    private final ShadowApplication shadowApp = Shadows.shadowOf(app);
    /**
     * Stays null until openRadioTab runs, so row and playIcon may only be called after it.
     */
    private SmartRecyclerViewLayout list;
    /**
     * Base URL returned by the stub server, used to build the stream URL that the media player
     * shadow is told about.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        // startServer also sets the "api.host" system property, so each test's requests go to the
        // stub.
        server = TestSupport.startServer();
    }

    private void openRadioTab() {
        // setup() drives the activity through create, start and resume, so its views and fragments
        // exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Every touchable view whose text equals "广播" is clicked, not only the first.
        for (View tab : decor.getTouchables()) {
            if (tab instanceof android.widget.TextView && "广播".contentEquals(((android.widget.TextView) tab).getText())) {
                tab.performClick();
            }
        }
        // Assumes the radio fragment is the second in the fragment manager's list; find returns
        // the first SmartRecyclerViewLayout under its view, or null.
        list = TestSupport.find(activity.getSupportFragmentManager().getFragments().get(1).getView(), SmartRecyclerViewLayout.class);
        // The row(1) check makes sure layout has placed the second row as well as filled the
        // adapter, since findViewByPosition gives null for rows not laid out.
        waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == 4 && row(1) != null);
    }

    private View row(int position) {
        // Null for any position that is not currently laid out on screen.
        return list.getRecyclerView().getLayoutManager().findViewByPosition(position);
    }

    private int playIcon(int position) {
        ImageView play = row(position).findViewById(R.id.mixmedai15_play);
        // Compares icons by the drawable resource id the shadow recorded, not by pixels.
        return Shadows.shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void radioTabListsTheChannelsWithCountsInWanAbove10000() {
        openRadioTab();
        // Per the test name, counts above 10000 show in 万 while exactly 10000 stays as a plain
        // number.
        assertEquals(List.of("新闻广播", "新闻纵横", "1.2万", "10000"), texts(row(0)));
        assertEquals(List.of("经济广播", "财经早班车", "10000", "2.5万"), texts(row(1)));
        assertEquals(R.drawable.mixmedia15_play_icon, playIcon(0));
    }

    @Test
    public void playButtonPlaysThroughAudioServiceOpensTheFloatAndASecondTapPauses() {
        String url = server + "stream/radio1.m3u8";
        // Tells ShadowMediaPlayer the stream exists, with a 60000 ms duration and no preparation
        // delay, so AudioService can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Overlay permission is granted so the tap also starts the float window service.
        ShadowSettings.setCanDrawOverlays(true);
        openRadioTab();
        // Drops the services started while opening, so the next reads return only the tap's
        // intents.
        shadowApp.clearStartedServices();
        row(0).findViewById(R.id.mixmedai15_play).performClick();
        waitFor(() -> playIcon(0) == R.drawable.mixmedia15_pause_icon);
        // The AudioService intent is expected first and the FloatWindowService intent second.
        Intent play = shadowApp.getNextStartedService();
        assertEquals(AudioService.class.getName(), play.getComponent().getClassName());
        assertEquals("play", play.getStringExtra("state"));
        assertEquals(url, play.getStringExtra("url"));
        Intent floatView = shadowApp.getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), floatView.getComponent().getClassName());
        assertEquals("mixmedia15/ModMixMediaStyle15Detail1?id=1", floatView.getStringExtra("outlink"));

        // the service plays the stream, broadcasts playing and saves the state
        AudioService service = Robolectric.buildService(AudioService.class, play).create().startCommand(0, 1).get();
        // Polls both the static AudioService.playing flag and the state of the last media
        // broadcast.
        waitFor(() -> AudioService.playing && "playing".equals(lastState()));
        assertEquals("playing", app.getSharedPreferences("factory", Context.MODE_PRIVATE).getString("audio_play_state", ""));
        assertEquals(R.drawable.mixmedia15_pause_icon, playIcon(0));

        // a second tap sends pause; the service's pause broadcast shows the play icon
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second tap on the same row sends pause instead of play.
        row(0).findViewById(R.id.mixmedai15_play).performClick();
        Intent pause = shadowApp.getNextStartedService();
        assertEquals("pause", pause.getStringExtra("state"));
        // Pausing also stops the float window service.
        assertEquals(FloatWindowService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        // Robolectric does not run services from recorded intents, so the pause intent is fed to
        // the service directly.
        service.onStartCommand(pause, 0, 2);
        waitFor(() -> playIcon(0) == R.drawable.mixmedia15_play_icon);
        assertFalse(AudioService.playing);
        assertEquals("pause", lastState());

        // a playing broadcast switches the icon back
        app.sendBroadcast(new Intent(app.getPackageName() + ".media.state").putExtra("state", "playing"));
        // The icon follows any playing broadcast, not only ones AudioService sends.
        waitFor(() -> playIcon(0) == R.drawable.mixmedia15_pause_icon);
    }

    /**
     * Scans every recorded broadcast and keeps the state of the last one with the media state
     * action; returns null if there is none.
     */
    private String lastState() {
        String state = null;
        for (Intent i : shadowApp.getBroadcastIntents()) {
            if ((app.getPackageName() + ".media.state").equals(i.getAction())) {
                state = i.getStringExtra("state");
            }
        }
        return state;
    }
}
