/*
 * Holds one goods item: an id, then the name, picture, price and vip_price as strings, plus the
 * monthly sales and a number. It is Serializable with no declared serialVersionUID, so changing
 * its fields alters the derived ID. An instance serialized before such a change can then no longer
 * be read back.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;

/**
 * 商品列表项，也作为立即购买的商品传给确认订单
 */
public class Goods implements Serializable {
    private int id;
    private String g_name;
    private String g_picture;
    private String price;
    private String vip_price;
    private int month_sold;
    /**
     * number starts at 0, so an instance passed on without a setNumber call carries 0 here.
     */
    private int number;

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

    public String getG_picture() {
        return g_picture;
    }

    public void setG_picture(String g_picture) {
        this.g_picture = g_picture;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public int getMonth_sold() {
        return month_sold;
    }

    public void setMonth_sold(int month_sold) {
        this.month_sold = month_sold;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
