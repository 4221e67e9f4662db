package com.zenbefen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

/**
 * Subscriptions all and subscribed pages' routes: the sites of a category with the signed-in user's
 * follow state (sort_id 0: the sites the user follows), and the user's own sites with their article
 * and unread counts. The follow state is the one the follow route keeps (Harvest9Routes.follows).
 */
class Harvest9SubscribeRoutes {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("harvest9/subscribe_list", Harvest9SubscribeRoutes::sites);
        routes.put("harvest9/my_subscribed", Harvest9SubscribeRoutes::mySites);
    }

    /** A page of the sites of sort_id, or of the user's sites for sort_id 0 (needs access_token). */
    static Object sites(StubServer.Request request) throws Exception {
        String token = request.get("access_token", ""), sortId = request.get("sort_id", "");
        if ("0".equals(sortId) && token.isEmpty()) {
            return Harvest9Routes.error("NO_LOGIN", "请先登录");
        }
        Set<String> followed = Harvest9Routes.follows.getOrDefault(token, Set.of());
        JSONArray sites = Harvest9Routes.absolute(request, Harvest9Routes.harvest(request).getJSONArray("sites"), "indexpic");
        JSONArray result = new JSONArray();
        for (int i = 0; i < sites.length(); i++) {
            JSONObject site = sites.getJSONObject(i);
            boolean follows = followed.contains(site.getString("site_id"));
            if ("0".equals(sortId) ? follows : sortId.equals(site.getString("sort_id"))) {
                result.put(site.put("is_subscribe", follows ? "1" : "0"));
            }
        }
        return request.page(result);
    }

    /** A page of the user's sites: name, indexPic, article_num (its contents), unread_total (those not read). */
    static Object mySites(StubServer.Request request) throws Exception {
        String token = request.get("access_token", "");
        if (token.isEmpty()) {
            return Harvest9Routes.error("NO_LOGIN", "请先登录");
        }
        request.query.put("sort_id", "0");
        JSONArray sites = (JSONArray) sites(request);
        JSONArray contents = Harvest9Routes.harvest(request).getJSONArray("contents");
        String read = request.data.getJSONArray("harvest9_read").toString();
        JSONArray result = new JSONArray();
        for (int i = 0; i < sites.length(); i++) {
            JSONObject site = sites.getJSONObject(i);
            int articles = 0, unread = 0;
            for (int j = 0; j < contents.length(); j++) {
                JSONObject content = contents.getJSONObject(j);
                if (content.getString("site_id").equals(site.getString("site_id"))) {
                    articles++;
                    unread += read.contains("\"" + content.getString("id") + "\"") ? 0 : 1;
                }
            }
            result.put(new JSONObject().put("site_id", site.getString("site_id")).put("name", site.getString("name"))
                    .put("indexPic", site.getString("indexpic")).put("article_num", String.valueOf(articles))
                    .put("unread_total", String.valueOf(unread)));
        }
        return result;
    }
}
