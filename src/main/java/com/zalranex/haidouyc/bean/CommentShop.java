/*
 * Holds one store waiting for a review together with the draft review: the store's name, address
 * and image, a level and the content text.
 */
package com.zalranex.haidouyc.bean;

/**
 * 待评价门店
 */
public class CommentShop {
    private String s_name;
    private String s_address;
    private String s_img;
    /**
     * level starts at 5 instead of the int default of 0, so a new instance already carries 5
     * before setLevel is ever called.
     */
    private int level = 5;
    private String content;

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_address() {
        return s_address;
    }

    public void setS_address(String s_address) {
        this.s_address = s_address;
    }

    public String getS_img() {
        return s_img;
    }

    public void setS_img(String s_img) {
        this.s_img = s_img;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
