/*
 * Serializable bean for one completed project: its id, name, description and an array of image
 * paths, with plain accessors and a toString for logging. Because it is Serializable, a whole
 * instance can be put into an Intent or Bundle.
 */
package com.draderio.bean;

import java.io.Serializable;
import java.util.Arrays;

public class ComplationProject implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable as long as the field layout stays
     * the same.
     */
    private static final long serialVersionUID = 1L;

    private String completed_id;
    private String completed_name;
    private String description;
    /**
     * The getter and setter pass the array reference itself, so changes made through either
     * reference show in the bean.
     */
    private String[] images_path;

    public String getCompleted_id() {
        return completed_id;
    }

    public void setCompleted_id(String completed_id) {
        this.completed_id = completed_id;
    }

    public String getCompleted_name() {
        return completed_name;
    }

    public void setCompleted_name(String completed_name) {
        this.completed_name = completed_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String[] getImages_path() {
        return images_path;
    }

    public void setImages_path(String[] images_path) {
        this.images_path = images_path;
    }

    @Override
    public String toString() {
        return "ComplationProject{" +
                "completed_id='" + completed_id + '\'' +
                ", completed_name='" + completed_name + '\'' +
                ", description='" + description + '\'' +
                ", images_path=" + Arrays.toString(images_path) +
                '}';
    }
}
