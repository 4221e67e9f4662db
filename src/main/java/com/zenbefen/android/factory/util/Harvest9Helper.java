/*
 * Builds the image slider header of a SmartRecyclerViewLayout from a JSON array and supplies
 * static helpers that turn a Harvest9ItemBean into share and comment bundles, detail outlinks and
 * statistics beans. The constructor fixes the slide height once from the module's aspect ratio.
 * adapterSliderData then creates or reuses the header, and each slide's image and tap handling are
 * set lazily through the slider's load callback. getDetailJoinByBean may rewrite the bean's id and
 * outlink, so later reads of that bean see the changed values.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.Harvest9ItemBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Harvest9Helper {

    private Context mContext;
    private Map<String, String> module_data;
    private int slideHeight;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;

    public Harvest9Helper(Context context, Map<String, String> module_data, SmartRecyclerViewLayout smartRecyclerViewLayout) {
        this.mContext = context;
        this.module_data = module_data;
        this.smartRecyclerViewLayout = smartRecyclerViewLayout;
        String sliderAspectRatio = ModuleData.getSliderAspectRatio(module_data, "0.563");
        // Slide height is the screen width times the configured ratio, defaulting to "0.563". For
        // example, 1080 * 0.563 = 608.04, truncated to 608.
        slideHeight = (int) (Variable.WIDTH * ConvertUtils.toFloat(sliderAspectRatio));
    }

    /**
     * Parses infoData as a JSON array of slide items. Malformed JSON or any other exception is
     * printed and swallowed, leaving the header as it was.
     */
    public void adapterSliderData(String infoData) {
        try {
            final ArrayList<Harvest9ItemBean> slideList = Harvest9JsonUtil.getItemBeanList(new JSONArray(infoData));
            final ArrayList<String> titles = new ArrayList<>();
            // An empty result removes the header entirely instead of showing an empty slider.
            if (ListUtils.isEmpty(slideList)) {
                smartRecyclerViewLayout.removeHeaderView();
                return;
            }
            for (int i = 0; i < slideList.size(); i++) {
                titles.add(slideList.get(i).getTitle());
            }
            // Reuses the header already installed so repeated data loads refresh one slider. A new
            // one is built only when none exists, and the method gives up if the module yields no
            // slider.
            SliderImageViewBase sliderImageView = (SliderImageViewBase) smartRecyclerViewLayout.getHeaderView();
            if (null == sliderImageView) {
                sliderImageView = getSlideImage();
                if (null == sliderImageView) {
                    return;
                }
            }
            //设置轮播图
            smartRecyclerViewLayout.setHeaderView(sliderImageView);
            sliderImageView.setVisibility(View.VISIBLE);
            sliderImageView.setTitles(titles);
            sliderImageView.setHeadItems(slideList);
            // Images are not loaded here. The slider calls back per index, and initImageView binds
            // that slide from slideList.
            sliderImageView.setImages(slideList.size(), new LoadImageCallback() {

                @Override
                public void loadImage(int index, final SliderImageViewItem item) {
                    initImageView(slideList, index, item);
                }
            });
            sliderImageView.show(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SliderImageViewBase getSlideImage() {
        SliderImageViewBase sliderImageView = CompUtil.getSliderImage(mContext, module_data);
        if (null != sliderImageView) {
            sliderImageView.setAttr(mContext, module_data, Variable.WIDTH, slideHeight);
            sliderImageView.setPageIndicator(0);
            sliderImageView.setVisibility(View.VISIBLE);
            return sliderImageView;
        } else {
            return null;
        }
    }

    private void initImageView(List<Harvest9ItemBean> slideList, int index, SliderImageViewItem item) {
        Harvest9ItemBean bean = slideList.get(index);
        try {
            ImageView slideImage = item.getImageView();
            // Loads the slide image at the full slide size computed in the constructor.
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), slideImage, ImageLoaderUtil.loading_400, Variable.WIDTH, slideHeight);
            slideImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> maps = new HashMap<>();
                    // Reports an ad click only when the slide is an ad, ad reporting is enabled
                    // and the ad response is present.
                    if (bean.isAd() && Variable.IS_OPEN_ADHUB && null != bean.getResponse()) {
                        Util.AdHubClickEvent(bean.getResponse());
                    }
                    if (!TextUtils.isEmpty(bean.getOutlink())) {
                        NewsJsonUtil.onNewsStatiticsAction(mContext, bean);
                    }

                    maps.put("id", bean.getId());
                    maps.put("title", bean.getTitle());
                    maps.put("content_fromid", bean.getContent_fromid());
                    maps.put("moduleSignForApi", module_data.get("uniqueid"));
                    // Navigates using the bean's own outlink when present, with a link joined from
                    // module_id and the map above supplied alongside it. The visit is then
                    // recorded in browse history.
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", maps), bean.getOutlink(), "", null);

                    BrowseHistoryDBUtil.save(Util.getFinalDb(), bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(),
                            bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不显示0
     *
     * @param str
     * @return
     */
    public static String getText(String str) {
        // Both "0" and an empty or null string become "", so a count of zero is shown as blank;
        // "12" is returned unchanged.
        if (TextUtils.equals(str, "0") || TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    public static Bundle getShareBundle(Harvest9ItemBean bean) {
        // Returns null when there is no bean or no title, so callers must handle a missing bundle.
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            return null;
        }
        String shareUrl = "";
        // A share link from ShareUtils is tried only when a share URL prefix is configured.
        // Otherwise the fallback below builds the link.
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            shareUrl = ShareUtils.getShareLink(bean.getModule_id(), bean.getId(), null, null);
        }

        if (Util.isEmpty(shareUrl)) {
            if (Util.isEmpty(bean.getContent_url())) {
                shareUrl = "";
            } else {
                shareUrl = bean.getContent_url();
            }
            String bundle_id = bean.getBundle_id();
            if (!TextUtils.isEmpty(bundle_id)) {
                String outlink = "";
                // Maps bundle_id to a detail route: "vod" to video, "news" to news and "tuji" to
                // photos. Any other value leaves outlink empty, yet the query below is still
                // appended.
                if (TextUtils.equals(bundle_id, "vod")) {
                    outlink = "vod/VideoDetail";
                } else if (TextUtils.equals(bundle_id, "news")) {
                    outlink = "news/NewsDetail";
                } else if (TextUtils.equals(bundle_id, "tuji")) {
                    outlink = "tuji/PhotosDetail";
                }
                // Without a default share link, the route is appended to content_url with the
                // right separator. For example, a content_url without "?", bundle "news" and id 5
                // gives "?_hgOutLink=news/NewsDetail&id=5" on the end.
                if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                    if (shareUrl.contains("?")) {
                        shareUrl += "&_hgOutLink=" + outlink + "&id=" + bean.getId();
                    } else {
                        shareUrl += "?_hgOutLink=" + outlink + "&id=" + bean.getId();
                    }
                } else {
                    // With a default share link, vod and news items both point to the news page
                    // and tuji to the photos page. Other bundle ids keep content_url.
                    if (TextUtils.equals(bundle_id, "vod")) {
                        shareUrl = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + bean.getId();
                    } else if (TextUtils.equals(bundle_id, "news")) {
                        shareUrl = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + bean.getId();
                    } else if (TextUtils.equals(bundle_id, "tuji")) {
                        shareUrl = Variable.SHARE_Default_Link + "pages/tuji/index.html?id=" + bean.getId();
                    }
                }

            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putString("content_url", shareUrl);
        bundle.putString("content", Variable.briefPrefix + ShareUtils.getShareContent(bean.getBrief()));
        bundle.putString("title", bean.getTitle() + Variable.titlePostfix);
        // The share image is requested at 640x480 dp.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(bean.getImgUrl(), Util.toDip(640), Util.toDip(480)));
        bundle.putBoolean("showCopyLink", true);
        return bundle;
    }

    public static Bundle getCommentBundle(Harvest9ItemBean bean, String module_sign) {
        Bundle data = new Bundle();
        data.putString("cmid", bean.getId());
        data.putString("app_uniqueid", bean.getBundle_id());
        data.putString("mod_uniqueid", bean.getModule_id());
        data.putString("content_id", bean.getContent_fromid());
        data.putString("column_id", bean.getColumn_id());
        data.putString("column_name", bean.getColumn_name());
        data.putString("content_title", bean.getTitle());
        data.putSerializable("CloudStatisticsbean", getCloudStatiticsBean(bean));

        Map<String, String> maps = new HashMap<>();
        maps.put("id", bean.getId());
        maps.put("title", bean.getTitle());
        maps.put("site_id", bean.getSite_id());
        maps.put("content_fromid", bean.getContent_fromid());
        maps.put("moduleSignForApi", module_sign);
        String outlink = Go2Util.join(bean.getModule_id(), "", maps);
        // module_sign must not be null, since contains is called on it.
        boolean isPlus = module_sign.contains("_plus");



        // When the sign is not a plus module, the first path segment of the bean's outlink decides
        // instead, or of the joined link when the bean has none. For example,
        // "news_plus/NewsDetail?id=3" splits to "news_plus", which counts as plus.
        if (!isPlus) {
            if(!TextUtils.isEmpty(bean.getOutlink())){
                String[] analysis = bean.getOutlink().split("/");
                isPlus = analysis.length > 0 && analysis[0].contains("_plus");
            }else {
                if(!TextUtils.isEmpty(outlink)){
                    String[] analysis = outlink.split("/");
                    isPlus = analysis.length > 0 && analysis[0].contains("_plus");
                }
            }
        }

        // Plus content also carries the site id so comments are tied to that site.
        if (isPlus) {
            data.putString("platformType", "plus");
            data.putString("site_id", bean.getSite_id());
        }
        return data;
    }

    public static String getDetailJoinByBean(Harvest9ItemBean bean, String module_sign, Map<String, String> module_data) {
        Map<String, String> maps = new HashMap<>();
        // The map captures the id before the "special" rewrite below, so the joined link keeps the
        // original id.
        maps.put("id", bean.getId());
        maps.put("title", bean.getTitle());
        maps.put("site_id", bean.getSite_id());
        maps.put("content_fromid", bean.getContent_fromid());
        maps.put("moduleSignForApi", module_sign);
        String module_id = bean.getModule_id();

        if (TextUtils.isEmpty(bean.getOutlink())) {
            // With no outlink on the bean, module attrs "module_go" may map module_id to a route.
            // The default "0" is not a JSON object, so parsing throws, the exception is printed
            // and the bean stays unchanged.
            String module_go = ConfigureUtils.getMultiValue(module_data, "attrs/module_go", "0");
            try {
                JSONObject jsonObject = new JSONObject(module_go);
                String join = jsonObject.optString(module_id);
                if (!TextUtils.isEmpty(join)) {
                    if ("special".equals(module_id)) {
                        //专题详情只能取origin_id
                        bean.setId(bean.getOrigin_id());
                    }
                    // Stores the route plus the id on the bean itself, e.g. a route "news/Detail"
                    // and id 7 give "news/Detail?id=7".
                    String outlink = join + "?id=" + bean.getId();
                    bean.setOutlink(outlink);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The returned value is always this joined link. The bean's outlink is updated separately,
        // and each branch below changes only one of the two.
        String outlink = Go2Util.join(module_id, "", maps);
        String tempOutLink = bean.getOutlink();

        // For a plus module sign, the marker goes onto the bean's outlink when it has one without
        // the marker. For example, "a/b" becomes "a/b?platformType=plus" while the returned link
        // is unchanged. Otherwise the marker goes onto the returned link.
        if(module_sign.contains("_plus")){
            if(!TextUtils.isEmpty(tempOutLink) && !tempOutLink.contains("platformType=plus")){
                if(tempOutLink.contains("?")){
                    tempOutLink += "&platformType=plus";
                }else {
                    tempOutLink += "?platformType=plus";
                }
                bean.setOutlink(tempOutLink);
            }else {
                if(!TextUtils.isEmpty(outlink) && !outlink.contains("platformType=plus")){
                    if(outlink.contains("?")){
                        outlink += "&platformType=plus";
                    }else {
                        outlink += "?platformType=plus";
                    }
                }
            }
        }else {
            // For other signs, the marker is added only when the first path segment of the link
            // contains "_plus", and it is always appended with "&".
            if(!TextUtils.isEmpty(tempOutLink) && !tempOutLink.contains("&platformType=plus")){
                String[] analysis = tempOutLink.split("/");
                if (analysis.length > 0 && analysis[0].contains("_plus")) {
                    tempOutLink += "&platformType=plus";
                    bean.setOutlink(tempOutLink);
                }
            }else {
                if(!TextUtils.isEmpty(outlink) && !outlink.contains("&platformType=plus")){
                    String[] analysis = outlink.split("/");
                    if (analysis.length > 0 && analysis[0].contains("_plus")) {
                        outlink += "&platformType=plus";
                    }
                }
            }

        }

        return outlink;
    }

    /**
     * Returns null for a null item.
     */
    public static CloudStatisticsShareBean getCloudStatiticsBean(Harvest9ItemBean item) {
        CloudStatisticsShareBean bean = null;
        if (item != null) {
            bean = new CloudStatisticsShareBean();
            bean.setSite_id(item.getSite_id());
            bean.setBundle_id(item.getBundle_id());
            bean.setColumn_id(item.getColumn_id());
            bean.setColumn_name(item.getColumn_name());
            bean.setContent_fromid(item.getContent_fromid());
            bean.setContent_id(item.getContent_id());
            bean.setPublish_time(item.getPublish_time());
            bean.setTitle(item.getTitle());
            bean.setModule_id(item.getModule_id());
            bean.setContent_type(String.valueOf(CloudContentType.content));
            bean.setId(item.getId());
            // content_id is set earlier from getContent_id but replaced here: items from "youliao"
            // use infoId and others use id, with an empty string when the source is empty.
            if (TextUtils.equals("youliao", item.getFrom())) {
                bean.setContent_id(Util.isEmpty(item.getInfoId()) ? "" : item.getInfoId());
            } else {
                bean.setContent_id(Util.isEmpty(item.getId()) ? "" : item.getId());
            }
            bean.setPraise_num(item.getPraise_num());

        }
        return bean;
    }

    /**
     * Returns null unless both the item and the player are given.
     */
    public static CloudStatisticsShareBean getCloudStatiticsVideoBean(Harvest9ItemBean item, VideoPlayerOfRecyclerView videoPlayerOfRecyclerView) {
        CloudStatisticsShareBean bean = null;
        if (item != null && videoPlayerOfRecyclerView != null) {
            bean = new CloudStatisticsShareBean();
            bean.setId(item.getId());
            bean.setSite_id(item.getSite_id());
            bean.setContent_id(item.getContent_id());
            bean.setContent_fromid(item.getContent_fromid());
            bean.setTitle(item.getTitle());
            bean.setColumn_id(item.getColumn_id());
            bean.setColumn_name(item.getColumn_name());
            bean.setBundle_id(item.getBundle_id());
            // Playback position divided by 1000 with integer division, e.g. 75500 gives "75".
            bean.setData_num(String.valueOf(videoPlayerOfRecyclerView.getVideoPlayer().getCurrentPosition() / 1000));
            bean.setContent_type(String.valueOf(CloudContentType.content));
        }
        return bean;
    }

}
