// Part of the stand-in of the app's web service (stubs/webservice; see WebService.java).
package com.draderio.webservice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in calls for maintenance plans and parts, fault reports, technical documents and alarms.
 * Data: data/maintenance.json; reports (fault reports and river complaints) in data/reports.json.
 * Uploaded report photos are written to data/img/upload/report (served by path like every image).
 */
class MaintenanceCalls {

    private static final String[] DOC_TYPES = {"technology", "device", "other", "plan"};

    private final JSONObject data;
    private final JSONObject reports;

    MaintenanceCalls(WebService ws) {
        data = ws.load("maintenance.json");
        reports = ws.load("reports.json");
        // The user's maintenance plans around the asked date (Unix seconds); "day" in the data counts from that date.
        ws.on("maintenance", "", r -> {
            String userId = ws.checkUser(r);
            LocalDate date = day(r.p("date"));
            if (date == null) {
                return WebService.fail(100, "日期错误");
            }
            List<Object> plans = new ArrayList<>();
            for (Object o : forUser("plans", userId)) {
                JSONObject plan = (JSONObject) o;
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("time", date.plusDays(plan.getIntValue("day")).toString());
                p.put("title", plan.getString("title"));
                p.put("old", plan.getIntValue("day") < 0);
                plans.add(p);
            }
            return WebService.done(plans);
        });
        // Part groups of one kind: each row's next change is its last change plus the interval in days.
        for (String kind : new String[]{"instrument", "tank", "film", "seal", "probe"}) {
            ws.on("maintenance", kind, r -> {
                JSONObject parts = data.getJSONObject("parts").getJSONObject(ws.checkUser(r));
                List<Object> groups = new ArrayList<>();
                for (Object o : parts == null ? new JSONArray() : parts.getJSONArray(kind)) {
                    JSONObject group = (JSONObject) o;
                    List<Object> rows = new ArrayList<>();
                    for (Object row : group.getJSONArray("data")) {
                        JSONObject part = (JSONObject) row;
                        Map<String, Object> m = new LinkedHashMap<>(part);
                        m.put("next_time", LocalDate.parse(part.getString("update_time"))
                                .plusDays(part.getIntValue("update_interval")).toString());
                        rows.add(m);
                    }
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("name", group.getString("name"));
                    g.put("data", rows);
                    groups.add(g);
                }
                return WebService.done(groups);
            });
        }
        // Technical documents of a type, with their image paths.
        ws.on("support", "", r -> {
            ws.checkUser(r);
            String type = r.p("type", "");
            if (!java.util.Arrays.asList(DOC_TYPES).contains(type)) {
                return WebService.fail(100, "没有该类文档");
            }
            List<Object> docs = new ArrayList<>();
            for (Object o : data.getJSONArray("documents")) {
                if (type.equals(((JSONObject) o).getString("type"))) {
                    docs.add(o);
                }
            }
            return WebService.done(docs);
        });
        // The alarms of the day that starts at "time" (Unix seconds); "day" in the data counts from today.
        ws.on("device", "alert", r -> {
            String userId = ws.checkUser(r);
            LocalDate day = day(r.p("time"));
            if (day == null) {
                return WebService.fail(100, "日期错误");
            }
            List<Object> alarms = new ArrayList<>();
            for (Object o : forUser("alarms", userId)) {
                JSONObject alarm = (JSONObject) o;
                LocalDate at = LocalDate.now().plusDays(alarm.getIntValue("day"));
                if (at.equals(day)) {
                    Map<String, Object> a = new LinkedHashMap<>();
                    a.put("add_time", at.atTime(LocalTime.parse(alarm.getString("at")))
                            .atZone(ZoneId.systemDefault()).toEpochSecond());
                    a.put("remark", alarm.getString("remark"));
                    alarms.add(a);
                }
            }
            return WebService.done(alarms);
        });
        // A fault report (GZSB_SQBG_Fragment: the form's fields) or a river complaint (HeDaoTouActivity:
        // photos only), each photo a file part "images".
        ws.on("report", "add", r -> {
            String userId = ws.checkUser(r);
            List<WebService.Upload> photos = r.files.getOrDefault("images", new ArrayList<>());
            String description = r.p("description", "");
            if (description.isEmpty() && photos.isEmpty()) {
                return WebService.fail(100, "请填写故障描述或上传图片");
            }
            JSONArray all = reports.getJSONArray("reports");
            int id = all.isEmpty() ? 1 : all.getJSONObject(all.size() - 1).getIntValue("id") + 1;
            JSONObject report = new JSONObject(true);
            report.put("id", id);
            report.put("user_id", userId);
            report.put("status", "0");
            report.put("title", description);
            for (String field : new String[]{"company", "address", "linkman", "category", "description", "mob", "tel",
                    "code", "contract"}) {
                report.put(field, r.p(field, ""));
            }
            report.put("add_time", System.currentTimeMillis() / 1000);
            List<String> images = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                String name = photos.get(i).fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                String path = "upload/report/" + id + "_" + i + "_" + name;
                save(ws.dataDir.resolve("img").resolve(path), photos.get(i).data);
                images.add(path);
            }
            report.put("images", images);
            all.add(report);
            return WebService.done(null);
        });
        // The user's reports in a status (0 reported, 1 repaired and waiting for the user's rating).
        ws.on("report", "", r -> {
            String userId = ws.checkUser(r);
            List<Object> mine = new ArrayList<>();
            for (Object o : reports.getJSONArray("reports")) {
                JSONObject report = (JSONObject) o;
                if (userId.equals(report.getString("user_id")) && report.getString("status").equals(r.p("status"))) {
                    mine.add(report);
                }
            }
            return WebService.done(mine);
        });
    }

    /** The local day of a Unix-seconds parameter, or null when it is none. */
    private static LocalDate day(String seconds) {
        if (seconds == null || !seconds.matches("\\d+")) {
            return null;
        }
        return Instant.ofEpochSecond(Long.parseLong(seconds)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private JSONArray forUser(String what, String userId) {
        JSONArray list = data.getJSONObject(what).getJSONArray(userId);
        return list == null ? new JSONArray() : list;
    }

    private static void save(Path file, byte[] bytes) {
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
