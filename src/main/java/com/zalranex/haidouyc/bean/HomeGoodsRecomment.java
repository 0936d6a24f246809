/*
 * Holds two lists of recommended goods that share the nested GoodsBean shape: id, a g_sort number,
 * a picture, a title and a description. Both lists are plain fields with getters and setters and
 * are null until set.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

public class HomeGoodsRecomment {

    private List<GoodsBean> service_goods; //服务类
    /**
     * Same GoodsBean type as service_goods, so one item renderer can handle both lists.
     */
    private List<GoodsBean> car_goods;


    public List<GoodsBean> getService_goods() {
        return service_goods;
    }

    public void setService_goods(List<GoodsBean> service_goods) {
        this.service_goods = service_goods;
    }

    public List<GoodsBean> getCar_goods() {
        return car_goods;
    }

    public void setCar_goods(List<GoodsBean> car_goods) {
        this.car_goods = car_goods;
    }


    public static class GoodsBean {
        private int    id;
        /**
         * Stored as given; nothing in this class sorts either list by it.
         */
        private int    g_sort;
        private String g_picture;
        private String rec_title;
        /**
         * Named rec_decribe, and its accessors use the same spelling, so any field mapping must
         * match it exactly.
         */
        private String rec_decribe;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getG_sort() {
            return g_sort;
        }

        public void setG_sort(int g_sort) {
            this.g_sort = g_sort;
        }

        public String getG_picture() {
            return g_picture;
        }

        public void setG_picture(String g_picture) {
            this.g_picture = g_picture;
        }

        public String getRec_title() {
            return rec_title;
        }

        public void setRec_title(String rec_title) {
            this.rec_title = rec_title;
        }

        public String getRec_decribe() {
            return rec_decribe;
        }

        public void setRec_decribe(String rec_decribe) {
            this.rec_decribe = rec_decribe;
        }
    }
}
