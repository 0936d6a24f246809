/*
 * Holds the membership page data: number and discount as strings, a list of PriceBean purchase
 * options and a list of EquityBean benefits. The outer class and PriceBean are not Serializable,
 * while EquityBean is. A single benefit can therefore be serialized on its own, but the whole
 * object cannot.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的会员
 */
public class MyVip {
    private String number;
    private String discount;
    private List<PriceBean> price;
    private List<EquityBean> equity;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public List<PriceBean> getPrice() {
        return price;
    }

    public void setPrice(List<PriceBean> price) {
        this.price = price;
    }

    public List<EquityBean> getEquity() {
        return equity;
    }

    public void setEquity(List<EquityBean> equity) {
        this.equity = equity;
    }

    /**
     * 开通时长，type 0 按月，其余按年
     */
    public static class PriceBean {
        private int type;
        /**
         * time is a count whose unit depends on type. For example, type 0 with time 3 means three
         * months, and type 1 with time 1 means one year.
         */
        private int time;
        private String price;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * 会员权益，type 1 使用 2 领取 3 查看
     */
    public static class EquityBean implements Serializable {
        private String name;
        private String img;
        /**
         * type is an int with no check here, so a value outside the listed ones reaches callers
         * unchanged.
         */
        private int type;
        /**
         * surplus_num is a plain int with no lower bound here, and it starts at 0 until set.
         */
        private int surplus_num;
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSurplus_num() {
            return surplus_num;
        }

        public void setSurplus_num(int surplus_num) {
            this.surplus_num = surplus_num;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
