package com.zenbefen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** News feed routes: an item's details, with its video as a URL of this server and its infoType. */
class NewsFeedRoutes {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("newsfeed/details", NewsFeedRoutes::details);
    }

    /** The item whose id is the query's id, or the API's error object. */
    static Object details(StubServer.Request request) throws Exception {
        JSONArray all = request.data.getJSONArray("newsfeed");
        String id = request.get("id", "");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (id.equals(item.optString("id"))) {
                JSONObject out = new JSONObject(item.toString());
                out.put("video", request.url(item.optString("video")));
                return out;
            }
        }
        return new String(StubServer.error("404", "no news feed item " + id), StandardCharsets.UTF_8);
    }
}
