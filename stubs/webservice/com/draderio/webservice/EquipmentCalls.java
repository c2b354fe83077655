// Part of the stand-in of the app's web service (stubs/webservice; see WebService.java).
package com.draderio.webservice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in calls for the systems' dashboards, devices and their histories, pump switching. Data: data/equipment.json:
 * per user the systems and the gauge maximum; per system its dashboard (title, run status, the section "type"s and
 * the device kinds each section shows, picture and text, the older home's page name) and its devices. A pressure,
 * flow or meter device holds its current value and, in "history", the 12 two-hour values of today, yesterday and the
 * day before (the first row is today's).
 */
class EquipmentCalls {

    private static final String[] SECTIONS = {"top", "middle", "bottom"};
    private static final String[] KINDS = {"pool", "water", "meter", "pressure", "flow"};

    private final JSONObject data;

    EquipmentCalls(WebService ws) {
        data = ws.load("equipment.json");
        ws.on("", "info", r -> {
            List<Object> pages = new ArrayList<>();
            for (String key : systems(ws.checkUser(r))) {
                JSONObject s = data.getJSONObject("systems").getJSONObject(key);
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("system", key);
                page.put("title", s.getString("title"));
                page.put("status", s.getIntValue("status"));
                page.put("type", s.getJSONArray("type"));
                for (int i = 0; i < SECTIONS.length; i++) {
                    Map<String, Object> section = new LinkedHashMap<>();
                    for (Object kind : s.getJSONArray("sections").getJSONArray(i)) {
                        section.put((String) kind, entries(s, (String) kind));
                    }
                    page.put(SECTIONS[i], section);
                }
                page.put("device_images", s.getString("device_images"));
                page.put("device_text", s.getString("device_text"));
                Map<String, Object> pageData = new LinkedHashMap<>();
                pageData.put("system", key);
                for (String kind : KINDS) {
                    pageData.put(kind, entries(s, kind));
                }
                if ("zero".equals(s.getString("name"))) {
                    // the zero-discharge page reads its flows as rows of four (PullJson.getFlow)
                    List<Object> flows = entries(s, "flow");
                    List<Object> rows = new ArrayList<>();
                    for (int i = 0; i < flows.size(); i += 4) {
                        rows.add(flows.subList(i, Math.min(i + 4, flows.size())));
                    }
                    pageData.put("flow", rows);
                }
                page.put("name", s.getString("name"));
                page.put("data", pageData);
                pages.add(page);
            }
            // The three home screens run checkCode on this successful reply too, where 100 is the
            // code that asks for nothing (any other sends the user to log in).
            Map<String, Object> answer = WebService.done(pages);
            answer.put("code", 100);
            return answer;
        });
        ws.on("member", "getMax", r -> {
            JSONObject user = data.getJSONObject("users").getJSONObject(ws.checkUser(r));
            Map<String, Object> max = new HashMap<>();
            max.put("max", user == null ? null : user.get("max"));
            return WebService.done(Collections.singletonMap("max", Collections.singletonList(max)));
        });
        ws.on("device", "", r -> {
            Map<String, Object> names = new LinkedHashMap<>();
            for (String key : systems(ws.checkUser(r))) {
                names.put(key, data.getJSONObject("systems").getJSONObject(key).getString("title"));
            }
            return WebService.done(names);
        });
        for (String kind : new String[]{"pump", "valve", "pool"}) {
            ws.on("device", kind, r -> WebService.done(entries(system(ws.checkUser(r), r.p("system")), kind)));
        }
        for (String kind : new String[]{"pressure", "flow", "meter"}) {
            ws.on("device", kind, r -> {
                JSONObject s = system(ws.checkUser(r), r.p("system"));
                LocalDate day = day(r.p("timestamp"));
                List<Object> history = new ArrayList<>();
                for (Object o : devices(s, kind)) {
                    Map<String, Object> h = new LinkedHashMap<>();
                    h.put("number", ((JSONObject) o).getString("number"));
                    h.put("value", values((JSONObject) o, day));
                    history.add(h);
                }
                Map<String, Object> retval = new LinkedHashMap<>();
                retval.put("current", entries(s, kind));
                retval.put("history", history);
                return WebService.done(retval);
            });
        }
        ws.on("device", "history", r -> {
            String kind = "electric".equals(r.p("type")) ? "meter" : r.p("type", "");
            String userId = ws.checkUser(r);
            LocalDate day = day(r.p("timestamp"));
            for (String key : systems(userId)) {
                for (Object o : devices(data.getJSONObject("systems").getJSONObject(key), kind)) {
                    if (((JSONObject) o).getString("number").equals(r.p("number"))) {
                        return WebService.done(values((JSONObject) o, day));
                    }
                }
            }
            return WebService.fail(100, "设备不存在");
        });
        ws.on("down", "pump", r -> {
            JSONObject pump = null;
            for (Object o : pumps(ws.checkUser(r))) {
                if (String.valueOf(((JSONObject) o).get("id")).equals(r.p("id"))) {
                    pump = (JSONObject) o;
                }
            }
            if (pump == null) {
                return WebService.fail(100, "设备不存在");
            }
            if ("1".equals(r.p("status"))) {
                if (pump.getIntValue("status") == 2) {
                    return WebService.fail(100, "设备故障，无法启动");
                }
                pump.put("status", 1);
                pump.put("start_time", String.valueOf(System.currentTimeMillis() / 1000));
            } else if ("0".equals(r.p("status"))) {
                pump.put("status", 0);
            } else {
                return WebService.fail(100, "指令错误");
            }
            return WebService.done(null);
        });
        ws.on("down", "stopAll", r -> {
            for (Object o : pumps(ws.checkUser(r))) {
                if (((JSONObject) o).getIntValue("status") == 1) {
                    ((JSONObject) o).put("status", 0);
                }
            }
            return WebService.done(null);
        });
    }

    private List<String> systems(String userId) {
        JSONObject user = data.getJSONObject("users").getJSONObject(userId);
        return user == null ? Collections.emptyList() : user.getJSONArray("systems").toJavaList(String.class);
    }

    /** A system of the user's, else refused. */
    private JSONObject system(String userId, String key) {
        if (!systems(userId).contains(key)) {
            throw new WebService.Refused(100, "没有该系统");
        }
        return data.getJSONObject("systems").getJSONObject(key);
    }

    private List<Object> pumps(String userId) {
        List<Object> pumps = new ArrayList<>();
        for (String key : systems(userId)) {
            pumps.addAll(devices(data.getJSONObject("systems").getJSONObject(key), "pump"));
        }
        return pumps;
    }

    private static JSONArray devices(JSONObject system, String kind) {
        JSONArray devices = system.getJSONArray(kind);
        return devices == null ? new JSONArray() : devices;
    }

    /** A system's devices of a kind as the screens read them: no history, and names under the keys each reader uses. */
    private static List<Object> entries(JSONObject system, String kind) {
        List<Object> entries = new ArrayList<>();
        for (Object o : devices(system, kind)) {
            JSONObject e = new JSONObject(true);
            e.putAll((JSONObject) o);
            e.remove("history");
            if (kind.equals("pressure")) {
                e.put("name", e.getString("dev_name"));
                e.put("pressure_name", e.getString("dev_name"));
                e.put(e.getString("dev_name"), e.get("value"));
            } else if (kind.equals("flow")) {
                e.put("flow_name", e.getString("dev_name"));
            }
            entries.add(e);
        }
        return entries;
    }

    /** A device's values on a day: none outside the days it holds. */
    private static List<Object> values(JSONObject device, LocalDate day) {
        JSONArray days = device.getJSONArray("history");
        long ago = ChronoUnit.DAYS.between(day, LocalDate.now());
        return ago >= 0 && ago < days.size() ? days.getJSONArray((int) ago) : Collections.emptyList();
    }

    /** The screens send a day as yyyy-MM-dd or as Unix seconds. */
    private static LocalDate day(String timestamp) {
        if (timestamp != null && timestamp.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return LocalDate.parse(timestamp);
        }
        if (timestamp != null && timestamp.matches("\\d+")) {
            return Instant.ofEpochSecond(Long.parseLong(timestamp)).atZone(ZoneId.systemDefault()).toLocalDate();
        }
        throw new WebService.Refused(100, "日期格式错误");
    }
}
