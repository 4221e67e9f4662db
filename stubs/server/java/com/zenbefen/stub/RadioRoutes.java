package com.zenbefen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** Radio routes: the radio channels with their audio streams and counts. */
class RadioRoutes {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("mixmedia15/channels", RadioRoutes::channels);
    }

    /** All radio channels, their logo and stream as URLs of this server. */
    static JSONArray channels(StubServer.Request request) throws Exception {
        JSONArray all = request.data.getJSONArray("radio_channels");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject channel = new JSONObject(all.getJSONObject(i).toString());
            channel.put("logo", request.url(channel.optString("logo")));
            channel.put("m3u8", request.url(channel.optString("m3u8")));
            result.put(channel);
        }
        return result;
    }
}
