/*
 * Describes one entry under a car brand, tied to it by car_brand_id, with its own id, title, uid,
 * name and logo. It also holds a nested list of AMGChild3 entries, and the getters and setters
 * only store and return values.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

public class AMGChild2 {
    private int car_brand_id; //品牌ID
    private int id;           //车系ID
    private String car_brand_title;   //车系
    private String uid;
    private String car_brand;         //型号
    private String car_logo;          //型号logo
    /**
     * Explicitly null, so getChildren returns null, not an empty list, until setChildren runs;
     * callers must check before iterating.
     */
    private List<AMGChild3> children = null;

    public List<AMGChild3> getChildren() {
        return children;
    }

    public void setChildren(List<AMGChild3> children) {
        this.children = children;
    }

    /**
     * Links back to the brand id; the class does not check that such a brand exists.
     */
    public int getCar_brand_id() {
        return car_brand_id;
    }

    public void setCar_brand_id(int car_brand_id) {
        this.car_brand_id = car_brand_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCar_brand_title() {
        return car_brand_title;
    }

    public void setCar_brand_title(String car_brand_title) {
        this.car_brand_title = car_brand_title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_logo() {
        return car_logo;
    }

    public void setCar_logo(String car_logo) {
        this.car_logo = car_logo;
    }
}
