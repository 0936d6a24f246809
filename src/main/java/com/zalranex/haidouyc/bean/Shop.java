/*
 * Holds one store entry as plain Serializable fields. Because it travels as a serialized object,
 * every field type must stay serializable, and at runtime s_service_tag must hold a serializable
 * List such as ArrayList. Unset ints read as 0, and unset Strings and the list read as null.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A store in the store lists; travels back from the store picker as extra "shop".
 */
public class Shop implements Serializable {
    private int store_id;
    private String s_name;
    private String s_address;
    private String s_img;
    private int s_level;
    private String s_tag;
    /**
     * The declared List type is not itself Serializable; serializing a Shop throws
     * NotSerializableException if a non-serializable list object is set here.
     */
    private List<String> s_service_tag;
    /**
     * km and grade are Strings, so sorting stores by either needs parsing first, while s_level and
     * count are already ints.
     */
    private String km;
    private String grade;
    private int count;

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_address() {
        return s_address;
    }

    public void setS_address(String s_address) {
        this.s_address = s_address;
    }

    public String getS_img() {
        return s_img;
    }

    public void setS_img(String s_img) {
        this.s_img = s_img;
    }

    public int getS_level() {
        return s_level;
    }

    public void setS_level(int s_level) {
        this.s_level = s_level;
    }

    public String getS_tag() {
        return s_tag;
    }

    public void setS_tag(String s_tag) {
        this.s_tag = s_tag;
    }

    public List<String> getS_service_tag() {
        return s_service_tag;
    }

    public void setS_service_tag(List<String> s_service_tag) {
        this.s_service_tag = s_service_tag;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
