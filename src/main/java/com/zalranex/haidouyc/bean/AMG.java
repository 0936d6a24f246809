/*
 * Holds one car brand record: numeric id, uid, name, logo and its child AMGChild list. It also
 * keeps a sortLetters string that callers set separately, and all fields go through plain getters
 * and setters.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 品牌数据
 */

public class AMG {

    private int    id;                //品牌id
    private String uid;
    private String car_brand;         // 品牌名称
    private String car_logo;          // 品牌logo
    /**
     * Null until setChildren is called; the list is stored and returned as the same reference.
     */
    private List<AMGChild> children;        // 车系信息

    /**
     * Starts empty rather than null, so getSortLetters returns a non-null string unless null is
     * set explicitly.
     */
    private String sortLetters="";  //显示数据拼音的首字母

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public List<AMGChild> getChildren() {
        return children;
    }

    public void setChildren(List<AMGChild> children) {
        this.children = children;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
