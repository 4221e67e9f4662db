/*
 * Robolectric tests for the mix list style 12 row UIs (ModMixListStyle12UI4 and UI5), shown as
 * rows of a RecyclerView that sits over a video container. show builds that layout and binds each
 * row in this order: setParams, then setData, setListener(null) and setVideoListener with a shared
 * MixList12OnVideoClicker. It then waits until every row is a child of the list. The tests read
 * tags, visibility, drawables, text colours and the next started intent from the rows. Both the
 * module configuration and the beans are built from JSON, and TestSupport's server is started
 * before each test.
 */
package com.zenbefen.android.factory.ui;

import static com.zenbefen.android.factory.TestSupport.texts;
import static com.zenbefen.android.factory.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.TestSupport;
import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/** Mix list style 12 items in a list, as the README's caller uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ModMixListStyle12Test {

    /**
     * Set again by every show call. opened and the assertions use the activity, and playing
     * searches videoContainer for the player.
     */
    private Activity activity;
    private RecyclerView list;
    private FrameLayout videoContainer;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is set up, so it is running before any row is bound.
        TestSupport.startServer();
        activity = Robolectric.setupActivity(Activity.class);
    }

    private static JSONObject module() throws Exception {
        // The module is copied by reparsing its text. A test can then edit its copy, as the
        // titleSupportJumpDetail test does, without changing the shared ConfigureUtils.config.
        return new JSONObject(ConfigureUtils.config.getJSONObject("modules").getJSONObject("mixlist12").toString());
    }

    /**
     * Takes alternating keys and values, all as strings. For example, bean("title", "t",
     * "module_id", "vod") gives {"title":"t","module_id":"vod"}. An odd count throws when it reads
     * keyValues[i + 1].
     */
    private static Mix12Bean bean(String... keyValues) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put(keyValues[i], keyValues[i + 1]);
        }
        return JsonUtil.getBean(json, Mix12Bean.class);
    }

    /** A list over a video container; each row an item made by create, bound as the README does. */
    private List<View> show(Function<ViewGroup, ModMixListStyle12BaseUI> create, JSONObject module, Mix12Bean... beans) {
        FrameLayout root = new FrameLayout(activity);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        videoContainer = new FrameLayout(activity);
        root.addView(list);
        // The video container is added after the list, so the FrameLayout draws it above the rows.
        root.addView(videoContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.setContentView(root);
        // Every row shares this clicker, which gets the module as a map, the container to play in
        // and the list.
        MixList12OnVideoClicker clicker = new MixList12OnVideoClicker(activity, ConfigureUtils.toMap(module.toString()), videoContainer, list);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ModMixListStyle12BaseUI ui = create.apply(parent);
                ui.setParams(module.toString());
                // The UI object is kept as the item view's tag. onBindViewHolder recovers it from
                // holder.itemView, and a test can recover it from a row, as the rebind test does.
                ui.getItemView().setTag(ui);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // item view.
                return new RecyclerView.ViewHolder(ui.getItemView()) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ModMixListStyle12BaseUI ui = (ModMixListStyle12BaseUI) holder.itemView.getTag();
                ui.setData(beans[position], position);
                ui.setListener(null);
                // Binding passes the row's position to the clicker after setData, the order the
                // rows are expected to be bound in.
                ui.setVideoListener(clicker, position);
            }

            @Override
            public int getItemCount() {
                return beans.length;
            }
        });
        // Rows are taken as getChildAt(i) for bean i. That holds only while the list is unscrolled
        // and every row is laid out, which this wait and the tall screen of @Config cover.
        waitFor(() -> list.getChildCount() == beans.length);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < beans.length; i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Builds a one-row list of a UI4 with the given cssId over the shared module, and returns that
     * row.
     */
    private View ui4(String cssId, Mix12Bean bean) throws Exception {
        return show(p -> new ModMixListStyle12UI4(activity, p, cssId), module(), bean).get(0);
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns. Each call therefore
     * reports only activities started since the last call, and gives null when none were started.
     */
    private String opened() {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : String.valueOf(intent.getData());
    }

    @Test
    public void liveIconForEachLiveCssIdAndNoneWithout() throws Exception {
        // The icons are in cssId order: "35", "36" and "37" map to index 0, 1 and 2.
        int[] icons = {R.drawable.mix12_live_preview, R.drawable.mix12_living, R.drawable.mix12_live_review};
        for (int i = 0; i < 3; i++) {
            ImageView iv = ui4(String.valueOf(35 + i), bean("title", "t")).findViewById(R.id.live_state_iv);
            assertEquals(View.VISIBLE, iv.getVisibility());
            assertEquals(icons[i], Shadows.shadowOf(iv.getDrawable()).getCreatedFromResId());
        }
        // An empty cssId gives no live state, so the icon is hidden.
        assertEquals(View.GONE, ui4("", bean("title", "t")).findViewById(R.id.live_state_iv).getVisibility());
    }

    @Test
    public void titleLinesComeFromTheStyleBlockOfTheCssIdOrBlock4() throws Exception {
        // listStyleData: block "4" gives 1 line, "35" gives 3; "36" has no block and keeps the layout's 2
        String[] ids = {"", "35", "36"};
        int[] lines = {1, 3, 2};
        for (int i = 0; i < 3; i++) {
            TextView title = ui4(ids[i], bean("title", "t")).findViewById(R.id.title_tv);
            // The layout's own value, 2, is kept when the cssId has no style block.
            assertEquals(lines[i], title.getMaxLines());
        }
    }

    @Test
    public void vodItemWithVideoPlaysInlineAndOtherItemsOpenTheirDetail() throws Exception {
        // Row 0 is a vod item with a video URL and row 1 is a news item with an outlink, both
        // bound through the same clicker.
        List<View> rows = show(p -> new ModMixListStyle12UI4(activity, p), module(),
                bean("title", "v", "module_id", "vod", "video", "http://127.0.0.1/v.mp4"),
                bean("title", "n", "module_id", "news", "outlink", "http://127.0.0.1/n"));
        View pic = rows.get(0).findViewById(R.id.index_pic);
        // The picture's tag is the ListVideoBean the row built from the bean's video field, and it
        // is what the click plays.
        ListVideoBean video = (ListVideoBean) pic.getTag();
        assertEquals("http://127.0.0.1/v.mp4", video.getUrl());
        pic.performClick();
        // Inline play puts a VideoPlayerBase into the container; the test waits until one can be
        // found.
        waitFor(() -> TestSupport.find(videoContainer, VideoPlayerBase.class) != null);
        assertEquals(View.VISIBLE, videoContainer.getVisibility());
        assertEquals(video.getUrl(), playing());
        // Playing inline must not also start an activity.
        assertNull(opened());

        // A non-vod row opens its outlink. Its title then turns to the read colour, which shows
        // that the tap was recorded.
        rows.get(1).findViewById(R.id.index_pic).performClick();
        assertEquals("http://127.0.0.1/n", opened());
        TextView title = rows.get(1).findViewById(R.id.title_tv);
        assertEquals(activity.getColor(R.color.mix12_title_read_color), title.getCurrentTextColor());
    }

    @Test
    public void feedItemWithoutVideoLoadsItsDetailsAndThenPlays() throws Exception {
        // Both feed items lack a video field, so their URLs can only come from details the UI
        // loads for them.
        List<View> rows = show(p -> new ModMixListStyle12UI4(activity, p), module(),
                bean("id", "f1", "module_id", "vod", "channelTag", "推荐"),
                bean("id", "f2", "module_id", "vod", "channelTag", "推荐"));
        View pic = rows.get(0).findViewById(R.id.index_pic);
        // The tag is set only once f1's details have arrived, so the test waits for it before
        // reading the URL.
        waitFor(() -> pic.getTag() != null);
        ListVideoBean video = (ListVideoBean) pic.getTag();
        assertTrue(video.getUrl().endsWith("/video/f1.mp4"));
        pic.performClick();
        waitFor(() -> TestSupport.find(videoContainer, VideoPlayerBase.class) != null);
        assertEquals(video.getUrl(), playing());

        // f2's details have no video: its picture gets no tag and no click
        TestSupport.settle();
        View other = rows.get(1).findViewById(R.id.index_pic);
        assertNull(other.getTag());
        assertFalse(other.hasOnClickListeners());
    }

    @Test
    public void aDetailAnsweredAfterTheRowIsReboundStaysWithItsOwnItem() throws Exception {
        // The row is first bound to a vod item that has a video, which gives the picture a tag.
        // The rebinding below must clear that tag.
        View row = ui4("", bean("module_id", "vod", "video", "http://127.0.0.1/v.mp4"));
        ModMixListStyle12BaseUI ui = (ModMixListStyle12BaseUI) row.getTag();
        Mix12Bean f1 = bean("id", "f1", "module_id", "vod", "channelTag", "推荐");
        Mix12Bean f2 = bean("id", "f2", "module_id", "vod", "channelTag", "推荐");
        for (Mix12Bean b : new Mix12Bean[]{f1, f2}) {
            // The row is rebound to f1 and then to f2 before either detail answer arrives, so f1's
            // answer comes back for a row that now shows f2.
            ui.setData(b, 0);
            // Each bind is setData followed by setVideoListener, the same order onBindViewHolder
            // uses, but with no clicker.
            ui.setVideoListener(null, 0);
        }
        TestSupport.settle();
        assertTrue(f1.getVideo().endsWith("/video/f1.mp4"));
        assertNull(f2.getVideo());
        // f1's answer is stored on its own bean only. The row now shows f2, which has no video, so
        // the picture keeps no tag.
        assertNull(row.findViewById(R.id.index_pic).getTag());
    }

    @Test
    public void commentStripShowsTheCommentsOrHidesWhenThereAreNone() throws Exception {
        // Built with getBeanList because bean() only makes string values, and this item needs a
        // nested commentList array.
        Mix12Bean withComments = JsonUtil.getBeanList("[{\"title\":\"热评\",\"commentList\":[{\"title\":\"评论一\"},{\"title\":\"评论二\"}]}]", Mix12Bean.class).get(0);
        List<View> rows = show(p -> new ModMixListStyle12UI5(activity, p), module(), withComments, bean("title", "无评论"));
        RecyclerView strip = rows.get(0).findViewById(R.id.comment_recycler);
        // The inner comment list lays out its rows later; the test waits until both comment rows
        // exist before reading the texts.
        waitFor(() -> strip.getChildCount() == 2);
        // texts yields the row's texts in order: the item title first, then each comment.
        assertEquals(Arrays.asList("热评", "评论一", "评论二"), texts(rows.get(0)));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.comment_recycler).getVisibility());
        assertEquals(Arrays.asList("无评论"), texts(rows.get(1)));
    }

    @Test
    public void titleOpensTheDetailOnlyWithTitleSupportJumpDetail() throws Exception {
        // With the module's own attrs, tapping the comment title opens the bean's outlink.
        Mix12Bean bean = bean("title", "热评", "outlink", "http://127.0.0.1/c");
        show(p -> new ModMixListStyle12UI5(activity, p), module(), bean).get(0).findViewById(R.id.comment_title).performClick();
        assertEquals("http://127.0.0.1/c", opened());

        JSONObject off = module();
        // The edit applies only to this copy of the module, which is the one passed to the second
        // show.
        off.getJSONObject("attrs").put("titleSupportJumpDetail", "0");
        show(p -> new ModMixListStyle12UI5(activity, p), off, bean).get(0).findViewById(R.id.comment_title).performClick();
        // The first opened() call has already taken the earlier intent, so null here means the
        // second tap started nothing.
        assertNull(opened());
    }

    /**
     * Robolectric's shadow returns the path that was set on the VideoView found inside the video
     * container.
     */
    private String playing() {
        return Shadows.shadowOf(TestSupport.find(videoContainer, VideoView.class)).getVideoPath();
    }
}
