// Part of the stand-in of the app's web service (stubs/webservice; see WebService.java).
package com.draderio.webservice;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in calls for introduction, industry news, partners, products, completed projects and the online consult's service account. Data: data/intro.json.
 */
public class IntroCalls {

    static final int PER_PAGE = 10;
    private static final Map<WebService, JSONObject> DATA = new WeakHashMap<>();

    private final JSONObject data;

    IntroCalls(WebService ws) {
        data = ws.load("intro.json");
        DATA.put(ws, data);
        for (String pictures : new String[]{"intelligent", "sso", "riverIntroduce", "onlineWaterSave"}) {
            ws.on("extend", pictures, r -> WebService.done(data.getJSONArray(pictures)));
        }
        ws.on("extend", "industry", r -> WebService.done(data.getJSONArray("industry")));
        ws.on("extend", "apply", r -> {
            Map<String, Object> application = new LinkedHashMap<>();
            for (String field : new String[]{"company", "mobile", "user_name", "level"}) {
                if (r.p(field, "").trim().isEmpty()) {
                    return WebService.fail(100, "数据不可为空");
                }
                application.put(field, r.p(field).trim());
            }
            if (!r.p("mobile").trim().matches("1\\d{10}")) {
                return WebService.fail(100, "手机号码不正确");
            }
            data.getJSONArray("applications").add(application);
            return WebService.done(null);
        });
        ws.on("extend", "service", r -> {
            String account = data.getJSONObject("service").getString(r.p("talk", ""));
            if (account == null) {
                return WebService.fail(100, "暂无在线客服");
            }
            Map<String, Object> retval = new LinkedHashMap<>();
            retval.put("user_id", account);
            return WebService.done(retval);
        });
        ws.on("extend", "getCompanyCategory", r -> WebService.done(data.getJSONArray("companyCategories")));
        ws.on("extend", "getCompanyList", r -> WebService.done(page(r, select("companies", "cate_id", r.p("cate"),
                "company_id", "company_name", "description", "images_path"))));
        ws.on("extend", "getProductCategory", r -> WebService.done(data.getJSONArray("productCategories")));
        ws.on("extend", "getProductList", r -> WebService.done(page(r, select("products", "cate_id", r.p("cate"),
                "product_name", "description", "images_path"))));
        ws.on("extend", "getCompletedList", r -> WebService.done(data.getJSONArray("completed")));
        ws.on("extend", "getCompanyDetail", r -> {
            if (company(r.p("company_id")) == null) {
                return WebService.fail(100, "该合作商不存在");
            }
            Map<String, Object> retval = new LinkedHashMap<>();
            retval.put("product_list", select("products", "company_id", r.p("company_id"),
                    "product_name", "description", "images_path"));
            return WebService.done(retval);
        });
        ws.on("extend", "bussiness", r -> {
            List<Object> categories = new ArrayList<>();
            for (Object o : data.getJSONArray("companyCategories")) {
                JSONObject category = (JSONObject) o;
                List<Map<String, Object>> companies = new ArrayList<>();
                for (Map<String, Object> c : select("companies", "cate_id", category.getString("cate_id"),
                        "company_id", "company_name")) {
                    Map<String, Object> company = new LinkedHashMap<>();
                    company.put("category", category.getString("cate_name"));
                    company.put("id", c.get("company_id"));
                    company.put("name", c.get("company_name"));
                    companies.add(company);
                }
                if (!companies.isEmpty()) {
                    categories.add(companies);
                }
            }
            return WebService.done(categories);
        });
        ws.on("extend", "company", r -> {
            JSONObject c = company(r.p("id"));
            if (c == null) {
                return WebService.fail(100, "该合作商不存在");
            }
            Map<String, Object> retval = new LinkedHashMap<>();
            retval.put("name", c.getString("company_name"));
            retval.put("introduction", c.getString("description"));
            retval.put("image", c.getString("images_path"));
            retval.put("video", c.getString("video"));
            retval.put("technology", c.getJSONArray("technology"));
            retval.put("case", c.getJSONArray("case"));
            return WebService.done(retval);
        });
    }

    /** The data a running stand-in holds for these calls, as its writes have changed it (for tests). */
    public static JSONObject data(WebService ws) {
        return DATA.get(ws);
    }

    /** The entries of a data list whose key equals value, with only the given fields. */
    private List<Map<String, Object>> select(String list, String key, String value, String... fields) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object o : data.getJSONArray(list)) {
            JSONObject entry = (JSONObject) o;
            if (entry.getString(key).equals(value)) {
                Map<String, Object> picked = new LinkedHashMap<>();
                for (String field : fields) {
                    picked.put(field, entry.get(field));
                }
                found.add(picked);
            }
        }
        return found;
    }

    /** Page r.p("page") (0 is the first) of the list. */
    private static List<Map<String, Object>> page(WebService.Req r, List<Map<String, Object>> list) {
        int from = Math.min(Integer.parseInt(r.p("page", "0")) * PER_PAGE, list.size());
        return list.subList(from, Math.min(from + PER_PAGE, list.size()));
    }

    private JSONObject company(String id) {
        for (Object o : data.getJSONArray("companies")) {
            if (((JSONObject) o).getString("company_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
