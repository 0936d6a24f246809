/*
 * Bundles one store with its list of goods as a single Serializable object. Java serialization
 * writes nested fields too, so StoreBean and GoodsBean both implement Serializable, and at runtime
 * the store's s_service_tag must be a serializable List. The store and the goods list are null
 * until set. This StoreBean is its own type, distinct from OrderInfo.StoreBean and from Shop even
 * where fields match, so values move between them only by copying field by field.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 洗车门店和它的套餐
 */
public class XCMeal implements Serializable {
    /**
     * Null until setStore is called; reading getStore().getS_name() before that throws
     * NullPointerException.
     */
    private StoreBean store;
    private List<GoodsBean> goods;

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public static class StoreBean implements Serializable {
        private int store_id;
        private String s_name;
        private String s_address;
        private String s_img;
        private String s_tag;
        private int s_level;
        /**
         * total_common is a String and sold an int, so ranking stores by either needs different
         * handling: total_common must be parsed first.
         */
        private String total_common;
        private int sold;
        private String km;
        /**
         * The declared List type is not Serializable; a list object that is not serializable makes
         * writing the whole XCMeal fail.
         */
        private List<String> s_service_tag;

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

        public String getS_tag() {
            return s_tag;
        }

        public void setS_tag(String s_tag) {
            this.s_tag = s_tag;
        }

        public int getS_level() {
            return s_level;
        }

        public void setS_level(int s_level) {
            this.s_level = s_level;
        }

        public String getTotal_common() {
            return total_common;
        }

        public void setTotal_common(String total_common) {
            this.total_common = total_common;
        }

        public int getSold() {
            return sold;
        }

        public void setSold(int sold) {
            this.sold = sold;
        }

        public String getKm() {
            return km;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public List<String> getS_service_tag() {
            return s_service_tag;
        }

        public void setS_service_tag(List<String> s_service_tag) {
            this.s_service_tag = s_service_tag;
        }
    }

    /**
     * One package of the store. id and value_id are both ints that read 0 when unset, and nothing
     * here ties value_id to id.
     */
    public static class GoodsBean implements Serializable {
        private int id;
        private int value_id;
        private String g_name;
        private String g_intro;
        /**
         * A String, so totals over several goods need parsing first; for example "30" and "45.5"
         * parse and add to 75.5.
         */
        private String price;
        private String img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getValue_id() {
            return value_id;
        }

        public void setValue_id(int value_id) {
            this.value_id = value_id;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }

        public String getG_intro() {
            return g_intro;
        }

        public void setG_intro(String g_intro) {
            this.g_intro = g_intro;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
