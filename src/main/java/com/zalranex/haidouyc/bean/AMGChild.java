/*
 * Holds one sub-brand level of the car catalogue tree: an id, the shown name in car_brand, and its
 * child list.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 子品牌，下一级是车系 AMGChild2
 */
public class AMGChild {
    private int id;
    private String car_brand;
    /**
     * Stays null until it is set, so code that walks the tree must check for null before
     * iterating.
     */
    private List<AMGChild2> children;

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

    public List<AMGChild2> getChildren() {
        return children;
    }

    public void setChildren(List<AMGChild2> children) {
        this.children = children;
    }
}
