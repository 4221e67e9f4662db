/*
 * Robolectric tests for the live channel list on MainActivity's start screen, and for the
 * elapsed-time bar drawn by the row adapter. open builds MainActivity and takes the first
 * SmartRecyclerViewLayout in its window; rows and row read the adapter count and the laid-out
 * views. The tests cover a first page of 20 channels and loading more on scroll, and the single
 * toast when an empty page ends paging. They also cover the cached first page and the failure text
 * with StubServer.down set. Last, they check the bar width worked out from a row's start and next
 * times.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestSupport.texts;
import static com.zenbefen.android.factory.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.MixMedia18LiveChannelAdapter;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.stub.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class LiveTvListTest {

    private MainActivity activity;
    private SmartRecyclerViewLayout list;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = TestSupport.find(activity.getWindow().getDecorView(), SmartRecyclerViewLayout.class);
    }

    private int rows() {
        return list.getRecyclerView().getAdapter().getItemCount();
    }

    private View row(int position) {
        return list.getRecyclerView().getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void startShowsTheLiveTabWithTheServersChannels() {
        open();
        // Row 4 must be laid out as well, since its icon is checked below.
        waitFor(() -> rows() == 20 && row(4) != null);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("直播"));
        List<String> first = texts(row(0));
        assertEquals("综合频道", first.get(0));
        // A row's texts are the channel name, then two pairs of an HH:mm time and a programme
        // title.
        assertTrue(first.get(1).matches("\\d\\d:\\d\\d") && first.get(2).startsWith("综合"));
        assertTrue(first.get(3).matches("\\d\\d:\\d\\d") && first.get(4).startsWith("综合"));
        assertEquals(R.drawable.mixmedia18_live_name_ig, icon(row(0)));
        // Row 4 is an audio-only channel, so its icon differs from that of a video channel such as
        // row 0.
        assertEquals(R.drawable.mixmedia18_icon_audio_only, icon(row(4)));
    }

    private static int icon(View row) {
        ImageView iv = row.findViewById(R.id.mixmedia18_live_channel_ig);
        // getCreatedFromResId gives the resource id the drawable was loaded from, which lets icons
        // be compared by id.
        return Shadows.shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadMoreAppendsFromTheRowsShownAndAnEmptyPageEndsPaging() {
        open();
        waitFor(() -> rows() == 20);
        // Scrolling to the last of 20 rows loads the next page, which holds two more channels, 22
        // in all.
        list.getRecyclerView().scrollToPosition(19);
        waitFor(() -> rows() == 22);
        list.getRecyclerView().scrollToPosition(21);
        waitFor(() -> row(20) != null);
        assertEquals("都市频道", texts(row(20)).get(0));

        // the end of the list asks again and gets an empty page, which ends paging
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(activity.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        list.getRecyclerView().scrollToPosition(0);
        waitFor(() -> row(0) != null);
        list.getRecyclerView().scrollToPosition(21);
        waitFor(() -> row(21) != null);
        TestSupport.settle();
        // Scrolling up and back down to the end must not ask again: the toast count stays 1 and
        // the row count stays 22.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(22, rows());
    }

    @Test
    public void cachedFirstPageShowsWhileTheServerIsDown() {
        open();
        waitFor(() -> rows() == 20);
        // With the server down, the second open can only show the first page that the first open
        // cached.
        StubServer.down = true;
        open();
        waitFor(() -> rows() == 20 && row(0) != null);
        assertEquals("综合频道", texts(row(0)).get(0));
    }

    @Test
    public void failureShowsWithNothingCachedAndTheServerDown() {
        StubServer.down = true;
        open();
        waitFor(() -> texts(list).contains(activity.getString(R.string.load_failure)));
        // The failure text appears inside the list view while its adapter stays empty.
        assertEquals(0, rows());
    }

    @Test
    public void elapsedBarIsTheFractionGoneFullAboveOneATenthAtZero() throws Exception {
        // now is minutes since midnight. d is half the smaller gap to either end of the day, so
        // every time below stays in 0..1439. For example, now=600 gives d=min(600,839)/2=300.
        int now = LocalTime.now().toSecondOfDay() / 60;
        int d = Math.min(now, 1439 - now) / 2;
        Activity a = Robolectric.setupActivity(Activity.class);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        MixMedia18LiveChannelAdapter adapter = new MixMedia18LiveChannelAdapter(a, "mixmedia18");
        // With now=600 and d=300, the rows are 600-900 (nothing gone, floored to a tenth), 300-900
        // (half gone, 0.5) and 300-301 (long over, capped at full).
        adapter.appendData(Arrays.asList(bean(now, now + d), bean(now - d, now + d), bean(now - d, now - d + 1)));
        rv.setAdapter(adapter);
        a.setContentView(rv);
        waitFor(() -> rv.getChildCount() == 3);
        TestSupport.settle();
        float[] expected = {0.1f, 0.5f, 1f};
        for (int i = 0; i < 3; i++) {
            View row = rv.getChildAt(i);
            // The expected bar width is the background's measured width times the fraction,
            // truncated to an int.
            int max = row.findViewById(R.id.mixmedia3_list_item_progress_bg).getMeasuredWidth();
            assertTrue(max > 0);
            assertEquals((int) (max * expected[i]), row.findViewById(R.id.mixmedia18_live_item_progress).getLayoutParams().width);
        }
    }

    private static MixMediaBean bean(int start, int end) throws Exception {
        return JsonUtil.getBean(new JSONObject().put("name", "n").put("time", hhmm(start)).put("nexttime", hhmm(end)), MixMediaBean.class);
    }

    private static String hhmm(int minutes) {
        // Formats minutes since midnight as HH:mm; for example, 605 gives "10:05".
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }
}
