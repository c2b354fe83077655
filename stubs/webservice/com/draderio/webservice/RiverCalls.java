// Part of the stand-in of the app's web service (stubs/webservice; see WebService.java).
package com.draderio.webservice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in calls for the river chief's rivers, rankings, complaints, benchmarks, five-waters
 * texts, news and river pumps. Data: data/river.json. A user sees the rivers that name him among
 * their chiefs, and those rivers' readings, complaints and pumps.
 */
class RiverCalls {

    /** Upper CODMN limits (mg/L) of water classes I to V, as the app's standards table gives them. */
    private static final double[] CODMN_LIMITS = {2, 4, 6, 10, 15};
    /** searchTime comes as yyyy-MM-dd or, after a pick, yyyy-M-d: both parse with one-digit fields. */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    private final JSONObject data;

    RiverCalls(WebService ws) {
        data = ws.load("river.json");
        ws.on("River", "", r -> {
            List<Object> rivers = new ArrayList<>();
            List<Object> records = new ArrayList<>();
            for (JSONObject river : rivers(ws.checkUser(r))) {
                rivers.add(map("member_id", river.getString("member_id"), "river_name", river.getString("river_name")));
                JSONObject readings = river.getJSONObject("readings");
                JSONArray codmn = readings.getJSONObject(latest(readings.keySet())).getJSONArray("CODMN");
                double value = codmn.getDoubleValue(codmn.size() - 1);
                records.add(map("codmn", map("data", value), "class", waterClass(value)));
            }
            if (rivers.isEmpty()) {
                return WebService.fail(100, "暂无河道");
            }
            return WebService.done(map("rivers", rivers, "records", records));
        });
        ws.on("River", "getRiverMsg", r -> {
            JSONObject river = river(ws.checkUser(r), r.p("member_id"));
            JSONObject msg = new JSONObject(true);
            msg.putAll(river.getJSONObject("info"));
            msg.put("river_name", river.getString("river_name"));
            return WebService.done(map("rivermsg", Collections.singletonList(msg)));
        });
        ws.on("River", "getFive", r -> {
            ws.checkUser(r);
            return WebService.done(map("content", data.getJSONArray("five")));
        });
        ws.on("River", "getcontents", r -> {
            ws.checkUser(r);
            return WebService.done(map("content", data.getJSONArray("news")));
        });
        ws.on("river", "showNow", r -> {
            JSONObject readings = river(ws.checkUser(r), r.p("member")).getJSONObject("readings");
            String timestamp = r.p("timestamp");
            String day = timestamp == null ? latest(readings.keySet()) : !timestamp.matches("\\d{1,12}") ? ""
                    : Instant.ofEpochSecond(Long.parseLong(timestamp)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
            JSONObject values = readings.getJSONObject(day);
            if (values == null) {
                return WebService.fail(100, "该日暂无监测数据");
            }
            Map<String, Object> history = new LinkedHashMap<>();
            for (String name : values.keySet()) {
                history.put(name.toLowerCase(), map("name", name, "data", values.getJSONArray(name)));
            }
            return WebService.done(map("history", history));
        });
        ws.on("river", "showWaterRank", r -> {
            ws.checkUser(r);
            JSONObject ranks = data.getJSONObject("ranks");
            String day = r.p("searchTime") == null ? latest(ranks.keySet()) : day(r.p("searchTime"));
            JSONArray units = day == null ? null : ranks.getJSONArray(day);
            if (units == null) {
                return WebService.fail(100, "该日暂无排名");
            }
            Map<String, Object> rank = new LinkedHashMap<>();
            for (int i = 0; i < units.size(); i++) {
                rank.put("rank" + (i + 1), units.getString(i));
            }
            return WebService.done(map("rank", Collections.singletonList(rank),
                    "time", Collections.singletonList(map("time", day))));
        });
        ws.on("river", "showComplain", r -> {
            String userId = ws.checkUser(r);
            String id = r.p("complain_id");
            List<Object> complains = new ArrayList<>();
            for (JSONObject river : rivers(userId)) {
                for (Object o : data.getJSONArray("complaints")) {
                    JSONObject c = (JSONObject) o;
                    if (!c.getString("member_id").equals(river.getString("member_id"))) {
                        continue;
                    }
                    JSONObject row = new JSONObject(true);
                    row.putAll(c);
                    row.remove("images");
                    row.put("river_name", river.getString("river_name"));
                    row.put("address", river.getJSONObject("info").getString("address"));
                    if (c.getString("id").equals(id)) {
                        return WebService.done(map("complain", Collections.singletonList(row),
                                "image_path", c.getJSONArray("images")));
                    }
                    complains.add(row);
                }
            }
            if (id != null) {
                return WebService.fail(100, "投诉不存在");
            }
            return WebService.done(map("complain", complains));
        });
        ws.on("river", "getstand", r -> {
            ws.checkUser(r);
            JSONArray stands = data.getJSONArray("stands");
            List<Object> addresses = new ArrayList<>();
            JSONObject stand = null;
            for (Object o : stands) {
                JSONObject s = (JSONObject) o;
                addresses.add(map("address", s.getString("address")));
                if (s.getString("address").equals(r.p("address", stands.getJSONObject(0).getString("address")))) {
                    stand = s;
                }
            }
            if (stand == null) {
                return WebService.fail(100, "该地区暂无标杆河道");
            }
            Map<String, Object> path = new LinkedHashMap<>();
            JSONArray paths = stand.getJSONArray("paths");
            for (int i = 0; i < paths.size(); i++) {
                path.put("path" + i, paths.getString(i));
            }
            return WebService.done(map("content", Collections.singletonList(map("content", stand.getString("content"))),
                    "path", path, "address", addresses));
        });
        ws.on("river", "pump", r -> WebService.done(pumps(ws.checkUser(r))));
        // act=down sets status (1 runs, 0 stops); act=mod sets the mode, where the app sends
        // status 0 for automatic and shows a pump's mod 1 as automatic, 0 as manual.
        ws.on("Mod", "", r -> {
            List<JSONObject> pumps = pumps(ws.checkUser(r));
            String act = r.p("act", "");
            String status = r.p("status", "");
            if (!act.matches("down|mod") || !status.matches("[01]")) {
                return WebService.fail(100, "参数错误");
            }
            List<JSONObject> chosen = new ArrayList<>();
            for (String id : Arrays.asList(r.p("id", "").split(","))) {
                JSONObject pump = pumps.stream().filter(p -> p.getString("id").equals(id)).findFirst().orElse(null);
                if (pump == null) {
                    return WebService.fail(100, "泵" + id + "不存在");
                }
                chosen.add(pump);
            }
            for (JSONObject pump : chosen) {
                if (act.equals("down")) {
                    pump.put("status", Integer.parseInt(status));
                } else {
                    pump.put("mod", 1 - Integer.parseInt(status));
                }
            }
            return WebService.done(null);
        });
    }

    private List<JSONObject> rivers(String userId) {
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : data.getJSONArray("rivers")) {
            JSONObject river = (JSONObject) o;
            if (river.getJSONArray("chiefs").contains(userId)) {
                mine.add(river);
            }
        }
        return mine;
    }

    private JSONObject river(String userId, String memberId) {
        for (JSONObject river : rivers(userId)) {
            if (river.getString("member_id").equals(memberId)) {
                return river;
            }
        }
        throw new WebService.Refused(100, "没有该河道");
    }

    private List<JSONObject> pumps(String userId) {
        List<JSONObject> pumps = new ArrayList<>();
        for (JSONObject river : rivers(userId)) {
            for (Object p : river.getJSONArray("pumps")) {
                pumps.add((JSONObject) p);
            }
        }
        return pumps;
    }

    private static int waterClass(double codmn) {
        int c = 0;
        while (c < CODMN_LIMITS.length && codmn > CODMN_LIMITS[c]) {
            c++;
        }
        return c + 1;
    }

    /** The latest of yyyy-MM-dd keys. */
    private static String latest(java.util.Set<String> days) {
        return Collections.max(days);
    }

    /** A searchTime as a yyyy-MM-dd key, or null when it isn't a date. */
    private static String day(String searchTime) {
        try {
            return LocalDate.parse(searchTime, DAY).toString();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
