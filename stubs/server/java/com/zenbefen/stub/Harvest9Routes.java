package com.zenbefen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subscriptions (harvest style 9) routes: the hot slides, the hot content (each item with its site
 * and the signed-in user's follow state), a site and its content (site_id), the sort list, and
 * follow / unfollow, which needs the user's token and keeps the followed sites per token.
 */
class Harvest9Routes {

    /** access_token to the site ids that user follows; emptied when the server (re)starts */
    static final Map<String, Set<String>> follows = new ConcurrentHashMap<>();

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("harvest9/hot_slides", request -> absolute(request, harvest(request).getJSONArray("slides"), "imgUrl", "outlink"));
        routes.put("harvest9/sort_list", request -> absolute(request, harvest(request).getJSONArray("sorts"), "indexpic", "outlink"));
        routes.put("harvest9/hot_content", Harvest9Routes::content);
        routes.put("harvest9/subscribe", Harvest9Routes::subscribe);
        routes.put("harvest9/site", request -> {
            JSONObject site = site(request, request.get("site_id", ""));
            return site == null ? error("NO_SITE", "no site " + request.get("site_id", "")) : site;
        });
        routes.put("harvest9/site_content", Harvest9Routes::content);
    }

    static JSONObject harvest(StubServer.Request request) throws Exception {
        return request.data.getJSONObject("harvest9");
    }

    /** Copies of the objects with the given keys made absolute URLs. */
    static JSONArray absolute(StubServer.Request request, JSONArray list, String... keys) throws Exception {
        JSONArray result = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = new JSONObject(list.getJSONObject(i).toString());
            for (String key : keys) {
                if (obj.has(key)) {
                    obj.put(key, request.url(obj.getString(key)));
                }
            }
            result.put(obj);
        }
        return result;
    }

    /** The site of siteId with the user's follow state, or null. */
    static JSONObject site(StubServer.Request request, String siteId) throws Exception {
        JSONArray sites = absolute(request, harvest(request).getJSONArray("sites"), "indexpic");
        for (int i = 0; i < sites.length(); i++) {
            if (sites.getJSONObject(i).getString("site_id").equals(siteId)) {
                boolean followed = follows.getOrDefault(request.get("access_token", ""), Set.of()).contains(siteId);
                return sites.getJSONObject(i).put("is_subscribe", followed ? "1" : "0");
            }
        }
        return null;
    }

    /** A page of content (of site_id when given); each item carries its site as subscribeBean. */
    static JSONArray content(StubServer.Request request) throws Exception {
        JSONArray contents = harvest(request).getJSONArray("contents"), list = new JSONArray();
        String siteId = request.get("site_id", "");
        for (int i = 0; i < contents.length(); i++) {
            if (siteId.isEmpty() || siteId.equals(contents.getJSONObject(i).getString("site_id"))) {
                list.put(contents.get(i));
            }
        }
        JSONArray page = absolute(request, request.page(list), "imgUrl", "video", "outlink");
        for (int i = 0; i < page.length(); i++) {
            JSONObject item = page.getJSONObject(i);
            item.put("subscribeBean", site(request, item.getString("site_id")));
        }
        return page;
    }

    /** Follows (subscribe=1) or unfollows (subscribe=0) the site for the user of access_token. */
    static JSONObject subscribe(StubServer.Request request) throws Exception {
        String token = request.get("access_token", ""), siteId = request.get("site_id", "");
        if (token.isEmpty()) {
            return error("NO_LOGIN", "请先登录");
        }
        if (site(request, siteId) == null) {
            return error("NO_SITE", "no site " + siteId);
        }
        Set<String> followed = follows.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
        boolean subscribe = "1".equals(request.get("subscribe", "1"));
        if (subscribe) {
            followed.add(siteId);
        } else {
            followed.remove(siteId);
        }
        return new JSONObject().put("site_id", siteId).put("is_subscribe", subscribe ? "1" : "0");
    }

    static JSONObject error(String code, String text) throws Exception {
        return new JSONObject().put("ErrorCode", code).put("ErrorText", text);
    }
}
