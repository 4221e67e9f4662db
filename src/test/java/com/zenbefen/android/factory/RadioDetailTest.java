package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestSupport.texts;
import static com.zenbefen.android.factory.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class RadioDetailTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ModMixMediaStyle15Detail1Activity> controller;
    private ModMixMediaStyle15Detail1Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        Variable.SETTING_USER_TOKEN = null;
        Variable.SHARE_Default_Link = "";
    }

    /** Runs the main looper with its clock (the screen loads a day after a delay) until the condition holds. */
    private static void run(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Starts the screen that a radio row's tap opens. */
    private void start(String id) {
        Go2Util.goTo(app, "", "mixmedia15/ModMixMediaStyle15Detail1?id=" + id, "", null);
        controller = Robolectric.buildActivity(ModMixMediaStyle15Detail1Activity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private SmartRecyclerViewLayout open(String id) {
        start(id);
        run(() -> day(0) != null);
        return day(0);
    }

    /** The list of the schedule zone days from today, once it holds that day's programmes of the shown channel. */
    private SmartRecyclerViewLayout day(int zone) {
        ViewGroup pager = activity.findViewById(R.id.program_layout);
        String title = title().toString();
        for (int i = 0; i < pager.getChildCount(); i++) {
            SmartRecyclerViewLayout list = TestSupport.find(pager.getChildAt(i), SmartRecyclerViewLayout.class);
            MixMedia15ProgramAdapter adapter = adapter(list);
            if (adapter != null && adapter.getItem(0).getDates().equals(LocalDate.now().plusDays(zone).toString())
                    && adapter.getItem(0).getChannel_name().equals(title)) {
                return list;
            }
        }
        return null;
    }

    private CharSequence title() {
        return TestSupport.find(activity.getWindow().getDecorView(), ActionBar.class).getTitleView().getText();
    }

    private static MixMedia15ProgramAdapter adapter(SmartRecyclerViewLayout list) {
        return (MixMedia15ProgramAdapter) list.getRecyclerView().getAdapter();
    }

    private static View row(SmartRecyclerViewLayout list, int position) {
        return list.getRecyclerView().getLayoutManager().findViewByPosition(position);
    }

    private static int live(MixMedia15ProgramAdapter adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ("1".equals(adapter.getItem(i).getZhi_play())) {
                return i;
            }
        }
        throw new AssertionError("no programme on air");
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps after the half second in which a second tap is ignored. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The url of the last AudioService play. */
    private String lastPlayedUrl() {
        String url = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if ("play".equals(i.getStringExtra("state"))) {
                url = i.getStringExtra("url");
            }
        }
        return url;
    }

    @Test
    public void detailShowsTheChannelTheDayTabsAndTodayWithTheLiveProgrammeHighlightedAndPlayed() {
        SmartRecyclerViewLayout today = open("2");
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(List.of("经济广播", "昨天", "今天", "明天")));
        int live = live(adapter(today));
        PlayBean bean = adapter(today).getItem(live);
        run(() -> row(today, live) != null);
        assertEquals(List.of(bean.getStime() + "-" + bean.getEnd_time(), bean.getTitle(), "直播中"), texts(row(today, live)));
        assertEquals(0xFFEF4850, ((TextView) row(today, live).findViewById(R.id.item_name)).getCurrentTextColor());
        assertTrue(bean.getM3u8().endsWith("/stream/radio2.m3u8"));
        assertEquals(bean.getM3u8(), lastPlayedUrl());

        // swiping to the third channel (five days kept) switches the title, the day tabs and the schedule
        ((ViewPager) activity.findViewById(R.id.detail_viewpager)).setCurrentItem(2);
        run(() -> day(0) != null && lastPlayedUrl() != null);
        List<String> texts = texts(activity.getWindow().getDecorView());
        int yesterday = texts.indexOf("昨天");
        assertTrue(texts.contains("音乐广播") && texts.get(yesterday - 1).startsWith("周") && texts.get(yesterday - 2).startsWith("周"));
    }

    @Test
    public void nextAndPreviousStepThroughTheScheduleAndStopAtItsEnds() {
        MixMedia15ProgramAdapter day = adapter(open("1"));
        int live = live(day);
        TextView name = activity.findViewById(R.id.mixmedia15_program_name);
        lastPlayedUrl();
        tap(activity.findViewById(R.id.mixmedia_play_next));
        assertEquals(day.getItem(live).getTitle(), name.getText().toString());
        for (int i = live - 1; i >= 0; i--) {
            tap(activity.findViewById(R.id.mixmedia_play_pre));
            assertEquals(day.getItem(i).getTitle(), name.getText().toString());
            assertEquals(day.getItem(i).getM3u8(), lastPlayedUrl());
        }
        tap(activity.findViewById(R.id.mixmedia_play_pre));
        assertEquals(day.getItem(0).getTitle(), name.getText().toString());
        assertNull(lastPlayedUrl());
        if (live > 0) {
            tap(activity.findViewById(R.id.mixmedia_play_next));
            assertEquals(day.getItem(1).getTitle(), name.getText().toString());
        }
    }

    @Test
    public void praiseTogglesAndIsKeptWhenTheScreenOpensAgain() {
        for (int favored : new int[]{R.drawable.mixmedia_detail_favored, R.drawable.mixmedia_detail_favor}) {
            open("1");
            tap(activity.findViewById(R.id.mixmedia_detail_favor));
            assertEquals(favored, icon(activity.findViewById(R.id.mixmedia_detail_favor)));
            controller.pause().stop().destroy();
            open("1");
            assertEquals(favored, icon(activity.findViewById(R.id.mixmedia_detail_favor)));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void commentButtonSignsInAndThePopupListsTheFirstPageAndLoadsTheNext() {
        open("1");
        tap(activity.findViewById(R.id.mixmedia_detail_comment));
        assertNotNull(Variable.SETTING_USER_TOKEN);
        RecyclerView list = TestSupport.find(shadowOf(app).getLatestPopupWindow().getContentView(), RecyclerViewLayout.class).getRecyclerView();
        run(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        List<String> first = texts(list.getChildAt(0));
        assertEquals(List.of("听友小王", "第1条：节目很好听"), List.of(first.get(0), first.get(2)));
        list.scrollToPosition(19);
        run(() -> list.getAdapter().getItemCount() == 26);
        list.scrollToPosition(25);
        run(() -> list.getLayoutManager().findViewByPosition(25) != null);
        assertTrue(texts(list.getLayoutManager().findViewByPosition(25)).contains("第26条：主持人声音真好"));
    }

    @Test
    public void shareHandsTheChooserTheDefaultLinkOrTheContentUrlWithItsQuery() {
        open("1");
        assertEquals("https://radio.example.com/channel/1?from=app&_hgOutLink=live/livedetail&channel_id=1", share());
        Variable.SHARE_Default_Link = "https://share.example.com/";
        assertEquals("https://share.example.com/pages/live/index.html?id=1", share());
        Variable.SHARE_Default_Link = "";
        ((ViewPager) activity.findViewById(R.id.detail_viewpager)).setCurrentItem(1);
        run(() -> day(0) != null);
        assertEquals("https://radio.example.com/channel/2?_hgOutLink=live/livedetail&channel_id=2", share());
    }

    private String share() {
        tap(activity.findViewById(R.id.mixmedia_detail_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void bookingSignsInFirstThenAsksForTheCalendarBooksAtTheStartAndASecondTapCancels() {
        open("1");
        for (View tab : activity.getWindow().getDecorView().getTouchables()) {
            if (tab instanceof TextView && "明天".contentEquals(((TextView) tab).getText())) {
                tab.performClick();
            }
        }
        run(() -> day(1) != null && row(day(1), 0) != null);
        ImageView order = row(day(1), 0).findViewById(R.id.mixmedia15_order_iv);
        PlayBean bean = adapter(day(1)).getItem(0);
        assertEquals(R.drawable.mixmedia15_order_icon, icon(order));
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(List.of(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{3L}});
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        ShadowActivity shadow = shadowOf(activity);

        tap(order);
        assertNotNull(Variable.SETTING_USER_TOKEN);
        assertNull(shadow.getLastRequestedPermission());

        tap(order);
        assertEquals(9, shadow.getLastRequestedPermission().requestCode);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("需要开启日历权限，才能预约节目", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.mixmedia15_order_icon, icon(order));
        assertTrue(resolver.getInsertStatements().isEmpty());

        tap(order);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(R.drawable.mixmedia15_ordered_icon, icon(order));
        ShadowContentResolver.InsertStatement event = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getUri());
        assertEquals(3L, (long) event.getContentValues().getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals(DataConvertUtil.stringToTimestamp(bean.getDates() + " " + bean.getStart_time(), "yyyy-MM-dd HH:mm"),
                (long) event.getContentValues().getAsLong(CalendarContract.Events.DTSTART));

        tap(order);
        assertEquals(R.drawable.mixmedia15_order_icon, icon(order));
        assertEquals("取消预约节目：" + bean.getTitle(), ShadowToast.getTextOfLatestToast());
    }

    /** The system's answer to the calendar permission request. */
    private void answer(int result) {
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 9, Activity.RESULT_OK, data);
    }

    @Test
    public void withTheServerDownTheScheduleComesFromTheCache() {
        String first = adapter(open("1")).getItem(0).getTitle();
        controller.pause().stop().destroy();
        start("1");
        run(() -> "新闻广播".contentEquals(title()));
        StubServer.down = true;
        run(() -> day(0) != null);
        assertEquals(first, adapter(day(0)).getItem(0).getTitle());
    }
}
