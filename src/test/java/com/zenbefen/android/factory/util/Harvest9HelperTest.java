/*
 * Robolectric tests for the three rules in Harvest9Helper that the hot page's rows depend on. They
 * cover the content_url placed in the share bundle, the outlink written by getDetailJoinByBean and
 * the platformType of the comment bundle. Every bean starts from id "5" and title "t", and extra
 * key-value pairs override those defaults. Two static share settings are set inside the tests and
 * reset after each one, so the order of the tests does not matter.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.bean.Harvest9ItemBean;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The rules that the hot page's rows rest on: share link, detail link and comment platform. */
@RunWith(RobolectricTestRunner.class)
public class Harvest9HelperTest {

    /**
     * Pairs are applied after the defaults, so bean("title", "") replaces the title with an empty
     * one while the id stays "5".
     */
    private static Harvest9ItemBean bean(String... keyValues) throws Exception {
        JSONObject obj = new JSONObject().put("id", "5").put("title", "t");
        for (int i = 0; i < keyValues.length; i += 2) {
            obj.put(keyValues[i], keyValues[i + 1]);
        }
        return JsonUtil.getBean(obj, Harvest9ItemBean.class);
    }

    private static String shareLink(Harvest9ItemBean bean) {
        // The share link is read from the content_url of the bundle that getShareBundle returns.
        return Harvest9Helper.getShareBundle(bean).getString("content_url");
    }

    @After
    public void tearDown() {
        // Both values are static and some tests set them, so each is put back to "" to keep the
        // next test from seeing them.
        ShareVariable.share_url_prefix = "";
        Variable.SHARE_Default_Link = "";
    }

    @Test
    public void shareLinkComesFromThePrefixElseTheContentUrlElseTheDefaultLink() throws Exception {
        // A bean with an empty title gets no share bundle at all.
        assertNull(Harvest9Helper.getShareBundle(bean("title", "")));
        assertEquals("http://a/d?x=1&_hgOutLink=news/NewsDetail&id=5", shareLink(bean("content_url", "http://a/d?x=1", "bundle_id", "news")));
        assertEquals("http://a/d?_hgOutLink=vod/VideoDetail&id=5", shareLink(bean("content_url", "http://a/d", "bundle_id", "vod")));
        // Without a bundle_id the content_url is shared unchanged.
        assertEquals("http://a/d", shareLink(bean("content_url", "http://a/d")));
        Variable.SHARE_Default_Link = "https://h5/";
        // Once a default link is set, tuji items share the default link plus
        // "pages/tuji/index.html?id=5". Live items still share their content_url.
        assertEquals("https://h5/pages/tuji/index.html?id=5", shareLink(bean("content_url", "http://a/d", "bundle_id", "tuji")));
        assertEquals("http://a/d", shareLink(bean("content_url", "http://a/d", "bundle_id", "live")));
        ShareVariable.share_url_prefix = "https://s/";
        assertEquals("https://s/news?id=5", shareLink(bean("module_id", "news", "content_url", "http://a/d", "bundle_id", "tuji")));
    }

    @Test
    public void detailLinkTakesModuleGoAndTheMarkerOfThePlusPlatform() throws Exception {
        // attrs is a JSON string inside the map, and its module_go maps each module_id to a detail
        // path.
        Map<String, String> module = Map.of("attrs", "{\"module_go\":{\"news\":\"news/NewsDetail\",\"special\":\"special/SpecialDetail\"}}");
        Harvest9ItemBean news = bean("module_id", "news");
        Harvest9Helper.getDetailJoinByBean(news, "harvest9", module);
        // With no outlink, the outlink becomes path + "?id=" + id, which here is
        // "news/NewsDetail?id=5".
        assertEquals("news/NewsDetail?id=5", news.getOutlink());
        Harvest9ItemBean special = bean("module_id", "special", "origin_id", "77");
        Harvest9Helper.getDetailJoinByBean(special, "harvest9", module);
        // A special item uses origin_id, 77, and not its id.
        assertEquals("special/SpecialDetail?id=77", special.getOutlink());

        Harvest9ItemBean linked = bean("module_id", "news", "outlink", "news/NewsDetail?id=5");
        Harvest9Helper.getDetailJoinByBean(linked, "harvest9_plus", module);
        // An existing outlink is kept. The sign "harvest9_plus" adds "&platformType=plus" to it.
        assertEquals("news/NewsDetail?id=5&platformType=plus", linked.getOutlink());
        String join = Harvest9Helper.getDetailJoinByBean(bean("module_id", "vod"), "h_plus", Map.of());
        // With an empty module map the path falls back to "vod/". Only the start and the plus
        // marker are checked, not the middle.
        assertTrue(join.startsWith("vod/?") && join.endsWith("&platformType=plus"));
        Harvest9ItemBean plusLink = bean("outlink", "abc_plus/Detail?id=1");
        Harvest9Helper.getDetailJoinByBean(plusLink, "harvest9", module);
        // The plus marker is also added when the outlink's first segment, "abc_plus", carries it,
        // even if the sign "harvest9" does not.
        assertEquals("abc_plus/Detail?id=1&platformType=plus", plusLink.getOutlink());
    }

    @Test
    public void commentBundleIsOfThePlusPlatformBySignOrByTheOutlinksFirstSegment() throws Exception {
        // A sign such as "x_plus" marks the bundle as plus, and the next line checks that site_id
        // is still carried in the bundle.
        assertEquals("plus", Harvest9Helper.getCommentBundle(bean("site_id", "3"), "x_plus").getString("platformType"));
        assertEquals("3", Harvest9Helper.getCommentBundle(bean("site_id", "3"), "x_plus").getString("site_id"));
        assertEquals("plus", Harvest9Helper.getCommentBundle(bean("outlink", "abc_plus/D?id=1"), "harvest9").getString("platformType"));
        // "_plus" found only after the first slash of the outlink does not count, so no
        // platformType key is added.
        assertFalse(Harvest9Helper.getCommentBundle(bean("outlink", "news/abc_plus"), "harvest9").containsKey("platformType"));
        // A module_id such as "m_plus" also marks the comment bundle as plus.
        assertEquals("plus", Harvest9Helper.getCommentBundle(bean("module_id", "m_plus"), "harvest9").getString("platformType"));
    }
}
