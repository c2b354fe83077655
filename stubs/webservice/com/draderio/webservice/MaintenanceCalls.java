package com.draderio.webservice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in calls for maintenance plans and parts, fault reports, technical documents and alarms.
 * Data: data/maintenance.json; reports (fault reports and river complaints) in data/reports.json.
 * Uploaded report photos are written to data/img/upload/report (served by path like every image).
 */
class MaintenanceCalls {

    private final JSONObject reports;

    MaintenanceCalls(WebService ws) {
        reports = ws.load("reports.json");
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
