/*
 * Robolectric tests for the radio channel detail screen. Each test routes
 * mixmedia15/ModMixMediaStyle15Detail1?id=N through Go2Util and builds the activity from the
 * intent that the route starts. open waits for day(0), today's list for the channel named in the
 * action bar, since day lists are matched by the first item's date and channel name. The tests
 * cover the live highlight and AudioService playback, next and previous, and praise kept across
 * reopening. They also cover the comment popup and screen, share links with channel swipes,
 * calendar booking with its permission flow, and the cached day when the server goes down.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.MixMedia15CommentAdapter;
import com.zenbefen.android.factory.adapter.MixMedia15ProgramAdapter;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.actionbar.ActionBar;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class RadioDetailTest {

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Kept so a test can pause, stop and destroy one screen before opening the next.
     */
    private ActivityController<ModMixMediaStyle15Detail1Activity> controller;
    private ModMixMediaStyle15Detail1Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Both values are static, and tests here sign in or set a share link, so each test resets
        // them.
        Variable.SETTING_USER_TOKEN = null;
        Variable.SHARE_Default_Link = "";
    }

    /** Idles the main looper, its clock running (a day loads after 500 ms). */
    private static void waitFor(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Starts the screen that a radio row routes to. */
    private void start(String id) {
        Go2Util.goTo(app(), "", "mixmedia15/ModMixMediaStyle15Detail1?id=" + id, "", null);
        // Robolectric records the start without running it, so the test builds the activity from
        // the recorded intent.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ModMixMediaStyle15Detail1Activity.class, intent).setup();
        activity = controller.get();
    }

    private MixMedia15ProgramAdapter open(String id) {
        start(id);
        // day(0) is non-null only once today's list has a first item for the titled channel.
        waitFor(() -> day(0) != null);
        return adapter(day(0));
    }

    private CharSequence title() {
        return TestSupport.find(activity.getWindow().getDecorView(), ActionBar.class).getTitleView().getText();
    }

    /** The list of the shown channel's day zone days from today, once loaded. */
    private SmartRecyclerViewLayout day(int zone) {
        ViewGroup pager = activity.findViewById(R.id.program_layout);
        for (int i = 0; i < pager.getChildCount(); i++) {
            SmartRecyclerViewLayout list = TestSupport.find(pager.getChildAt(i), SmartRecyclerViewLayout.class);
            PlayBean first = adapter(list) == null ? null : adapter(list).getItem(0);
            // Matching the title as well keeps a list that still shows the previous channel from
            // counting after a swipe.
            if (first != null && first.getDates().equals(LocalDate.now().plusDays(zone).toString()) && title().equals(first.getChannel_name())) {
                return list;
            }
        }
        return null;
    }

    private static MixMedia15ProgramAdapter adapter(SmartRecyclerViewLayout list) {
        return (MixMedia15ProgramAdapter) list.getRecyclerView().getAdapter();
    }

    private static int live(MixMedia15ProgramAdapter day) {
        int i = 0;
        // Gives the first index whose zhi_play is "1", the flag of the programme on air.
        while (!"1".equals(day.getItem(i).getZhi_play())) {
            i++;
        }
        return i;
    }

    private static View row(SmartRecyclerViewLayout list, int position) {
        return list.getRecyclerView().getLayoutManager().findViewByPosition(position);
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps after the half second in which a second tap is ignored. */
    private void tap(int id) {
        tap(activity.findViewById(id));
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // idle runs what the click posted without moving the clock any further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The url of the last AudioService play since the last call, or null. */
    private static String played() {
        String url = null;
        // Every started service intent is drained, so the next call sees only newer ones; the last
        // "play" wins and other states are skipped.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            url = "play".equals(i.getStringExtra("state")) ? i.getStringExtra("url") : url;
        }
        return url;
    }

    @Test
    public void showsChannelDaysAndTodayWithTheLiveProgrammeHighlightedAndPlayed() {
        MixMedia15ProgramAdapter today = open("4");
        assertEquals("交通广播", title());
        // The first three day tabs read "昨天", "今天", "明天".
        assertEquals(List.of("昨天", "今天", "明天"), texts(activity.findViewById(R.id.prgram_layout)).subList(0, 3));
        int live = live(today);
        PlayBean bean = today.getItem(live);
        waitFor(() -> row(day(0), live) != null);
        // The live row shows stime-end_time, the title and "直播中", with the name drawn in
        // 0xFFEF4850.
        assertEquals(List.of(bean.getStime() + "-" + bean.getEnd_time(), bean.getTitle(), "直播中"), texts(row(day(0), live)));
        assertEquals(0xFFEF4850, ((TextView) row(day(0), live).findViewById(R.id.item_name)).getCurrentTextColor());
        assertEquals(bean.getM3u8(), played());

        // an id that is not listed opens the first channel
        controller.pause().stop().destroy();
        // id 99 matches no channel, so the screen opens on the first channel, "新闻广播".
        open("99");
        assertEquals("新闻广播", title());
    }

    @Test
    public void nextAndPreviousStepThroughTheDayAndStopAtItsEnds() {
        MixMedia15ProgramAdapter day = open("1");
        TextView name = activity.findViewById(R.id.mixmedia15_program_name);
        int live = live(day);
        // This drains the play started on opening, so later played() calls report only the steps.
        played();
        // Next from the live programme leaves the name on that programme.
        tap(R.id.mixmedia_play_next);
        assertEquals(day.getItem(live).getTitle(), name.getText().toString());
        // Each previous step moves one programme earlier and plays it.
        for (int i = live - 1; i >= 0; i--) {
            tap(R.id.mixmedia_play_pre);
            assertEquals(day.getItem(i).getTitle(), name.getText().toString());
            assertEquals(day.getItem(i).getM3u8(), played());
        }
        // At item 0, previous keeps the name on item 0 and plays nothing.
        tap(R.id.mixmedia_play_pre);
        assertEquals(day.getItem(0).getTitle(), name.getText().toString());
        assertNull(played());
        // Only when item 0 is not live can next move from it to item 1.
        if (live > 0) {
            tap(R.id.mixmedia_play_next);
            assertEquals(day.getItem(1).getTitle(), name.getText().toString());
        }
    }

    @Test
    public void praiseTogglesAndIsKeptOnReopening() {
        // The first pass praises and checks that the favored icon survives a reopen; the second
        // pass unpraises from that state and checks the plain icon.
        for (int praised : new int[]{R.drawable.mixmedia_detail_favored, R.drawable.mixmedia_detail_favor}) {
            open("1");
            tap(R.id.mixmedia_detail_favor);
            assertEquals(praised, icon(activity.findViewById(R.id.mixmedia_detail_favor)));
            controller.pause().stop().destroy();
            open("1");
            assertEquals(praised, icon(activity.findViewById(R.id.mixmedia_detail_favor)));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void commentSignsInAndThePopupPagesTheComments() {
        open("1");
        // Commenting while signed out sets the token and shows the comment popup.
        tap(R.id.mixmedia_detail_comment);
        assertNotNull(Variable.SETTING_USER_TOKEN);
        View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
        RecyclerView list = TestSupport.find(pop, RecyclerViewLayout.class).getRecyclerView();
        // The first page holds 20 comments; scrolling to the last loads 6 more, 26 in all.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertTrue(texts(list.getChildAt(0)).containsAll(List.of("听友小王", "第1条：节目很好听")));
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        assertEquals("第26条：主持人声音真好", ((MixMedia15CommentAdapter) list.getAdapter()).getItem(25).getContent());

        // a channel without comments shows none
        shadowOf(app()).getLatestPopupWindow().dismiss();
        ((ViewPager) activity.findViewById(R.id.detail_viewpager)).setCurrentItem(3);
        // Page 3 is the channel titled "交通广播", which has no comments; the same popup list is
        // expected to empty.
        waitFor(() -> "交通广播".contentEquals(title()));
        tap(R.id.mixmedia_detail_comment);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aWrittenCommentIsListedFirstOnTheScreenAndInThePopup() {
        open("1");
        tap(R.id.mixmedia_detail_comment);
        View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Signed out again, so that the empty send below can be seen to leave the token null.
        Variable.SETTING_USER_TOKEN = null;
        tap(pop.findViewById(R.id.comment_create_btn));
        // The create button starts CommentListActivity, which the test builds from that intent.
        Activity screen = Robolectric.buildActivity(CommentListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = ((SmartRecyclerViewLayout) screen.findViewById(R.id.comment_list)).getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        tap(screen.findViewById(R.id.comment_send));
        assertNull(Variable.SETTING_USER_TOKEN);
        ((TextView) screen.findViewById(R.id.comment_edit)).setText("好节目");
        tap(screen.findViewById(R.id.comment_send));
        // The new comment goes first, by "本地用户", here and then in the reopened popup.
        waitFor(() -> "好节目".equals(((MixMedia15CommentAdapter) list.getAdapter()).getItem(0).getContent()));
        assertEquals("本地用户", ((MixMedia15CommentAdapter) list.getAdapter()).getItem(0).getUsername());
        shadowOf(app()).getLatestPopupWindow().dismiss();
        tap(R.id.mixmedia_detail_comment);
        // pop is the first popup's content view, so this expects the same view to be shown again.
        RecyclerView popList = TestSupport.find(pop, RecyclerViewLayout.class).getRecyclerView();
        waitFor(() -> "好节目".equals(((MixMedia15CommentAdapter) popList.getAdapter()).getItem(0).getContent()));
    }

    @Test
    public void shareLinkIsTheDefaultLinkOrTheContentUrlAndASwipeSwitchesChannel() {
        open("1");
        // Channel 1's content URL already has a query, so _hgOutLink and channel_id follow with &;
        // channel 2's has none and gets ?.
        assertEquals("https://radio.example.com/channel/1?from=app&_hgOutLink=live/livedetail&channel_id=1", share());
        Variable.SHARE_Default_Link = "https://share.example.com/";
        assertEquals("https://share.example.com/pages/live/index.html?id=1", share());
        Variable.SHARE_Default_Link = "";
        // channel 2 keeps five days: two weekdays first
        ((ViewPager) activity.findViewById(R.id.detail_viewpager)).setCurrentItem(1);
        waitFor(() -> "经济广播".contentEquals(title()) && day(0) != null);
        List<String> days = texts(activity.findViewById(R.id.prgram_layout));
        // Tabs for days before yesterday carry weekday labels.
        assertTrue(days.get(0).startsWith("周") && days.get(1).startsWith("周") && "昨天".equals(days.get(2)));
        assertEquals("https://radio.example.com/channel/2?_hgOutLink=live/livedetail&channel_id=2", share());
        // channel 3 keeps sixteen days
        ((ViewPager) activity.findViewById(R.id.detail_viewpager)).setCurrentItem(2);
        waitFor(() -> "音乐广播".contentEquals(title()) && day(0) != null);
        days = texts(activity.findViewById(R.id.prgram_layout));
        // Sixteen days end with yesterday, today and tomorrow at indices 13 to 15.
        assertEquals(List.of("昨天", "今天", "明天"), days.subList(13, 16));
    }

    private String share() {
        tap(R.id.mixmedia_detail_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the actual share intent in EXTRA_INTENT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void bookingSignsInThenAsksForTheCalendarBooksAndCancels() {
        open("1");
        for (View tab : activity.getWindow().getDecorView().getTouchables()) {
            // A click on the "明天" tab among the touchables shows tomorrow's list.
            if (tab instanceof TextView && "明天".contentEquals(((TextView) tab).getText())) {
                tab.performClick();
            }
        }
        waitFor(() -> day(1) != null && row(day(1), 0) != null);
        ImageView order = row(day(1), 0).findViewById(R.id.mixmedia15_order_iv);
        PlayBean bean = adapter(day(1)).getItem(0);
        assertEquals(R.drawable.mixmedia15_order_icon, icon(order));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The resolver returns this one-row cursor for the calendars URI, a calendar with _ID 3.
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(List.of(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{3L}});
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);

        // A tap while signed out only signs in, so no permission is asked yet.
        tap(order);
        assertNotNull(Variable.SETTING_USER_TOKEN);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        tap(order);
        // The next tap asks for permissions with request code 9; a denial toasts and leaves the
        // icon and calendar unchanged.
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(-1);
        assertEquals("需要开启日历权限，才能预约节目", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.mixmedia15_order_icon, icon(order));
        assertTrue(resolver.getInsertStatements().isEmpty());

        tap(order);
        shadowOf(app()).grantPermissions(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Once granted, the event is inserted with DTSTART parsed from dates and start_time as
        // "yyyy-MM-dd HH:mm", and the icon shows booked.
        answer(0);
        assertEquals(R.drawable.mixmedia15_ordered_icon, icon(order));
        ShadowContentResolver.InsertStatement event = resolver.getInsertStatements().get(0);
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getUri());
        assertEquals(DataConvertUtil.stringToTimestamp(bean.getDates() + " " + bean.getStart_time(), "yyyy-MM-dd HH:mm"),
                (long) event.getContentValues().getAsLong(CalendarContract.Events.DTSTART));

        // Tapping a booked programme cancels the booking and toasts its title.
        tap(order);
        assertEquals(R.drawable.mixmedia15_order_icon, icon(order));
        assertEquals("取消预约节目：" + bean.getTitle(), ShadowToast.getTextOfLatestToast());
    }

    /** The system's answer (0 granted, -1 denied) to the permission request. */
    private void answer(int result) {
        // Builds the framework's permission result, names and results, and delivers it under the
        // requestPermissions who with code 9.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 9, Activity.RESULT_OK, data);
    }

    @Test
    public void serverDownShowsTheCachedDay() {
        // The first open caches today's day; the second start waits only for the title, then the
        // server goes down before the day is shown.
        String first = open("1").getItem(0).getTitle();
        controller.pause().stop().destroy();
        start("1");
        waitFor(() -> "新闻广播".contentEquals(title()));
        StubServer.down = true;
        waitFor(() -> day(0) != null);
        assertEquals(first, adapter(day(0)).getItem(0).getTitle());
    }
}
