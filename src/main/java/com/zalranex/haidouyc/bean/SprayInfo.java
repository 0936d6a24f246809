/*
 * Holds a car name, a deck count and the list of PaintGoodsBean packages, with no logic tying them
 * together. Nothing here recomputes total_price from price or total_decks, so whatever values are
 * set are read back as they came.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 喷漆套餐
 */
public class SprayInfo {
    private String carName;
    /**
     * An int that reads 0 when never set; it is kept apart from each package's total_price and
     * never combined with it here.
     */
    private int total_decks;
    /**
     * Null until setPaint_goods is called; getPaint_goods returns the stored list itself.
     */
    private List<PaintGoodsBean> paint_goods;

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public int getTotal_decks() {
        return total_decks;
    }

    public void setTotal_decks(int total_decks) {
        this.total_decks = total_decks;
    }

    public List<PaintGoodsBean> getPaint_goods() {
        return paint_goods;
    }

    public void setPaint_goods(List<PaintGoodsBean> paint_goods) {
        this.paint_goods = paint_goods;
    }

    /**
     * price 是每个标准面的价格，total_price 是全部版面的价格
     */
    public static class PaintGoodsBean {
        private int id;
        private String name;
        private String introduce;
        private String img;
        /**
         * Both prices are Strings, so arithmetic on them needs parsing, and a null price fails
         * only at that point.
         */
        private String price;
        private String total_price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }
    }
}
