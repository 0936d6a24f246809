/*
 * Holds a maintenance quote for one car: the car_info text plus a list of GoodsBean groups, each
 * pairing a KindBean category with the ListBean parts under it. The category and each part carry
 * an int choose flag, and parts also carry num, so selection and counts live in these objects and
 * change in place through their setters. The nested classes are Serializable but BaoYang itself is
 * not, so a group can be serialized on its own while the whole quote cannot.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 保养项目：每个 GoodsBean 是一类（kind）和它的配件（list）
 */
public class BaoYang {
    private String car_info;
    private List<GoodsBean> goods;

    public String getCar_info() {
        return car_info;
    }

    public void setCar_info(String car_info) {
        this.car_info = car_info;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Serializing a GoodsBean also writes its kind and every list element, so KindBean and
     * ListBean must stay Serializable, or serialization fails with NotSerializableException.
     */
    public static class GoodsBean implements Serializable {
        private KindBean kind;
        private List<ListBean> list;

        public KindBean getKind() {
            return kind;
        }

        public void setKind(KindBean kind) {
            this.kind = kind;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * choose 1 为选中此类
         */
        public static class KindBean implements Serializable {
            private String type_name;
            private int choose;

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public int getChoose() {
                return choose;
            }

            public void setChoose(int choose) {
                this.choose = choose;
            }
        }

        /**
         * g_category 是可更换产品列表的分类
         */
        public static class ListBean implements Serializable {
            private int id;
            private int g_category;
            private String g_name;
            private String g_img;
            /**
             * The price is text, so parse it before multiplying by num; for example, "35.5" with
             * num 2 gives 71.0.
             */
            private String price;
            private int num;
            private int choose;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getG_category() {
                return g_category;
            }

            public void setG_category(int g_category) {
                this.g_category = g_category;
            }

            public String getG_name() {
                return g_name;
            }

            public void setG_name(String g_name) {
                this.g_name = g_name;
            }

            public String getG_img() {
                return g_img;
            }

            public void setG_img(String g_img) {
                this.g_img = g_img;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getChoose() {
                return choose;
            }

            public void setChoose(int choose) {
                this.choose = choose;
            }
        }
    }
}
