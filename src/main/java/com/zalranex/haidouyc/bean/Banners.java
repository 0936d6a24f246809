/*
 * Holds one banner: its image address, a type, and the id it links to.
 */
package com.zalranex.haidouyc.bean;

/**
 * One banner image; type "0" links to a store service (goods_id), "1" to goods.
 */
public class Banners {
    private String b_image;
    /**
     * type is a String, so compare it with equals, not ==; how goods_id is read depends on this
     * value.
     */
    private String type;
    private int goods_id;

    public String getB_image() {
        return b_image;
    }

    public void setB_image(String b_image) {
        this.b_image = b_image;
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
}
