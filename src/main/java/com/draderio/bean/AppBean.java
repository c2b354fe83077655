/*
 * Plain holder pairing a system name with its data, which stays an unparsed string; both fields
 * are null until set.
 */
package com.draderio.bean;

/**
 * 系统名称（standard、zero、recycled）和它的数据json（PullJson.getAppData解析）
 */
public class AppBean {
    private String name;
    private String data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
