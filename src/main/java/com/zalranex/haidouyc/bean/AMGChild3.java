/*
 * Holds the model level of the catalogue tree, with the same id, car_brand and children shape as
 * the other levels; its children are typed as year entries.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 车型，下一级是年款 CarYear
 */
public class AMGChild3 {
    private int id;
    private String car_brand;
    /**
     * Null until set, so check it before iterating.
     */
    private List<CarYear> children;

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

    public List<CarYear> getChildren() {
        return children;
    }

    public void setChildren(List<CarYear> children) {
        this.children = children;
    }
}
