/*
 * Carries one product's name, description and image path as strings, with accessor names matching
 * the fields for binding by name.
 */
package com.draderio.bean;

import java.io.Serializable;

/**
 * 产品（fastjson按字段名解析）。作为Serializable放在Bundle中传给详情页
 */
public class Product implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String product_name;
    private String description;
    private String images_path;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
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
