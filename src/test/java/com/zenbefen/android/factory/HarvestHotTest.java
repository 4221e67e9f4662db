/*
 * Robolectric tests of MainActivity's hot tab against the stub server. They cover the slide row
 * and first page, load more, outlinks, following a site while signed out, inline video and the
 * sort grid. Each test starts signed out, with the follow map and refresh time cleared. It opens
 * the tab by clicking the text 热门, then waits until the list holds 11 rows with row 2 laid out.
 * The tall screen lets several rows lay out at once, so row lookups return views.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestSupport.texts;
import static com.zenbefen.android.factory.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HarvestHotTest {

    private MainActivity activity;
    private SmartRecyclerViewLayout list;
    private String server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // These statics outlive a single test in the same process, so the token, refresh time and
        // follow map are reset before each test.
        Variable.SETTING_USER_TOKEN = null;
        Variable.Mix12SubscribeRefreshTime = 0;
        SubscribeActionUtil.subscribeMap.clear();
    }

    /** MainActivity on the hot tab, with the slides and the first page shown. */
    private void openHotTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (View tab : activity.getWindow().getDecorView().getTouchables()) {
            if (tab instanceof TextView && "热门".contentEquals(((TextView) tab).getText())) {
                tab.performClick();
            }
        }
        list = activity.findViewById(R.id.smartRecyclerViewLayout);
        // 11 rows means the slide row plus the first page; a non-null row 2 means layout has run.
        waitFor(() -> rows() == 11 && row(2) != null);
    }

    private int rows() {
        return list.getRecyclerView().getAdapter().getItemCount();
    }

    private View row(int position) {
        // Returns null for a row that is not laid out, so callers wait or scroll first.
        return list.getRecyclerView().getLayoutManager().findViewByPosition(position);
    }

    private boolean followed(int position) {
        TextView button = row(position).findViewById(R.id.harvest9_item_subscribe);
        // True when the row's button shows the harvest_subscribe string.
        return button.getText().toString().equals(activity.getString(R.string.harvest_subscribe));
    }

    @Test
    public void hotTabShowsTheSlidesAndTheFirstPageAndLoadMoreAppends() {
        openHotTab();
        ViewPager slides = TestSupport.find(row(0), ViewPager.class);
        assertEquals(3, slides.getAdapter().getCount());
        assertTrue(texts(row(0)).contains("春季花展开幕"));
        assertEquals(List.of("城市日报", "+ 关注", "城市公园改造完成", "1200", "3"), texts(row(1)));
        assertEquals(List.of("财经观察", "+ 关注", "一季度经济数据发布", "860"), texts(row(2)));
        // a slide and a row open their outlinks
        TestSupport.find(slides, ImageView.class).performClick();
        assertEquals(server + "news/101.html", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        row(1).performClick();
        assertEquals(server + "news/1.html", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());

        // Scrolling near the end triggers load more, which appends two rows, bringing the count to
        // 13.
        list.getRecyclerView().scrollToPosition(10);
        waitFor(() -> rows() == 13);
        list.getRecyclerView().scrollToPosition(12);
        waitFor(() -> row(12) != null);
        assertEquals("游泳馆恢复开放", texts(row(12)).get(2));
    }

    @Test
    public void followSignedOutSignsInFollowsAndMarksEveryRowOfThatSite() {
        openHotTab();
        assertFalse(followed(1));
        row(1).findViewById(R.id.harvest9_item_subscribe).performClick();
        // Rows 1 and 3 both change after one click, while row 2 stays as it was.
        waitFor(() -> followed(1) && followed(3));
        assertNotNull(Variable.SETTING_USER_TOKEN);
        assertFalse(followed(2));

        // the server keeps the follow for the signed-in user
        openHotTab();
        assertTrue(followed(1) && followed(3));
        assertFalse(followed(2));
    }

    @Test
    public void tappingAVideoPicturePlaysItInlineUntilItsRowLeaves() {
        openHotTab();
        row(2).findViewById(R.id.harvest9_item_pic).performClick();
        ViewGroup container = activity.findViewById(R.id.video_container);
        VideoView video = TestSupport.find(container, VideoView.class);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(server + "video/2.mp4", Shadows.shadowOf(video).getVideoPath());

        // Scrolling row 2 out of view should hide the video container.
        list.getRecyclerView().scrollToPosition(10);
        waitFor(() -> container.getVisibility() == View.GONE);
    }

    @Test
    public void sortGridShowsTheSortsAndATapOpensTheOutlink() {
        openHotTab();
        // The grid is the sort container's first child.
        RecyclerView grid = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.harvest9_sort_container)).getChildAt(0);
        // Waits until six children are laid out, one for each sort label.
        waitFor(() -> grid.getChildCount() == 6);
        assertEquals(List.of("新闻", "财经", "文化", "体育", "生活", "我的订阅"), texts(grid));
        grid.getChildAt(1).performClick();
        assertEquals(server + "sort/2.html", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
