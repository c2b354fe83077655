/*
 * Carries one partner's id, name, description and image path as strings. Its getter and setter
 * names match the snake_case fields, so binding by field name lines up.
 */
package com.draderio.bean;

import java.io.Serializable;

/**
 * 合作商（fastjson按字段名解析）。作为Serializable放在Bundle中传给详情页
 */
public class Company implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances be read back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String company_id;
    private String company_name;
    private String description;
    private String images_path;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImages_path() {
        return images_path;
    }

    public void setImages_path(String images_path) {
        this.images_path = images_path;
    }
}
