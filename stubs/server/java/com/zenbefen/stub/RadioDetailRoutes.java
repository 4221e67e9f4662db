package com.zenbefen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Radio detail routes: a channel's programmes of a day, the comments of a content and a new comment. */
class RadioDetailRoutes {

    /** content id to the comments posted to it, newest first; emptied when the server (re)starts */
    static final Map<String, List<JSONObject>> posted = new ConcurrentHashMap<>();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("mixmedia15/programs", request -> programs(request, request.data.getJSONArray("radio_channels")));
        routes.put("comment/comments", RadioDetailRoutes::comments);
        routes.put("comment/create", RadioDetailRoutes::create);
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

    /**
     * A page (offset, count; all without count) of the comments of cid, newest first: the posted
     * ones, then those made from the data's users and texts.
     */
    static JSONArray comments(StubServer.Request request) throws Exception {
        JSONObject data = request.data.getJSONObject("comments");
        JSONArray users = data.getJSONArray("users"), texts = data.getJSONArray("texts");
        String cid = request.get("cid", "");
        int total = data.getJSONObject("counts").optInt(cid, 0);
        List<JSONObject> mine = posted.getOrDefault(cid, List.of());
        int offset = request.getInt("offset", 0), count = request.getInt("count", mine.size() + total);
        LocalDateTime now = LocalDateTime.now();
        JSONArray result = new JSONArray();
        for (int i = offset; i < mine.size() + total && i < offset + count; i++) {
            int j = i - mine.size();
            result.put(j < 0 ? mine.get(i) : new JSONObject().put("id", cid + "-" + (j + 1)).put("username", users.getString(j % users.length()))
                    .put("content", "第" + (j + 1) + "条：" + texts.getString(j % texts.length()))
                    .put("create_time", now.minusMinutes(37L * j).format(TIME)));
        }
        return result;
    }

    /**
     * Adds the comment content to cid (fid: the comment it answers) under the name of the user of
     * access_token, one of the data's tokens; without one, the API's error object.
     */
    static JSONObject create(StubServer.Request request) throws Exception {
        String name = request.data.getJSONObject("comments").getJSONObject("tokens").optString(request.get("access_token", ""));
        if (name.isEmpty()) {
            return Harvest9Routes.error("NO_LOGIN", "请先登录");
        }
        List<JSONObject> mine = posted.computeIfAbsent(request.get("cid", ""), c -> new CopyOnWriteArrayList<>());
        JSONObject comment = new JSONObject().put("id", request.get("cid", "") + "-p" + (mine.size() + 1)).put("username", name)
                .put("content", request.get("content", "")).put("fid", request.get("fid", "")).put("create_time", LocalDateTime.now().format(TIME));
        mine.add(0, comment);
        return comment;
    }
}
