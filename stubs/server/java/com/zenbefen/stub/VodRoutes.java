package com.zenbefen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** Video on demand routes: the columns, and a column's videos page by page. */
class VodRoutes {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("mixmedia18vod/ccolumn", VodRoutes::columns);
        routes.put("mixmedia18vod/sub_column", VodRoutes::videos);
    }

    /** All columns, without their videos. */
    static JSONArray columns(StubServer.Request request) throws Exception {
        JSONArray all = request.data.getJSONArray("vod_columns"), result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject column = all.getJSONObject(i);
            result.put(new JSONObject().put("id", column.getString("id")).put("title", column.getString("title")));
        }
        return result;
    }

    /** A page (offset, count) of the videos of the column fid, with absolute picture and link; none for an unknown column. */
    static JSONArray videos(StubServer.Request request) throws Exception {
        JSONArray all = request.data.getJSONArray("vod_columns"), videos = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(request.get("fid", ""))) {
                videos = all.getJSONObject(i).getJSONArray("videos");
            }
        }
        JSONArray page = request.page(videos), result = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            JSONObject video = new JSONObject(page.getJSONObject(i).toString());
            video.put("indexpic", request.url(video.optString("indexpic")));
            video.put("outlink", request.url(video.optString("outlink")));
            result.put(video);
        }
        return result;
    }
}
