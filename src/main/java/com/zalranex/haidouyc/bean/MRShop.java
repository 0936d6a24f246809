/*
 * Holds one beauty service item for a list: id, name, image, both prices, sales count, store name
 * and km.
 */
package com.zalranex.haidouyc.bean;

/**
 * 美容装潢服务项目
 */
public class MRShop {
    private int id;
    private String g_name;
    private String g_img;
    /**
     * vip_price and price are strings, so comparing or adding them needs parsing first. A
     * malformed value only fails at that point.
     */
    private String vip_price;
    private String price;
    private int sold;
    private String s_name;
    /**
     * km is kept as the given string, with no unit conversion or formatting done here.
     */
    private String km;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getG_img() {
        return g_img;
    }

    public void setG_img(String g_img) {
        this.g_img = g_img;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSold() {
        return sold;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }
}
