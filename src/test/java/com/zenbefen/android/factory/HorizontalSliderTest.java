/*
 * Robolectric tests for the horizontal slider component. Each test builds the slider on a plain
 * activity from a module-data map and the two-item ITEMS list, then waits until both cards are
 * laid out. It then checks titles, card size, text size and what a tap on a card starts. A tap's
 * result is the data string of the next activity started on the application, so tap gives null
 * when nothing was started. setUp clears the static user token, which lets the MXU test see a
 * first tap sign in and a second tap open the encoded link.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestSupport.find;
import static com.zenbefen.android.factory.TestSupport.texts;
import static com.zenbefen.android.factory.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.comp.CompHorizontalSliderViewStyle1;
import com.zenbefen.android.factory.comp.bean.MusicDoo;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HorizontalSliderTest {

    /**
     * Two cards: position 0 links with id=7 and position 1 with id=8. The MXU test expects 7 as
     * m_channel_id after tapping position 0.
     */
    private static final String ITEMS = "[{\"title\":\"新闻\",\"outlink\":\"https://example.com/news?id=7\"},"
            + "{\"title\":\"音乐\",\"outlink\":\"https://example.com/music?id=8\"}]";
    /**
     * The link that an MXU tap must start with; the encoded MusicDoo follows data=.
     */
    private static final String MXU = "https://mxu.example.com/h5?data=";
    private RecyclerView list;

    @Before
    public void setUp() {
        // This is static state shared across tests, so each test starts signed out, and the MXU
        // test can see the token go from null to set.
        Variable.SETTING_USER_TOKEN = null;
    }

    /** What the README's example does: create, set the module data, load; then placed on a screen. */
    private void show(String attrs) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompHorizontalSliderViewStyle1 slider = CompHorizontalSliderViewStyle1.getInstance(activity);
        // The only per-test input is the attrs object under CompHorizontalSliderView; uniqueid
        // stays fixed.
        slider.module_data = ConfigureUtils.toMap("{\"uniqueid\":\"slider1\",\"attrs\":{\"CompHorizontalSliderView\":" + attrs + "}}");
        slider.load(JsonUtil.getBeanList(ITEMS, NewsBean.class));
        activity.setContentView(slider);
        // The RecyclerView is looked up after setContentView so that it is attached; waiting for
        // two children lets tap and getChildAt rely on both cards existing.
        list = find(slider, RecyclerView.class);
        waitFor(() -> list.getChildCount() == 2);
    }

    /** Taps the card and gives the link that it opened, or null. */
    private String tap(int position) {
        list.getChildAt(position).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap sees only what its own
        // click started.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void loadShowsACardPerItemWithItsTitleAndTheStyledSize() throws Exception {
        show("{\"titleFontSize\":\"12\"}");
        assertEquals(Arrays.asList("新闻", "音乐"), texts(list));
        View card = list.getChildAt(1);
        // The width is a quarter of Variable.WIDTH less 60dp, and the height is a fixed 22dp;
        // titleFontSize does not change either.
        assertEquals((Variable.WIDTH - SizeUtils.dp2px(60)) / 4, card.getWidth());
        assertEquals(SizeUtils.dp2px(22), card.getHeight());
        TextView name = card.findViewById(R.id.tv_name_h_style1);
        // titleFontSize "12" is read as sp, so the expected pixels come from the display metrics;
        // the 0.01 delta absorbs float rounding.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, card.getResources().getDisplayMetrics());
        assertEquals(size, name.getTextSize(), 0.01f);
    }

    @Test
    public void aTapWithoutMxuOutlinkOpensTheItemsOutlink() throws Exception {
        show("{}");
        assertEquals("https://example.com/music?id=8", tap(1));
    }

    @Test
    public void withMxuOutlinkATapSignsInFirstThenOpensTheEncodedMusicDoo() throws Exception {
        show("{\"mxuOutlink\":\"" + MXU + "\",\"mxuPrefix\":\"m_\"}");
        // A signed-out first tap starts nothing and sets SETTING_USER_TOKEN; only the second tap
        // opens the link.
        assertNull(tap(0));
        assertNotNull(Variable.SETTING_USER_TOKEN);
        String link = tap(0);
        assertTrue(link, link.startsWith(MXU));
        String data = Uri.parse(link).getQueryParameter("data");
        // The data parameter is standard Base64 of the MusicDoo JSON, and each key carries the
        // mxuPrefix "m_".
        JSONObject doo = new JSONObject(new String(java.util.Base64.getDecoder().decode(data)));
        assertEquals("7", doo.getString("m_channel_id"));
        assertEquals(Variable.SETTING_USER_ID, doo.getString("m_user_id"));
        assertEquals(Variable.SETTING_USER_NAME, doo.getString("m_user_nickname"));
        // isNull holds for an absent key or a JSON null, so either passes.
        assertTrue(doo.isNull("m_user_headimgurl"));
    }

    @Test
    public void musicDooKeepsTheOldChannelIdForAValueWithoutIdAndEscapesItsText() throws Exception {
        // An empty prefix leaves the keys unprefixed, as the startsWith check on "channel_id"
        // shows.
        MusicDoo doo = new MusicDoo("");
        doo.setChannel_id("a?id=7");
        // A value without an id parameter, and then null, must each leave the 7 taken from
        // "a?id=7" in place.
        doo.setChannel_id("https://example.com/plain");
        doo.setChannel_id(null);
        // Quotes and a backslash must survive a round trip through toString and JSONObject, so
        // toString has to escape them.
        doo.setUser_nickname("say \"hi\" \\");
        assertTrue(doo.toString(), doo.toString().startsWith("{\"channel_id\":\"7\""));
        assertEquals("say \"hi\" \\", new JSONObject(doo.toString()).getString("user_nickname"));
    }
}
