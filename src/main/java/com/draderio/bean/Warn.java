/*
 * Two-string holder for an alarm's time and remark, which WarnAdapter copies into its row views.
 */
package com.draderio.bean;

/**
 * 报警信息：报警时间和内容
 */
public class Warn {
    private String addtime;
    private String remark;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
