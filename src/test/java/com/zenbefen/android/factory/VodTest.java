/*
 * Robolectric tests, on a 360 by 900 dp screen, for the vod tab of MainActivity: a
 * ModMixMediaStyle18VodFragment with a column list and a child fragment in R.id.container holding
 * the chosen column's video list. setUp starts the stub server and saves the module's attrs from
 * the shared ConfigureUtils.config as JSON text, and tearDown puts them back, because a test edits
 * that object in place. open builds the activity, clicks the first view with text "点播" and takes
 * the second fragment; the helpers below reach the columns, the child fragment and its videos
 * through it. The tests cover switching columns, a detach during loading, paging, the search
 * button, and cached data while the server is down.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestSupport.texts;
import static com.zenbefen.android.factory.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.fragment.ModMixMediaStyle18VodFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class VodTest {

    private MainActivity activity;
    private ModMixMediaStyle18VodFragment vod;
    /**
     * Kept as text so later puts and removes on the live object cannot change the copy.
     */
    private String savedAttrs;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        savedAttrs = attrs().toString();
    }

    @After
    public void tearDown() throws Exception {
        // Replaces attrs with a fresh object parsed from the saved text, undoing edits to the
        // shared static config before the next test.
        ConfigureUtils.config.getJSONObject("modules").getJSONObject("mixmedia18vod").put("attrs", new JSONObject(savedAttrs));
    }

    private static JSONObject attrs() throws Exception {
        return ConfigureUtils.config.getJSONObject("modules").getJSONObject("mixmedia18vod").getJSONObject("attrs");
    }

    /** Opens the app and taps the vod tab. */
    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<View> tabs = new ArrayList<>();
        // Matches views whose text contains "点播"; only the first match is tapped.
        activity.getWindow().getDecorView().findViewsWithText(tabs, "点播", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        // Assumes the vod fragment is the second in the activity's fragment list.
        vod = (ModMixMediaStyle18VodFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    private RecyclerView columns() {
        return vod.getView().findViewById(R.id.channel_recycler);
    }

    private View column(int position) {
        return columns().getLayoutManager().findViewByPosition(position);
    }

    private Fragment sub() {
        // The child fragment lives in the vod fragment's own manager, not the activity's.
        return vod.getChildFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView videos() {
        // The child fragment's root view is expected to be the SmartRecyclerViewLayout.
        return ((SmartRecyclerViewLayout) sub().getView()).getRecyclerView();
    }

    private int videoCount() {
        // Gives -1 while the child fragment or its view is absent, so waitFor can poll before it
        // exists without a NullPointerException.
        return sub() == null || sub().getView() == null ? -1 : videos().getAdapter().getItemCount();
    }

    private View video(int position) {
        return videos().getLayoutManager().findViewByPosition(position);
    }

    private void tap(View view) {
        // Advances the looper a second before each click.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private void openShowingColumnsAndFirstPage() {
        open();
        // Waits for the 3 columns and a 20-row first page, and for the last column and first video
        // to be laid out.
        waitFor(() -> columns().getAdapter().getItemCount() == 3 && column(2) != null && videoCount() == 20 && video(0) != null);
    }

    @Test
    public void columnsAndTheChosenColumnsVideosShowAndAVideoOpensItsOutlink() {
        openShowingColumnsAndFirstPage();
        assertEquals(Arrays.asList("新闻", "纪录片", "综艺"), texts(columns()));
        // The first column is selected without a tap.
        assertTrue(column(0).isSelected());
        assertEquals(Arrays.asList("新闻视频1", "03:07"), texts(video(0)));
        tap(video(0));
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().endsWith("/vod/101"));

        Fragment first = sub();
        tap(column(1));
        // The second column has 3 videos.
        waitFor(() -> videoCount() == 3 && video(2) != null);
        assertTrue(column(1).isSelected() && !column(0).isSelected());
        assertEquals(Arrays.asList("纪录片1", "2024-05-01"), texts(video(0)));
        tap(column(0));
        waitFor(() -> videoCount() == 20 && video(0) != null);
        // Switching back reuses the first child fragment instance, which still shows its 20 rows.
        assertSame(first, sub());
        assertEquals("新闻视频1", texts(video(0)).get(0));
    }

    @Test
    public void columnsAnsweredWhileTheTabIsDetachedOpenTheFirstColumnOnATap() {
        open();
        RecyclerView columns = columns();
        // Detaches before the columns answer arrives; the local reference to the old recycler is
        // what receives it.
        activity.getSupportFragmentManager().beginTransaction().detach(vod).commitNow();
        waitFor(() -> columns.getAdapter().getItemCount() == 3);
        activity.getSupportFragmentManager().beginTransaction().attach(vod).commitNow();
        // After attach, column(0) reads from the recreated view.
        waitFor(() -> column(0) != null);
        tap(column(0));
        waitFor(() -> videoCount() == 20);
    }

    @Test
    public void loadMoreAppendsFromTheRowsShownAndAnEmptyPageEndsPaging() {
        openShowingColumnsAndFirstPage();
        // Scrolling to the last row of the first page loads more, adding 3 rows for 23 in all.
        videos().scrollToPosition(19);
        waitFor(() -> videoCount() == 23);
        videos().scrollToPosition(22);
        // Reaching row 22 loads again; the empty page shows the single no_more_data toast.
        waitFor(() -> video(22) != null && ShadowToast.shownToastCount() == 1);
        // Row 20 is "新闻视频21", so the second page continues after the 20 rows shown.
        assertEquals("新闻视频21", texts(video(20)).get(0));
        assertEquals(activity.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        videos().scrollToPosition(0);
        waitFor(() -> video(0) != null);
        videos().scrollToPosition(22);
        waitFor(() -> video(22) != null);
        TestSupport.settle();
        // Scrolling to the end again after paging stopped shows no second toast and leaves 23
        // rows.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(23, videoCount());
    }

    @Test
    public void searchShowsOnlyWithALinkAndNotHiddenAndOpensTheLink() throws Exception {
        // Without a search link the button stays hidden.
        attrs().remove("vodSearchLink");
        open();
        assertEquals(View.GONE, vod.getView().findViewById(R.id.img_search).getVisibility());
        // A link with hiddenSearchBtn set to "1" still hides the button.
        attrs().put("vodSearchLink", "http://127.0.0.1/search").put("hiddenSearchBtn", "1");
        open();
        assertEquals(View.GONE, vod.getView().findViewById(R.id.img_search).getVisibility());
        // With hiddenSearchBtn "0" the button shows and opens the link.
        attrs().put("hiddenSearchBtn", "0");
        open();
        View search = vod.getView().findViewById(R.id.img_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        tap(search);
        assertEquals("http://127.0.0.1/search", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void cachedColumnsAndFirstPageShowWhileTheServerIsDown() {
        openShowingColumnsAndFirstPage();
        // The server goes down after one full load, so the second open must show cached data.
        StubServer.down = true;
        openShowingColumnsAndFirstPage();
        // Gives the failing requests half a second to return before checking that no load_failure
        // text appears.
        TestSupport.settle();
        assertEquals(Arrays.asList("新闻", "纪录片", "综艺"), texts(columns()));
        assertEquals("新闻视频1", texts(video(0)).get(0));
        assertFalse(texts(vod.getView()).contains(activity.getString(R.string.load_failure)));
    }
}
