/*
 * Holds one news item's text and its add time. The time is kept as a string, and NewsAdapter
 * checks that it is all digits before parsing.
 */
package com.draderio.bean;

/**
 * 快讯（c=extend&a=getNotice的retval元素，fastjson按字段名解析）；add_time为秒
 */
public class News {
    private String content;
    private String add_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
