/*
 * Carries one model year as an id plus the display value kept in car_brand. Both start as 0 and
 * null until their setters run.
 */
package com.zalranex.haidouyc.bean;

/**
 * 年款，car_brand 是显示的年份
 */
public class CarYear {
    private int id;
    private String car_brand;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }
}
