/*
 * Robolectric tests for the live TV detail screen reached from the live list on MainActivity.
 * openFromRow scrolls that list until the wanted row exists, clicks it, and builds
 * ModMixMediaStyle18LiveActivity from the intent the click started, then waits for today's
 * schedule. schedule finds, among every SmartRecyclerViewLayout in the window, the one whose first
 * item is dated the given number of days from today and whose rows are laid out. The tests check
 * the channel strip and the seven day tabs, and which programme is on air and played. They also
 * check replay of past programmes, audio channels handed to AudioService and FloatWindowService,
 * and the share link. The local waitFor idles the main looper 100 ms per check, so time-based work
 * posted to it runs.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestSupport.find;
import static com.zenbefen.android.factory.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.MixMedia18DetailProgramAdapter;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class LiveTvDetailTest {

    /**
     * Set by openFromRow; every helper that reads the screen needs that call first.
     */
    private ModMixMediaStyle18LiveActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // SHARE_Default_Link is static and the share test sets it, so it is reset to empty to keep
        // later tests on the content-URL branch.
        Variable.SHARE_Default_Link = "";
    }

    /** Scrolls to the row of the live TV tab (loading more pages), taps it and opens the screen that the tap starts, on today's schedule. */
    private void openFromRow(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = find(main.getWindow().getDecorView(), SmartRecyclerViewLayout.class).getRecyclerView();
        waitFor(() -> {
            // The target is clamped to the last loaded row, and reaching the end of the list loads
            // the next page, so repeated checks page in until the position exists. For example,
            // with 20 rows and position 20, the first pass scrolls to 19.
            rows.scrollToPosition(Math.min(position, Math.max(0, rows.getAdapter().getItemCount() - 1)));
            return rows.getLayoutManager().findViewByPosition(position) != null;
        });
        rows.getLayoutManager().findViewByPosition(position).performClick();
        // The click starts the detail activity from MainActivity; its intent carries the chosen
        // channel.
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(ModMixMediaStyle18LiveActivity.class, intent).setup().get();
        // schedule(0) is non-null only once today's list has rows, which the tests below read at
        // once.
        waitFor(() -> schedule(0) != null);
    }

    /** Idles the main looper, moving its clock on, until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            // idleFor moves the looper clock, so delayed posts run between checks, which a plain
            // idle would not do.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The shown schedule of the day zone days from today, or null. */
    private SmartRecyclerViewLayout schedule(int zone) {
        List<SmartRecyclerViewLayout> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lists);
        for (SmartRecyclerViewLayout list : lists) {
            MixMedia18DetailProgramAdapter adapter = (MixMedia18DetailProgramAdapter) list.getRecyclerView().getAdapter();
            // Several day lists can be in the window at once, so a list is matched by its first
            // item's ISO date rather than by its place. The child count check makes sure rows are
            // bound before callers assert on them.
            if (adapter != null && adapter.getItemCount() > 0 && adapter.getItem(0).getDates().equals(LocalDate.now().plusDays(zone).toString())
                    && list.getRecyclerView().getChildCount() > 0) {
                return list;
            }
        }
        return null;
    }

    private static void collect(View view, List<SmartRecyclerViewLayout> lists) {
        // The walk stops at a SmartRecyclerViewLayout without descending, so any list nested
        // inside one is not collected.
        if (view instanceof SmartRecyclerViewLayout) {
            lists.add((SmartRecyclerViewLayout) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    private static MixMedia18DetailProgramAdapter adapter(SmartRecyclerViewLayout list) {
        return (MixMedia18DetailProgramAdapter) list.getRecyclerView().getAdapter();
    }

    private static View row(SmartRecyclerViewLayout list, int position) {
        return list.getRecyclerView().getLayoutManager().findViewByPosition(position);
    }

    private String videoPath() {
        return shadowOf(find(activity.getWindow().getDecorView(), VideoView.class)).getVideoPath();
    }

    private void tap(View view) {
        // The clock moves a second before the click; the always-true waitFor then gives one 100 ms
        // idle for the work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        waitFor(() -> true);
    }

    @Test
    public void rowOpensTheChannelWithSevenDaysAndPlaysTheProgrammeOnAirInTheVideoPlayer() {
        // the 21st channel: past the first page of the list, and the strip holds every channel
        openFromRow(20);
        RecyclerView channels = activity.findViewById(R.id.channel_recycler);
        // The channel strip is scrolled on its own; the chosen channel is at the same index 20
        // there.
        channels.scrollToPosition(20);
        waitFor(() -> channels.getLayoutManager().findViewByPosition(20) != null);
        TextView chosen = channels.getLayoutManager().findViewByPosition(20).findViewById(R.id.channel_name);
        assertEquals("都市频道", chosen.getText().toString());
        // The chosen channel's name is drawn in the highlight colour 0xFF33B0FF.
        assertEquals(0xFF33B0FF, chosen.getCurrentTextColor());

        List<String> days = texts(activity.findViewById(R.id.program_tablayout));
        assertEquals(7, days.size());
        // The first tab is today: a weekday label, a newline, then the two-digit day of the month.
        assertTrue(days.get(0).matches("周.\n" + String.format("%02d", LocalDate.now().getDayOfMonth())));

        SmartRecyclerViewLayout today = schedule(0);
        MixMedia18DetailProgramAdapter adapter = adapter(today);
        assertEquals(8, adapter.getItemCount());
        int onAir = -1;
        // The loop keeps the last index whose start is at or before now; with ascending starts,
        // that is the programme on air.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (!LocalTime.parse(adapter.getItem(i).getStart_time()).isAfter(LocalTime.now())) {
                onAir = i;
            }
        }
        PlayBean live = adapter.getItem(onAir);
        // zhi_play "1" marks the on-air item, the same flag the share test uses to find it.
        assertEquals("1", live.getZhi_play());
        assertTrue(live.getTitle().startsWith("都市"));
        int selected = onAir;
        // The lambda needs an effectively final copy of onAir.
        waitFor(() -> row(today, selected) != null);
        assertEquals(View.VISIBLE, row(today, onAir).findViewById(R.id.item_listen_iv).getVisibility());
        assertTrue(live.getM3u8().endsWith("/stream/tv21.m3u8"));
        // The live m3u8 goes to the in-screen VideoView for a video channel.
        assertEquals(live.getM3u8(), videoPath());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_container).getVisibility());
        // bound again to its holder once not selected, the live row shows its label
        RVBaseViewHolder holder = (RVBaseViewHolder) today.getRecyclerView().getChildViewHolder(row(today, onAir));
        adapter.setSelected(-1);
        // A non-null payload reruns the bind path by hand, without waiting for a layout pass.
        adapter.onBindViewHolder(holder, onAir, true);
        assertEquals(View.VISIBLE, holder.retrieveView(R.id.item_order_iv).getVisibility());

        // back while video plays only closes the screen
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // For a video channel, back starts no service, unlike back on an audio channel.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void pastProgrammeReplaysAndAnUpcomingOneDoesNot() throws Exception {
        openFromRow(0);
        // Pager index 1 is expected to show yesterday's list and index 0 today's, as schedule(-1)
        // and schedule(0) then confirm.
        find(activity.getWindow().getDecorView(), MyViewPager.class).setCurrentItem(1);
        waitFor(() -> schedule(-1) != null && row(schedule(-1), 0) != null);
        SmartRecyclerViewLayout yesterday = schedule(-1);
        tap(row(yesterday, 0));
        PlayBean past = adapter(yesterday).getItem(0);
        // A past programme plays its replay m3u8 in the VideoView and shows the playing marker.
        assertTrue(past.getM3u8().contains("/replay/"));
        assertEquals(past.getM3u8(), videoPath());
        assertEquals(View.VISIBLE, row(yesterday, 0).findViewById(R.id.item_listen_iv).getVisibility());

        // a programme of tomorrow in today's list is not played when tapped
        find(activity.getWindow().getDecorView(), MyViewPager.class).setCurrentItem(0);
        SmartRecyclerViewLayout today = schedule(0);
        // An item dated tomorrow lands at position 8, after the eight programmes loaded for today.
        adapter(today).appendData(Collections.singletonList(JsonUtil.getBean(new JSONObject().put("id", "next").put("title", "明日节目")
                .put("dates", LocalDate.now().plusDays(1).toString()).put("stime", "08:00").put("start_time", "08:00")
                .put("m3u8", "http://127.0.0.1/next.m3u8"), PlayBean.class)));
        waitFor(() -> row(today, 8) != null);
        // An upcoming programme shows the booking label "预约" in place of play.
        assertEquals("预约", ((TextView) row(today, 8).findViewById(R.id.item_order_iv)).getText().toString());
        tap(row(today, 8));
        // The video path still holds the earlier replay, which shows that the tap on the future
        // item started nothing.
        assertEquals(past.getM3u8(), videoPath());
    }

    @Test
    public void audioChannelPlaysThroughTheServiceAndBackHandsItToTheFloatingPlayer() {
        // Row 4 is the channel that LiveTvListTest shows with the audio-only icon.
        openFromRow(4);
        // The service intent may come after setup returns, so the test waits for it instead of
        // reading it at once.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), play.getComponent().getClassName());
        assertEquals("play", play.getStringExtra("state"));
        assertTrue(play.getStringExtra("url").endsWith("/stream/tv5.m3u8"));
        // outLink is the route back to this screen; the floating player and the saved VodBean
        // reuse it below.
        assertEquals("mixmedia18/ModMixMediaStyle18Live?id=5", play.getStringExtra("outLink"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_layout).getVisibility());
        // An audio channel shows top_layout and keeps the video container hidden.
        assertFalse(activity.findViewById(R.id.video_container).getVisibility() == View.VISIBLE);

        // without the overlay permission, back asks for it and stays
        activity.onBackPressed();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // The settings intent targets this app's overlay page through a package: URI.
        assertEquals("package:" + activity.getPackageName(), ask.getDataString());
        assertFalse(activity.isFinishing());

        // Once overlays are allowed, back starts FloatWindowService and finishes. That intent's
        // key is lower-case "outlink", unlike "outLink" on the AudioService intent.
        ShadowSettings.setCanDrawOverlays(true);
        activity.onBackPressed();
        Intent floating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), floating.getComponent().getClassName());
        assertEquals("mixmedia18/ModMixMediaStyle18Live?id=5", floating.getStringExtra("outlink"));
        assertTrue(activity.isFinishing());
        List<VodBean> saved = Util.getFinalDb().findAllByWhere(VodBean.class, null);
        // The last VodBean in the returned list is expected to be the one saved by this back
        // press.
        assertEquals("mixmedia18/ModMixMediaStyle18Live?id=5", saved.get(saved.size() - 1).getOutlink());
    }

    @Test
    public void shareLinkIsTheDefaultLinkElseTheChannelsContentUrlWithItsQuery() {
        openFromRow(0);
        MixMedia18DetailProgramAdapter today = adapter(schedule(0));
        PlayBean live = null;
        for (int i = 0; i < today.getItemCount(); i++) {
            // live ends as the last item flagged zhi_play "1", which the subject text then uses.
            live = "1".equals(today.getItem(i).getZhi_play()) ? today.getItem(i) : live;
        }
        Variable.SHARE_Default_Link = "http://share.test/";
        // Menu id 3 shares; the chooser carries the actual share intent in EXTRA_INTENT.
        activity.onMenuClick(3, null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("正在直播 " + live.getTitle(), chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));
        // With a default link, the share URL is that link plus pages/live/index.html?id= and the
        // channel id.
        assertEquals("http://share.test/pages/live/index.html?id=1", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        Variable.SHARE_Default_Link = "";
        activity.onMenuClick(3, null);
        // Without a default link, the channel's content URL gets _hgOutLink and channel_id: joined
        // with & when it already has a query, and with ? otherwise, as channel 2 shows.
        assertEquals("http://tv.test/live.html?ch=1&_hgOutLink=live/livedetail&channel_id=1", shared());

        // another channel in the strip switches the schedule, and the link follows it
        RecyclerView channels = activity.findViewById(R.id.channel_recycler);
        tap(channels.getLayoutManager().findViewByPosition(1));
        // The wait lasts until today's list holds the second channel's programmes, whose titles
        // start with "新闻".
        waitFor(() -> schedule(0) != null && adapter(schedule(0)).getItem(0).getTitle().startsWith("新闻"));
        activity.onMenuClick(3, null);
        assertEquals("http://tv.test/live/2.html?_hgOutLink=live/livedetail&channel_id=2", shared());
    }

    /** The link that the last share chooser was given. */
    private String shared() {
        // This removes the chooser intent it reads, so each call sees the latest share only.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }
}
