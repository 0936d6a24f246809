/*
 * Holds one banner picture as two strings, path and store_img, with no logic here to pick between
 * them. It is Serializable without a declared serialVersionUID.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;

/**
 * A picture of a detail page banner: path, or store_img when path is empty.
 */
public class InfoBanner implements Serializable {
    private String path;
    private String store_img;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStore_img() {
        return store_img;
    }

    public void setStore_img(String store_img) {
        this.store_img = store_img;
    }
}
