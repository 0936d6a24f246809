/*
 * Groups four lists of Banners so one response can supply banners for several places; each list is
 * null until set.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

public class HomeBanner {

    private List<Banners> index; //首页banner
    private List<Banners> serviceGoods; //服务关联 轮播图
    private List<Banners> goods; //商品购买 banner
    /**
     * Has no label like the others; it holds the same Banners type and is read through getCars.
     */
    private List<Banners> cars;

    public List<Banners> getIndex() {
        return index;
    }

    public void setIndex(List<Banners> index) {
        this.index = index;
    }

    public List<Banners> getServiceGoods() {
        return serviceGoods;
    }

    public void setServiceGoods(List<Banners> serviceGoods) {
        this.serviceGoods = serviceGoods;
    }

    public List<Banners> getGoods() {
        return goods;
    }

    public void setGoods(List<Banners> goods) {
        this.goods = goods;
    }

    public List<Banners> getCars() {
        return cars;
    }

    public void setCars(List<Banners> cars) {
        this.cars = cars;
    }
}
