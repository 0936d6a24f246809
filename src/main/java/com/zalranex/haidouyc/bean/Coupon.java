/*
 * Carries one coupon's id, name, cost and end time, with cost and end_time both kept as strings.
 * It implements Serializable without a serialVersionUID, so the JVM derives one from the class
 * shape. Adding, removing or retyping any field therefore makes instances serialized earlier
 * unreadable.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;

/**
 * 优惠券，cost 为整数金额
 */
public class Coupon implements Serializable {
    private int id;
    private String name;
    private String cost;
    private String end_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
