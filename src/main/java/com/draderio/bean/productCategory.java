/*
 * Holds one product category's id, name and image path as strings. Its accessors follow the
 * snake_case fields, so binding by name lines up.
 */
package com.draderio.bean;

/**
 * 产品分类（fastjson按字段名解析）；cate_id作为"cate"传给产品列表
 */
public class productCategory {
    private String cate_id;
    private String cate_name;
    private String images_path;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getImages_path() {
        return images_path;
    }

    public void setImages_path(String images_path) {
        this.images_path = images_path;
    }
}
