/*
 * Carries the three recommendation lists of the ride-hailing car page. hot and blast both use
 * HotBean, while sift uses SuperBean, which adds first_pay and month_pay to the same id, name,
 * image and price. All prices are strings, and each list stays null until its setter runs, so
 * callers must check each one before iterating.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 网约车首页：热门、爆款、精选
 */
public class NetCarRecommend {
    private List<HotBean> hot;
    /**
     * blast reuses HotBean, so any code written for hot items accepts blast items unchanged.
     */
    private List<HotBean> blast;
    private List<SuperBean> sift;

    public List<HotBean> getHot() {
        return hot;
    }

    public void setHot(List<HotBean> hot) {
        this.hot = hot;
    }

    public List<HotBean> getBlast() {
        return blast;
    }

    public void setBlast(List<HotBean> blast) {
        this.blast = blast;
    }

    public List<SuperBean> getSift() {
        return sift;
    }

    public void setSift(List<SuperBean> sift) {
        this.sift = sift;
    }

    public static class HotBean {
        private int id;
        private String car_name;
        private String car_img;
        private String car_price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCar_name() {
            return car_name;
        }

        public void setCar_name(String car_name) {
            this.car_name = car_name;
        }

        public String getCar_img() {
            return car_img;
        }

        public void setCar_img(String car_img) {
            this.car_img = car_img;
        }

        public String getCar_price() {
            return car_price;
        }

        public void setCar_price(String car_price) {
            this.car_price = car_price;
        }
    }

    /**
     * Not a subclass of HotBean even though it repeats all of HotBean's fields. A SuperBean
     * therefore cannot be put in the hot or blast lists or passed where a HotBean is expected.
     */
    public static class SuperBean {
        private int id;
        private String car_name;
        private String car_img;
        private String car_price;
        /**
         * first_pay and month_pay are stored as the given strings. Nothing here relates them to
         * car_price or computes a total from them.
         */
        private String first_pay;
        private String month_pay;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCar_name() {
            return car_name;
        }

        public void setCar_name(String car_name) {
            this.car_name = car_name;
        }

        public String getCar_img() {
            return car_img;
        }

        public void setCar_img(String car_img) {
            this.car_img = car_img;
        }

        public String getCar_price() {
            return car_price;
        }

        public void setCar_price(String car_price) {
            this.car_price = car_price;
        }

        public String getFirst_pay() {
            return first_pay;
        }

        public void setFirst_pay(String first_pay) {
            this.first_pay = first_pay;
        }

        public String getMonth_pay() {
            return month_pay;
        }

        public void setMonth_pay(String month_pay) {
            this.month_pay = month_pay;
        }
    }
}
