/*
 * Carries everything the order confirmation needs in one object: the goods lines, the usable
 * coupons, a separate coupon_count, totals for quantity, price and count_exp, a vip_discount
 * string, the contact UserBean and an address. The totals are stored values, not computed from the
 * goods, so nothing here keeps count_number or count_price in step with the lines or with a chosen
 * coupon. Code that changes the goods must update them too. Only GoodsBean is Serializable; the
 * outer class and UserBean are not, so only the goods lines can go through Java serialization.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The order confirmation (Order/confirmOrder): goods, usable coupons, totals and contact.
 */
public class GoodsSubmitOrder {
    private List<GoodsBean> goods;
    private List<Coupon> coupon;
    /**
     * coupon_count is kept apart from the coupon list, so it can differ from coupon.size(). Read
     * whichever one the screen needs rather than assuming they match.
     */
    private int coupon_count;
    private int count_number;
    /**
     * count_price and count_exp are doubles while each line's price is a String, so summing lines
     * needs parsing. Binary rounding can also show, for example 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double count_price;
    private double count_exp;
    private String vip_discount;
    private UserBean user;
    private Address address_info;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public List<Coupon> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<Coupon> coupon) {
        this.coupon = coupon;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public int getCount_number() {
        return count_number;
    }

    public void setCount_number(int count_number) {
        this.count_number = count_number;
    }

    public double getCount_price() {
        return count_price;
    }

    public void setCount_price(double count_price) {
        this.count_price = count_price;
    }

    public double getCount_exp() {
        return count_exp;
    }

    public void setCount_exp(double count_exp) {
        this.count_exp = count_exp;
    }

    public String getVip_discount() {
        return vip_discount;
    }

    public void setVip_discount(String vip_discount) {
        this.vip_discount = vip_discount;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public Address getAddress_info() {
        return address_info;
    }

    public void setAddress_info(Address address_info) {
        this.address_info = address_info;
    }

    /**
     * One goods line. attr holds the chosen attributes as one string, not as the GoodsAttr
     * structure.
     */
    public static class GoodsBean implements Serializable {
        private int id;
        private String g_name;
        private String attr;
        private String price;
        private int number;
        private String g_picture;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }

        public String getAttr() {
            return attr;
        }

        public void setAttr(String attr) {
            this.attr = attr;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getG_picture() {
            return g_picture;
        }

        public void setG_picture(String g_picture) {
            this.g_picture = g_picture;
        }
    }

    public static class UserBean {
        private String name;
        private String cellphone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }
    }
}
