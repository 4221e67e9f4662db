/*
 * Robolectric tests of the subscriptions module's all and subscribed tabs against the stub server.
 * Each test starts signed out with an empty follow map and opens MainActivity on a tab by its
 * text. tearDown destroys the activity so it stops answering later tests' events. follow() signs
 * in, follows sites through the server route directly and signs out again, so a test begins with
 * server-side follows but no token. Rows are compared as lists of their visible texts.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestSupport.texts;
import static com.zenbefen.android.factory.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** The all and subscribed tabs of the subscriptions module. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HarvestSubscribeTest {

    /**
     * Kept so tearDown can drive the activity through pause, stop and destroy; every test sets it
     * through openTab.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private String server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Variable.SETTING_USER_TOKEN = null;
        SubscribeActionUtil.subscribeMap.clear();
    }

    /** Pages of an earlier test, still registered for events, must not answer this test's events. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void openTab(String name) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        for (View tab : activity.getWindow().getDecorView().getTouchables()) {
            if (tab instanceof TextView && name.contentEquals(((TextView) tab).getText())) {
                tab.performClick();
            }
        }
    }

    /** The stand-in user follows the sites through the follow route, then is signed out. */
    private void follow(String... siteIds) throws Exception {
        // The follow URLs below rely on goLogin leaving Variable.SETTING_USER_TOKEN set.
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).goLogin("harvest9", null, null);
        for (String id : siteIds) {
            try (InputStream in = new URL(server + "harvest9/subscribe?subscribe=1&site_id=" + id + "&access_token=" + Variable.SETTING_USER_TOKEN).openStream()) {
                // Reading the whole body makes each request finish before the next one starts.
                in.readAllBytes();
            }
        }
        // Clearing the token signs the app out while the server keeps the follows.
        Variable.SETTING_USER_TOKEN = null;
    }

    private static void tap(View view) {
        // Advancing the main looper by one second first lets pending posts and delayed work run
        // before the click.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private RecyclerView left() {
        return activity.findViewById(R.id.list_left_rcy);
    }

    private RecyclerView right() {
        // The right list is the SmartRecyclerViewLayout found by type inside the container.
        return TestSupport.find(activity.findViewById(R.id.list_right_container), SmartRecyclerViewLayout.class).getRecyclerView();
    }

    /** The rows of a list as their texts. */
    private static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new java.util.ArrayList<>();
        // A null list gives no rows; only laid-out children count, not every adapter item.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private boolean rightShows(List<List<String>> expected) {
        // Each step is null-checked because the right side may not be built yet while waitFor
        // polls.
        return activity.findViewById(R.id.list_right_container) != null
                && TestSupport.find(activity.findViewById(R.id.list_right_container), SmartRecyclerViewLayout.class) != null
                && rows(right()).equals(expected);
    }

    private View followButton(int row) {
        return right().getChildAt(row).findViewById(R.id.harvest9_subscribe_list_subscribe_tv);
    }

    @Test
    public void allPageShowsACategorysSubscriptionsAndFollowsAndUnfollows() {
        openTab("全部");
        // Six categories on the left; the right shows the first category's single site, not yet
        // followed.
        waitFor(() -> rows(left()).size() == 6 && rightShows(List.of(List.of("城市日报", "本市新闻", "1200人关注", "+ 关注"))));
        assertEquals(List.of("新闻"), rows(left()).get(0));
        // The first category starts selected.
        assertTrue(left().getChildAt(0).isSelected());

        tap(left().getChildAt(1));
        waitFor(() -> rightShows(List.of(List.of("财经观察", "财经快讯", "860人关注", "+ 关注"))));
        assertTrue(left().getChildAt(1).isSelected() && !left().getChildAt(0).isSelected());

        // signed out: the follow signs in first, then follows
        tap(followButton(0));
        // The same row now reads 已关注, and the sign-in must have set a token.
        waitFor(() -> rightShows(List.of(List.of("财经观察", "财经快讯", "860人关注", "已关注"))));
        assertTrue(Variable.SETTING_USER_TOKEN != null);
        // A second tap on the same button unfollows.
        tap(followButton(0));
        waitFor(() -> rightShows(List.of(List.of("财经观察", "财经快讯", "860人关注", "+ 关注"))));
    }

    /**
     * A taller screen, so the user centre's list can lay out all three rows.
     */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void aRowOpensItsUserCentreWithItsContentsAndAFollowSignsInFirst() {
        List<String> row = List.of("城市日报", "本市新闻", "1200人关注", "+ 关注");
        openTab("全部");
        waitFor(() -> rightShows(List.of(row)));
        tap(right().getChildAt(0));
        // The user centre is built from the intent that the row tap recorded.
        ActivityController<ModHarvestStyle9UserCenterActivity> centre = Robolectric.buildActivity(ModHarvestStyle9UserCenterActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup();
        RecyclerView site = centre.get().findViewById(R.id.harvest9_user_center_site);
        RecyclerView list = centre.get().<SmartRecyclerViewLayout>findViewById(R.id.smartRecyclerViewLayout).getRecyclerView();
        waitFor(() -> rows(site).size() == 1 && rows(list).size() == 3);
        assertEquals(row, rows(site).get(0));
        assertEquals(List.of(List.of("城市日报", "+ 关注", "城市公园改造完成", "1200", "3"), List.of("城市日报", "+ 关注", "老街区迎来新商户", "75", "12"),
                List.of("城市日报", "+ 关注", "地铁站点新增出口", "990", "9")), rows(list));

        tap(site.getChildAt(0).findViewById(R.id.harvest9_subscribe_list_subscribe_tv));
        // Following from the header row also changes the contents list, as row 2 shows.
        waitFor(() -> rows(site).get(0).contains("已关注") && rows(list).size() == 3 && rows(list).get(2).contains("已关注"));
        assertTrue(Variable.SETTING_USER_TOKEN != null);
        // Destroyed here because tearDown handles only the main activity.
        centre.pause().stop().destroy();
    }

    @Test
    public void ownListSignsInAndAnUnfollowRemovesTheRow() throws Exception {
        // Three sites are followed on the server before the app opens.
        follow("1", "2", "3");
        openTab("全部");
        waitFor(() -> rows(left()).size() == 6 && right().getChildCount() == 1);
        // The last category is the user's own list.
        assertEquals(List.of("我的订阅"), rows(left()).get(5));
        tap(left().getChildAt(5));
        waitFor(() -> rows(right()).size() == 3);
        assertEquals(List.of(List.of("城市日报", "本市新闻", "1200人关注", "已关注"), List.of("财经观察", "财经快讯", "860人关注", "已关注")), rows(right()).subList(0, 2));

        // the last row is unfollowed while the first row's answer waits for the main thread
        tap(followButton(0));
        // This is a real-time sleep, so background work goes on while the main looper is not
        // advanced.
        Thread.sleep(1000);
        // performClick is called directly, without tap, so the looper does not run the first
        // answer before this click.
        followButton(2).performClick();
        // Waits for two entries in the follow map and only the middle row left on the right.
        waitFor(() -> SubscribeActionUtil.subscribeMap.size() == 2 && rightShows(List.of(List.of("财经观察", "财经快讯", "860人关注", "已关注"))));
    }

    @Test
    public void serverDownShowsTheFailureViewAndATapLoadsAgain() {
        // While this static flag is set, the stub fails requests; it is set back to false before
        // the reload.
        StubServer.down = true;
        openTab("全部");
        String failureText = activity.getString(R.string.load_failure);
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(failureText));
        assertTrue(rows(left()).isEmpty());
        StubServer.down = false;
        View failure = null;
        // The failure view is found among the touchables by its text.
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && failureText.contentEquals(((TextView) v).getText())) {
                failure = v;
            }
        }
        tap(failure);
        // An extra half second of looper time for the reload the tap started.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> rows(left()).size() == 6 && right().getChildCount() == 1);
        assertFalse(texts(activity.getWindow().getDecorView()).contains(failureText));
    }

    @Test
    public void subscribedPageSignsInListsTheSubscriptionsAndAnOpenedRowLosesItsUnreadCount() throws Exception {
        follow("2", "1");
        openTab("已订阅");
        View loginLayout = activity.findViewById(R.id.login_layout);
        // The subscribed tab first shows a login prompt, because follow() left the app signed out.
        assertTrue(loginLayout.isShown() && texts(loginLayout).contains("登录后查看你的订阅"));

        // Tapping the login button signs in and loads the list.
        tap(activity.findViewById(R.id.submit_login_btn));
        SmartRecyclerViewLayout list = activity.findViewById(R.id.smartRecyclerViewLayout);
        waitFor(() -> rows(list.getRecyclerView()).size() == 2);
        assertFalse(loginLayout.isShown());
        // The third text of each row is the unread count.
        assertEquals(List.of(List.of("城市日报", "3篇文章", "2"), List.of("财经观察", "3篇文章", "3")), rows(list.getRecyclerView()));

        tap(list.getRecyclerView().getChildAt(1));
        // Opening row 1 removes its count, leaving two texts.
        waitFor(() -> rows(list.getRecyclerView()).get(1).equals(List.of("财经观察", "3篇文章")));
        // The other row keeps its count.
        assertEquals(List.of("城市日报", "3篇文章", "2"), rows(list.getRecyclerView()).get(0));
    }
}
