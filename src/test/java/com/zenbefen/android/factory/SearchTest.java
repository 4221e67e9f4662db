/*
 * Robolectric tests for the harvest1 search screen, run against the stub server. setUp asks
 * Go2Util to open "harvest1/ModHarvestStyle1Search", builds ModHarvestStyle1SearchActivity from
 * the intent it recorded, and keeps the edit field, the button and the result list. search submits
 * a key as a keyboard search action, results reads the visible texts of the list, and idle
 * advances the main looper by a second. The tests cover the grid of results, the empty state, the
 * button switching between 取消 and 搜索, clearing the field, and the failure toasts with the server
 * down and with no network.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestSupport.texts;
import static com.zenbefen.android.factory.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ModHarvestStyle1SearchActivity activity;
    private EditText edit;
    /**
     * The button's label and action depend on whether the field has text.
     */
    private TextView button;
    private SmartRecyclerViewLayout list;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Robolectric records the activity start instead of launching it, so the intent is taken
        // from the shadow app on the next line.
        Go2Util.goTo(app, "harvest1/ModHarvestStyle1Search", "", "", null);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(ModHarvestStyle1SearchActivity.class, intent).setup().get();
        edit = activity.findViewById(R.id.harvest1_search_edittext);
        button = activity.findViewById(R.id.harvest1_search_cancle);
        list = activity.findViewById(R.id.harvest1_search_list);
    }

    private List<String> results() {
        // texts skips views that are not visible and texts that are empty.
        return texts(list.getRecyclerView());
    }

    private void search(String key) {
        edit.setText(key);
        // Acts as pressing the keyboard's search key, not the button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private void idle() {
        // Moves the looper clock on a second, running tasks posted with delays up to then.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void searchShowsTheMatchingGroupsInAFourColumnGridAndAnItemOpensItsOutlink() {
        // Lets delayed work run before checking that the soft keyboard is shown.
        idle();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(Shadows.shadowOf(imm).isSoftInputVisible());
        search("新闻");
        waitFor(() -> results().size() == 4);
        assertEquals(List.of("电视直播", "新闻频道", "广播", "新闻广播"), results());
        GridLayoutManager grid = (GridLayoutManager) list.getRecyclerView().getLayoutManager();
        // Position 0 fills all four columns while position 1 takes one, so the first entry spans
        // the grid's width.
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));

        // Position 3 is "新闻广播", which opens the detail activity with id "1".
        grid.findViewByPosition(3).performClick();
        Intent open = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ModMixMediaStyle15Detail1Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
    }

    @Test
    public void aKeyWithNoMatchShowsTheEmptyState() {
        search("无此频道");
        // A key with no match produces the same toast as a failed request.
        waitFor(() -> ShadowToast.showedToast("数据有误，请重试"));
        // Reads the whole layout rather than its recycler, since the empty-state text sits in the
        // SmartRecyclerViewLayout.
        assertEquals(List.of(app.getString(R.string.list_empty)), texts(list));
    }

    @Test
    public void theButtonSearchesWhileTheFieldHasTextAndOtherwiseCloses() {
        // The empty field labels the button 取消.
        assertEquals("取消", button.getText().toString());
        edit.setText("音乐");
        assertEquals("搜索", button.getText().toString());
        // With text in the field the click searches instead of closing.
        button.performClick();
        waitFor(() -> results().size() == 4);
        assertEquals(List.of("电视直播", "音乐频道", "广播", "音乐广播"), results());

        edit.setText("");
        assertEquals("取消", button.getText().toString());
        idle();
        button.performClick();
        // With the field empty again the click closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearEmptiesTheFieldAndHidesTheResults() {
        search("交通");
        waitFor(() -> results().size() == 4);
        View clear = activity.findViewById(R.id.harvest1_search_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", edit.getText().toString());
        // Clearing hides the clear button, hides the list and empties its adapter.
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void aFailedSearchShowsTheEmptyStateAndSaysNetErrorOnlyOffline() {
        // The stub fails requests while the network still looks present, so only the generic toast
        // is expected, not net_error.
        StubServer.down = true;
        search("新闻");
        waitFor(() -> ShadowToast.showedToast("数据有误，请重试"));
        assertFalse(ShadowToast.showedToast(app.getString(R.string.net_error)));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app show net_error on the next failed search.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        search("新闻");
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.net_error)));
        assertEquals(List.of(app.getString(R.string.list_empty)), texts(list));
    }
}
