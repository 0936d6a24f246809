/*
 * Holds one of the user's cars: id, brand, a description line, a logo image address, and the
 * default flag.
 */
package com.zalranex.haidouyc.bean;

/**
 * 我的车辆，is_default 1 为默认车辆
 */
public class Car {
    private int id;
    private String car_brand;
    private String info;
    private String car_logo;
    /**
     * Kept as an int, so test it for 1; any other value, including an unset 0, means not default.
     */
    private int is_default;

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCar_logo() {
        return car_logo;
    }

    public void setCar_logo(String car_logo) {
        this.car_logo = car_logo;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
