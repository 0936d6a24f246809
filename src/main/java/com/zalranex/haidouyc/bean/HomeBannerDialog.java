/*
 * Holds the data for one home pop-up: a picture, a type string, and the goods id, name and price
 * it refers to. goods_id is an int that starts at 0 until set, while the other fields start as
 * null. Data lacking a goods reference therefore still carries 0 rather than no value.
 */
package com.zalranex.haidouyc.bean;

/**
 * The home promo pop-up (system/adver_news); type as in Banners.
 */
public class HomeBannerDialog {
    private String g_picture;
    private String type;
    private int goods_id;
    private String g_name;
    private String price;

    public String getG_picture() {
        return g_picture;
    }

    public void setG_picture(String g_picture) {
        this.g_picture = g_picture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
