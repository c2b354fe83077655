/*
 * Collects a pump's name, start time, type, operation and status as strings. It exposes setters
 * only, so nothing here reads these values back.
 */
package com.draderio.bean;

/**
 * 泵的运行信息（PullJson.getPump解析）
 */
public class PumpBean {
    private String name;
    private String start_time;
    private String type;
    private String operation;
    private String status;

    public void setName(String name) {
        this.name = name;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
