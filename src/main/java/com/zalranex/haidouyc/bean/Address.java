/*
 * Holds one shipping address: the contact's name and phone, the region both as display text (area)
 * and as a code (area_id), the street line, and a default flag.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {
    private int id;
    private String realname;
    private String phone;
    private String area;
    private String area_id;
    private String street;
    /**
     * Kept as an int flag, not a boolean, so code should test it for the value 1, the way the
     * installment adapter tests its own is_default.
     */
    private int is_default;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
