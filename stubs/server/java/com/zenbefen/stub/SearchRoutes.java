package com.zenbefen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** Search (harvest style 1): the groups whose items' names contain the title, each with its matches. */
class SearchRoutes {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("harvest1/search", SearchRoutes::search);
    }

    /** Each group lists the items of the data key it names ("from"); a group without a match is left out. */
    static JSONArray search(StubServer.Request request) throws Exception {
        String title = request.get("title", "");
        JSONArray groups = request.data.getJSONArray("harvest1_search");
        JSONArray result = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            JSONArray all = request.data.getJSONArray(group.getString("from"));
            JSONArray data = new JSONArray();
            for (int j = 0; j < all.length(); j++) {
                JSONObject item = all.getJSONObject(j);
                if (item.getString("name").contains(title)) {
                    data.put(new JSONObject().put("id", item.getString("id")).put("name", item.getString("name"))
                            .put("indexpic", request.url(item.optString("logo")))
                            .put("outlink", group.getString("outlink") + item.getString("id")));
                }
            }
            if (data.length() > 0) {
                result.put(new JSONObject().put("id", group.getString("id")).put("name", group.getString("name")).put("data", data));
            }
        }
        return result;
    }
}
