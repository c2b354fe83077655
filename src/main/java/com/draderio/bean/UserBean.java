/*
 * Holds login results as strings. The token, user id and talk fields have getters, while code has
 * only a setter.
 */
package com.draderio.bean;

/**
 * 登录结果：返回码、token、用户id和融云的talk token（PullJson.getLogin解析）
 */
public class UserBean {
    private String code;
    private String token;
    private String user_id;
    private String talk;

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }
}
