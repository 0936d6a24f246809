/*
 * A plain id and path holder, used as the element type of OrderComment's image list; id reads 0
 * when unset.
 */
package com.zalranex.haidouyc.bean;

/**
 * An uploaded file: its id and URL.
 */
public class UpFiles {
    private int id;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
