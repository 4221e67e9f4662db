package com.zenbefen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalTime;
import java.util.Map;

/** Live TV routes: channels with the programme on air now and the next one. */
class LiveRoutes {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("mixmedia18/live_channels", request -> channels(request, request.data.getJSONArray("live_channels")));
    }

    /** A page of channels, each with its current and next programme from its day schedule. */
    static JSONArray channels(StubServer.Request request, JSONArray all) throws Exception {
        JSONArray page = request.page(all);
        JSONArray result = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            JSONObject channel = page.getJSONObject(i);
            JSONObject out = new JSONObject();
            for (java.util.Iterator<String> it = channel.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!"programs".equals(key)) {
                    out.put(key, channel.get(key));
                }
            }
            out.put("logo", request.url(channel.optString("logo")));
            out.put("m3u8", request.url(stream(channel)));
            JSONArray programs = channel.getJSONArray("programs");
            int now = onAir(programs);
            JSONObject cur = programs.getJSONObject(now), next = programs.getJSONObject((now + 1) % programs.length());
            out.put("program", cur.getString("title")).put("time", cur.getString("start"));
            out.put("nextprogram", next.getString("title")).put("nexttime", next.getString("start"));
            result.put(out);
        }
        return result;
    }

    /** The channel's live stream, a path of this server. */
    static String stream(JSONObject channel) throws Exception {
        return "stream/tv" + channel.getString("id") + ".m3u8";
    }

    /** Index of the programme on air now: the last whose HH:mm start has passed. */
    static int onAir(JSONArray programs) throws Exception {
        LocalTime now = LocalTime.now();
        int index = 0;
        for (int i = 0; i < programs.length(); i++) {
            if (!LocalTime.parse(programs.getJSONObject(i).getString("start")).isAfter(now)) {
                index = i;
            }
        }
        return index;
    }
}
