package com.zenbefen.stub;

import org.json.JSONArray;

import java.util.Map;

/** Live TV detail routes: a channel's programmes of a day and the channels filtered by audio_only. */
class LiveDetailRoutes {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("mixmedia18/programs", request -> RadioDetailRoutes.programs(request, request.data.getJSONArray("live_channels")));
        routes.put("mixmedia18/guangbo_list", LiveDetailRoutes::guangbo);
    }

    /** The live channels whose audio_only is is_audio (all without it), paged like the channel list. */
    static JSONArray guangbo(StubServer.Request request) throws Exception {
        JSONArray all = request.data.getJSONArray("live_channels"), chosen = new JSONArray();
        String audio = request.get("is_audio", "");
        for (int i = 0; i < all.length(); i++) {
            if (audio.isEmpty() || audio.equals(all.getJSONObject(i).optString("audio_only", "0"))) {
                chosen.put(all.get(i));
            }
        }
        return LiveRoutes.channels(request, chosen);
    }
}
