// Part of the stand-in of the app's web service (stubs/webservice; see WebService.java).
package com.draderio.webservice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in calls for log-in, registration (with the SMS gateway's codes), password change, the
 * plant title and the notices. Data: data/account.json.
 */
class AccountCalls {

    static final int NOTICES_PER_PAGE = 10;

    private final JSONObject data;
    private final Random random = new Random();

    AccountCalls(WebService ws) {
        data = ws.load("account.json");
        ws.on("member", "login", r -> {
            JSONObject user = user(r.p("user_name"));
            if (user == null || !user.getString("password").equals(r.p("password"))) {
                return WebService.fail(100, "用户名或密码错误");
            }
            Map<String, Object> retval = new LinkedHashMap<>();
            retval.put("user_id", user.getString("user_id"));
            retval.put("token", ws.issueToken(user.getString("user_id")));
            retval.put("talk", user.getString("talk"));
            retval.put("type", user.getIntValue("type"));
            return WebService.done(retval);
        });
        ws.on("extend", "sendMsg", r -> {
            String mobile = r.p("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return WebService.fail(100, "手机号码不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            ws.sms.put(mobile, code);
            System.out.println("SMS gateway stand-in: code " + code + " to " + mobile);
            return WebService.done(null);
        });
        ws.on("member", "register", r -> {
            String mobile = r.p("mobile", "");
            String code = ws.sms.get(mobile);
            if (code == null || !code.equals(r.p("code"))) {
                return WebService.fail(100, "验证码错误");
            }
            if (user(mobile) != null) {
                return WebService.fail(100, "该手机号已注册");
            }
            JSONArray users = data.getJSONArray("users");
            JSONObject user = new JSONObject(true);
            user.put("user_id", String.valueOf(2000 + users.size()));
            user.put("user_name", mobile);
            user.put("password", r.p("password", ""));
            user.put("type", 0);
            user.put("talk", "talk" + mobile);
            user.put("title", "");
            users.add(user);
            ws.sms.remove(mobile);
            return WebService.done(null);
        });
        ws.on("member", "passwd", r -> {
            JSONObject user = user(r.p("phone"));
            if (user == null) {
                return WebService.fail(100, "该手机号未注册");
            }
            if (!user.getString("password").equals(r.p("opass"))) {
                return WebService.fail(100, "原密码错误");
            }
            user.put("password", r.p("passwd", ""));
            return WebService.done(null);
        });
        ws.on("water", "getTitle", r -> {
            JSONObject user = byId(ws.checkUser(r));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 1);
            answer.put("title", user.getString("title"));
            return answer;
        });
        ws.on("extend", "getNotice", r -> {
            JSONArray notices = data.getJSONArray("notices");
            int page = Integer.parseInt(r.p("page", "0"));
            int from = Math.min(page * NOTICES_PER_PAGE, notices.size());
            return WebService.done(notices.subList(from, Math.min(from + NOTICES_PER_PAGE, notices.size())));
        });
    }

    JSONObject user(String userName) {
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("user_name").equals(userName)) {
                return u;
            }
        }
        return null;
    }

    JSONObject byId(String userId) {
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("user_id").equals(userId)) {
                return u;
            }
        }
        return null;
    }
}
