/*
 * Bundles the context, request URL, form parameters and request type for one network call, filled
 * through public fields and setters.
 */
package com.draderio.net;

import android.content.Context;

import com.draderio.activity.BaseActivity;

import java.util.Map;

public class NetRequestConstant {

    public Context context;
    public String requestUrl;
    public Map<String, String> map;

    private BaseActivity.HttpRequestType type;

    public BaseActivity.HttpRequestType getType() {
        return type;
    }

    public void setType(BaseActivity.HttpRequestType type) {
        this.type = type;
    }

    /**
     * Takes a raw Map, so entries are not checked to be Strings when stored.
     */
    public void setMap(Map map) {
        this.map = map;
    }
}
