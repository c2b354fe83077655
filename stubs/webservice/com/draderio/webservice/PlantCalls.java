// Part of the stand-in of the app's web service (stubs/webservice; see WebService.java).
package com.draderio.webservice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in calls for the plant's water data, intake monitoring, summaries and running costs. Data: data/plant.json.
 * <p>
 * Plants are keyed by user_id. Each holds the six water readings per two-hour slot of each day, the
 * intake devices (type 0 or 1) with their samples, the cost items with their prices, and the
 * treatment systems with their hourly water volume and the dose of each item per m³: an hour's cost
 * of a system is its volume times the doses' prices. Days count back from today (0 today, -1
 * yesterday ...), so the plant always has current data; of today only what has begun is answered.
 * Times and days are the machine's local ones.
 */
class PlantCalls {

    private static final String[] MEASURES = {"zinc", "cyanogen", "nickel", "chromium", "cu", "cod"};
    private static final String[] TABLES = {"quality", "cumulative", "water"};

    private final JSONObject plants;

    PlantCalls(WebService ws) {
        plants = ws.load("plant.json").getJSONObject("plants");
        ws.on("water", "", r -> water(plant(ws, r), r.p("timestamp")));
        ws.on("water", "waterData", r -> {
            JSONObject plant = plant(ws, r);
            String type = r.p("type", "");
            List<Object> devices = new ArrayList<>();
            for (Object o : plant.getJSONArray("intake")) {
                JSONObject dev = (JSONObject) o;
                List<JSONObject> samples = samples(dev);
                if (dev.getString("type").equals(type) && !samples.isEmpty()) {
                    double value = samples.get(samples.size() - 1).getDoubleValue("value");
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", dev.getIntValue("id"));
                    m.put("dev_name", dev.getString("dev_name"));
                    m.put("value", value);
                    m.put("s_t_r", value + "mg/L");
                    devices.add(m);
                }
            }
            return WebService.done(devices);
        });
        ws.on("water", "getStatic", r -> {
            JSONObject plant = plant(ws, r);
            for (Object o : plant.getJSONArray("intake")) {
                JSONObject dev = (JSONObject) o;
                if (dev.getString("id").equals(r.p("id")) && dev.getString("type").equals(r.p("type"))) {
                    List<Object> rows = new ArrayList<>();
                    for (JSONObject s : samples(dev)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("time", time(s).atZone(ZoneId.systemDefault()).toEpochSecond());
                        m.put("value", s.getDoubleValue("value"));
                        m.put("temp", s.getDoubleValue("temp"));
                        rows.add(m);
                    }
                    return WebService.done(rows);
                }
            }
            return WebService.fail(100, "没有该设备");
        });
        ws.on("summary", "index", r -> WebService.done(tables(plant(ws, r), LocalDate.now())));
        ws.on("summary", "goHistorySearch", r -> {
            JSONObject plant = plant(ws, r);
            try {
                return WebService.done(tables(plant, LocalDate.parse(r.p("time", ""))));
            } catch (DateTimeParseException e) {
                return WebService.fail(100, "日期格式不正确");
            }
        });
        ws.on("operating", "button", r -> {
            List<Object> list = new ArrayList<>();
            for (Object o : plant(ws, r).getJSONArray("systems")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("system", ((JSONObject) o).getString("system"));
                m.put("name", ((JSONObject) o).getString("name"));
                list.add(m);
            }
            return WebService.done(list);
        });
        ws.on("operating", "getData", r -> {
            JSONObject plant = plant(ws, r);
            JSONObject sys = system(plant, r.p("system", ""));
            JSONArray items = plant.getJSONArray("items");
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                Map<String, Object> value = new LinkedHashMap<>();
                for (int h = 4; h <= 24; h += 4) {
                    value.put("time_" + h, orZero(itemCost(plant, sys, i, 0, h - 4, h)));
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("text", items.getJSONArray(i).getString(0));
                row.put("value", value);
                rows.add(row);
            }
            return WebService.done(rows);
        });
        ws.on("operating", "", r -> {
            JSONObject plant = plant(ws, r);
            Map<String, Object> series = new LinkedHashMap<>();
            for (Object o : plant.getJSONArray("series")) {
                JSONObject s = (JSONObject) o;
                List<Object> values = new ArrayList<>();
                for (int slot = 0; slot < 12 && begun(0, slot * 2); slot++) {
                    double cost = 0;
                    for (Object code : s.getJSONArray("systems")) {
                        cost += orZero(value(plant, system(plant, (String) code), "cumulative", LocalDate.now(),
                                LocalDate.now(), slot * 2, slot * 2 + 2));
                    }
                    values.add(entry("value", round(cost, 2)));
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("text", s.getString("text"));
                m.put("value", values);
                series.put(s.getString("key"), m);
            }
            return WebService.done(series);
        });
        ws.on("operating", "total", r -> {
            JSONObject plant = plant(ws, r);
            JSONObject sys = system(plant, r.p("system", ""));
            LocalDate today = LocalDate.now();
            List<Object> day = new ArrayList<>();
            for (int h = 0; begun(0, h) && h < 24; h++) {
                Map<String, Object> m = entry("createTime", String.valueOf(h));
                m.put("value", orZero(value(plant, sys, "cumulative", today, today, h, h + 1)));
                day.add(m);
            }
            List<Object> week = new ArrayList<>();
            for (LocalDate d = today.with(DayOfWeek.MONDAY); !d.isAfter(today); d = d.plusDays(1)) {
                week.add(entry("value", orZero(value(plant, sys, "cumulative", d, d, 0, 24))));
            }
            List<Object> month = new ArrayList<>();
            for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) {
                month.add(entry("value", orZero(value(plant, sys, "cumulative", d, d, 0, 24))));
            }
            List<Object> year = new ArrayList<>();
            for (int m = 1; m <= today.getMonthValue(); m++) {
                LocalDate first = today.withMonth(m).withDayOfMonth(1);
                Map<String, Object> e = entry("createTime", m + "月");
                e.put("value", orZero(value(plant, sys, "cumulative", first, first.plusMonths(1).minusDays(1), 0, 24)));
                year.add(e);
            }
            Map<String, Object> total = new LinkedHashMap<>();
            total.put("day", entry("totalCost", entry("value", day)));
            total.put("week", entry("totalCost", entry("value", week)));
            total.put("month", entry("totalCost", entry("value", month)));
            total.put("year", entry("totalCost", entry("value", year)));
            return WebService.done(total);
        });
        ws.on("operating", "detail", r -> {
            JSONObject plant = plant(ws, r);
            JSONObject sys = system(plant, r.p("system", ""));
            JSONArray items = plant.getJSONArray("items");
            Map<String, Object> detail = new LinkedHashMap<>();
            for (int i = 0; i < items.size(); i++) {
                String text = items.getJSONArray(i).getString(0);
                List<Object> values = new ArrayList<>();
                values.add(entry("value", text));
                for (int h = 0; h < 24; h++) {
                    values.add(entry("value", orBlank(itemCost(plant, sys, i, 0, h, h + 1))));
                }
                Map<String, Object> row = entry("text", text);
                row.put("value", values);
                detail.put(text, row);
            }
            return WebService.done(detail);
        });
    }

    private JSONObject plant(WebService ws, WebService.Req r) {
        JSONObject plant = plants.getJSONObject(ws.checkUser(r));
        if (plant == null) {
            throw new WebService.Refused(100, "暂无该用户的水厂数据");
        }
        return plant;
    }

    /** The system of that code; the first one when no code is given. */
    private static JSONObject system(JSONObject plant, String code) {
        for (Object o : plant.getJSONArray("systems")) {
            if (code.isEmpty() || ((JSONObject) o).getString("system").equals(code)) {
                return (JSONObject) o;
            }
        }
        throw new WebService.Refused(100, "没有该系统");
    }

    /** c=water: the readings of the timestamp's day so far, and the latest reading at that time. */
    private static Object water(JSONObject plant, String timestamp) {
        LocalDateTime at;
        try {
            at = timestamp == null ? LocalDateTime.now() : LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(Long.parseLong(timestamp)), ZoneId.systemDefault());
        } catch (NumberFormatException e) {
            return WebService.fail(100, "时间不正确");
        }
        int day = offset(at.toLocalDate());
        JSONObject names = plant.getJSONObject("names");
        Map<String, Object> history = new LinkedHashMap<>();
        for (String m : MEASURES) {
            List<Object> data = new ArrayList<>();
            for (int slot = 0; slot < 12 && reading(plant, m, day, slot) != null; slot++) {
                data.add(reading(plant, m, day, slot));
            }
            Map<String, Object> e = entry("name", names.getString(m));
            e.put("data", data);
            history.put(m, e);
        }
        for (int d = day, slot = at.getHour() / 2; d >= day - plant.getJSONArray("readings").size(); slot--) {
            if (slot < 0) {
                d--;
                slot = 12;
            } else if (reading(plant, "zinc", d, slot) != null) {
                Map<String, Object> current = new LinkedHashMap<>();
                for (String m : MEASURES) {
                    Map<String, Object> e = entry("name", names.getString(m));
                    e.put("data", reading(plant, m, d, slot));
                    current.put(m, e);
                }
                Map<String, Object> retval = entry("current", current);
                retval.put("history", history);
                return WebService.done(retval);
            }
        }
        return WebService.fail(100, "该日期暂无数据");
    }

    /** The day, week and month tables of quality, cost (cumulative) and water volume, per system. */
    private static Map<String, Object> tables(JSONObject plant, LocalDate date) {
        Map<String, Object> tables = new LinkedHashMap<>();
        LocalDate monday = date.with(DayOfWeek.MONDAY);
        for (String kind : TABLES) {
            List<Object> dayRows = new ArrayList<>();
            List<Object> weekRows = new ArrayList<>();
            List<Object> monthRows = new ArrayList<>();
            for (Object o : plant.getJSONArray("systems")) {
                JSONObject sys = (JSONObject) o;
                // day: the name, then each two-hour slot as its time and its value (the app shows the even places)
                List<Object> cells = new ArrayList<>();
                for (int slot = 0; slot < 12; slot++) {
                    cells.add(slot * 2 + ":00");
                    cells.add(value(plant, sys, kind, date, date, slot * 2, slot * 2 + 2));
                }
                dayRows.add(row(sys, kind, cells, true));
                cells = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    cells.add(value(plant, sys, kind, monday.plusDays(i), monday.plusDays(i), 0, 24));
                }
                weekRows.add(row(sys, kind, cells, false));
                cells = new ArrayList<>();
                for (int m = 1; m <= 12; m++) {
                    LocalDate first = date.withMonth(m).withDayOfMonth(1);
                    cells.add(value(plant, sys, kind, first, first.plusMonths(1).minusDays(1), 0, 24));
                }
                monthRows.add(row(sys, kind, cells, false));
            }
            tables.put(kind + "_day", dayRows);
            tables.put(kind + "_week", weekRows);
            tables.put(kind + "_month", monthRows);
        }
        return tables;
    }

    /** {text, value: [name, cells..., (汇总 and) the total]}: quality has no total. */
    private static Map<String, Object> row(JSONObject sys, String kind, List<Object> cells, boolean labelled) {
        List<Object> values = new ArrayList<>();
        values.add(entry("value", sys.getString("name")));
        double total = 0;
        for (Object c : cells) {
            values.add(entry("value", c instanceof Double || c == null ? orBlank((Double) c) : c));
            total += c instanceof Double ? (Double) c : 0;
        }
        if (!kind.equals("quality")) {
            if (labelled) {
                values.add(entry("value", "汇总"));
            }
            values.add(entry("value", round(total, kind.equals("water") ? 1 : 2)));
        }
        Map<String, Object> row = entry("text", sys.getString("system"));
        row.put("value", values);
        return row;
    }

    /**
     * A system's quality (average of its measure's readings), cost or water volume (sums) over the
     * hours [hourFrom, hourTo) of the days from..to that have begun; null when there is none.
     */
    private static Double value(JSONObject plant, JSONObject sys, String kind, LocalDate from, LocalDate to,
                                int hourFrom, int hourTo) {
        double sum = 0;
        int n = 0;
        for (int day = offset(from); day <= offset(to); day++) {
            for (int h = hourFrom; h < hourTo; h++) {
                Double v = kind.equals("quality")
                        ? (h % 2 == 0 ? reading(plant, sys.getString("measure"), day, h / 2) : null)
                        : flow(sys, day, h);
                if (v != null) {
                    sum += kind.equals("cumulative") ? v * unitCost(plant, sys) : v;
                    n++;
                }
            }
        }
        return n == 0 ? null : kind.equals("quality") ? round(sum / n, 3) : round(sum, kind.equals("water") ? 1 : 2);
    }

    /** The cost of item i in a system over the hours [hourFrom, hourTo) of that day; null when none has begun. */
    private static Double itemCost(JSONObject plant, JSONObject sys, int i, int day, int hourFrom, int hourTo) {
        JSONArray item = plant.getJSONArray("items").getJSONArray(i);
        double dose = sys.getJSONArray("dose").getDoubleValue(i);
        Double cost = null;
        for (int h = hourFrom; h < hourTo; h++) {
            Double f = flow(sys, day, h);
            if (f != null) {
                cost = (cost == null ? 0 : cost) + f * dose * item.getDoubleValue(1);
            }
        }
        return cost == null ? null : round(cost, 2);
    }

    /** Price of the doses that treat one m³ in that system. */
    private static double unitCost(JSONObject plant, JSONObject sys) {
        JSONArray items = plant.getJSONArray("items");
        double cost = 0;
        for (int i = 0; i < items.size(); i++) {
            cost += sys.getJSONArray("dose").getDoubleValue(i) * items.getJSONArray(i).getDoubleValue(1);
        }
        return cost;
    }

    private static Double flow(JSONObject sys, int day, int hour) {
        JSONObject rec = byDay(sys.getJSONArray("flow"), day);
        return rec == null || !begun(day, hour) ? null : rec.getJSONArray("hours").getDouble(hour);
    }

    private static Double reading(JSONObject plant, String measure, int day, int slot) {
        JSONObject rec = byDay(plant.getJSONArray("readings"), day);
        return rec == null || slot >= 12 || !begun(day, slot * 2) ? null : rec.getJSONArray(measure).getDouble(slot);
    }

    private static JSONObject byDay(JSONArray records, int day) {
        for (Object o : records) {
            if (((JSONObject) o).getIntValue("day") == day) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A device's samples taken by now, in time order. */
    private static List<JSONObject> samples(JSONObject dev) {
        List<JSONObject> taken = new ArrayList<>();
        for (Object o : dev.getJSONArray("samples")) {
            if (!time((JSONObject) o).isAfter(LocalDateTime.now())) {
                taken.add((JSONObject) o);
            }
        }
        return taken;
    }

    private static LocalDateTime time(JSONObject sample) {
        return LocalDate.now().plusDays(sample.getIntValue("day")).atTime(LocalTime.parse(sample.getString("time")));
    }

    /** Whether that hour of the day (0 today, -1 yesterday ...) has begun. */
    private static boolean begun(int day, int hour) {
        return day < 0 || day == 0 && hour <= LocalTime.now().getHour();
    }

    private static int offset(LocalDate date) {
        return (int) ChronoUnit.DAYS.between(LocalDate.now(), date);
    }

    private static Map<String, Object> entry(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static double orZero(Double v) {
        return v == null ? 0.0 : v;
    }

    private static Object orBlank(Double v) {
        return v == null ? "" : v;
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }
}
