/*
 * Groups one section of the beauty home page: an id and type_name naming the category, plus a list
 * of MRShop items. The list is null until setGoods runs, so callers must handle both null and an
 * empty list.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 美容装潢首页分区：分类名和它的几个服务项目
 */
public class MRHomeShop {
    private int id;
    private String type_name;
    private List<MRShop> goods;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public List<MRShop> getGoods() {
        return goods;
    }

    public void setGoods(List<MRShop> goods) {
        this.goods = goods;
    }
}
