package com.zenbefen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Map;

/** Live TV detail routes: a channel's programmes of a day and the channels filtered by audio_only. */
class LiveDetailRoutes {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("mixmedia18/programs", LiveDetailRoutes::programs);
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

    /**
     * The programmes of channel_id on the day zone days from today (0 today, -1 yesterday): dates
     * filled in, zhi_play "1" for the one on air now, the live stream for it and a replay stream
     * for the others.
     */
    static JSONArray programs(StubServer.Request request) throws Exception {
        JSONArray channels = request.data.getJSONArray("live_channels"), result = new JSONArray();
        String id = request.get("channel_id", "");
        int zone = request.getInt("zone", 0);
        String date = LocalDate.now().plusDays(zone).toString();
        for (int c = 0; c < channels.length(); c++) {
            JSONObject channel = channels.getJSONObject(c);
            if (!id.equals(channel.getString("id"))) {
                continue;
            }
            JSONArray schedule = channel.getJSONArray("programs");
            int now = zone == 0 ? LiveRoutes.onAir(schedule) : -1;
            for (int i = 0; i < schedule.length(); i++) {
                String start = schedule.getJSONObject(i).getString("start");
                String end = i + 1 < schedule.length() ? schedule.getJSONObject(i + 1).getString("start") : "23:59";
                String pid = id + "-" + date.replace("-", "") + "-" + start.replace(":", "");
                result.put(new JSONObject().put("id", pid).put("title", schedule.getJSONObject(i).getString("title"))
                        .put("dates", date).put("stime", start).put("start_time", start).put("end_time", end)
                        .put("zhi_play", i == now ? "1" : "0").put("channel_name", channel.getString("name"))
                        .put("m3u8", request.url(i == now ? LiveRoutes.stream(channel) : "replay/" + pid + ".m3u8")));
            }
        }
        return result;
    }
}
