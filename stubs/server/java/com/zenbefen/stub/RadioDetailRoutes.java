package com.zenbefen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/** Radio detail routes: a channel's programmes of a day and the comments of a content. */
class RadioDetailRoutes {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("mixmedia15/programs", request -> programs(request, request.data.getJSONArray("radio_channels")));
        routes.put("comment/comments", RadioDetailRoutes::comments);
    }

    /**
     * The programmes of channel_id on the day zone days from today (0 today, -1 yesterday), from
     * the channel's day schedule: dates filled in, zhi_play "1" for the one on air now, the live
     * stream for it and a replay stream for the others.
     */
    static JSONArray programs(StubServer.Request request, JSONArray channels) throws Exception {
        JSONArray result = new JSONArray();
        String id = request.get("channel_id", "");
        for (int c = 0; c < channels.length(); c++) {
            JSONObject channel = channels.getJSONObject(c);
            if (!id.equals(channel.getString("id"))) {
                continue;
            }
            JSONArray schedule = channel.getJSONArray("programs");
            int zone = request.getInt("zone", 0);
            String date = LocalDate.now().plusDays(zone).toString();
            int now = zone == 0 ? LiveRoutes.onAir(schedule) : -1;
            for (int i = 0; i < schedule.length(); i++) {
                String start = schedule.getJSONObject(i).getString("start");
                String end = i + 1 < schedule.length() ? schedule.getJSONObject(i + 1).getString("start") : "23:59";
                String pid = id + "-" + date.replace("-", "") + "-" + start.replace(":", "");
                result.put(new JSONObject().put("id", pid).put("title", schedule.getJSONObject(i).getString("title"))
                        .put("dates", date).put("stime", start).put("start_time", start).put("end_time", end)
                        .put("zhi_play", i == now ? "1" : "0").put("channel_name", channel.getString("name"))
                        .put("m3u8", request.url(i == now ? channel.optString("m3u8", LiveRoutes.stream(channel)) : "replay/" + pid + ".m3u8")));
            }
        }
        return result;
    }

    /** A page (offset, count; all without count) of the comments of cid, newest first, made from the data's users and texts. */
    static JSONArray comments(StubServer.Request request) throws Exception {
        JSONObject data = request.data.getJSONObject("comments");
        JSONArray users = data.getJSONArray("users"), texts = data.getJSONArray("texts");
        String cid = request.get("cid", "");
        int total = data.getJSONObject("counts").optInt(cid, 0);
        int offset = request.getInt("offset", 0), count = request.getInt("count", total);
        LocalDateTime now = LocalDateTime.now();
        JSONArray result = new JSONArray();
        for (int i = offset; i < total && i < offset + count; i++) {
            result.put(new JSONObject().put("id", cid + "-" + (i + 1)).put("username", users.getString(i % users.length()))
                    .put("content", "第" + (i + 1) + "条：" + texts.getString(i % texts.length()))
                    .put("create_time", now.minusMinutes(37L * i).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
        }
        return result;
    }
}
