/*
 * Holds one row of the order list as plain fields, each with a getter and setter. Nothing here
 * validates, converts or derives a value, so whatever is set is read back unchanged. Unset ints
 * read as 0 and unset Strings as null, so a screen showing a missing field gets 0 or null rather
 * than an error.
 */
package com.zalranex.haidouyc.bean;

/**
 * 我的订单列表项
 */
public class Order {
    private int id;
    private String order_sn;
    private String name;
    private String picture;
    /**
     * Kept as a String, so any sum or comparison must parse it first; a null or non-numeric value
     * fails only at that parse.
     */
    private String total_price;
    private int goods_number;
    /**
     * An int with no range check here; the meaning of each value is left to whoever reads it, and
     * it reads 0 when never set.
     */
    private int order_status;
    private int goods_type;
    private String countersign;
    private String bespoke_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public String getCountersign() {
        return countersign;
    }

    public void setCountersign(String countersign) {
        this.countersign = countersign;
    }

    public String getBespoke_time() {
        return bespoke_time;
    }

    public void setBespoke_time(String bespoke_time) {
        this.bespoke_time = bespoke_time;
    }
}
