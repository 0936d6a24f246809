/*
 * Holds the three filter lists for the beauty service list. The sort and address lists reuse the
 * SortBean and AddressBean nested types of ShopSelectMore, while type uses its own TypeBean. Each
 * list stays null until set.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 美容装潢列表的筛选条件
 */
public class MRShopCondition {
    private List<ShopSelectMore.SortBean> sort;
    private List<ShopSelectMore.AddressBean> address;
    private List<TypeBean> type;

    public List<ShopSelectMore.SortBean> getSort() {
        return sort;
    }

    public void setSort(List<ShopSelectMore.SortBean> sort) {
        this.sort = sort;
    }

    public List<ShopSelectMore.AddressBean> getAddress() {
        return address;
    }

    public void setAddress(List<ShopSelectMore.AddressBean> address) {
        this.address = address;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    /**
     * choose 为本地选中状态，1 选中
     */
    public static class TypeBean {
        /**
         * choose sits next to id and type_name, and nothing here limits how many entries have it
         * set. A single selection must be kept by resetting choose on the other entries.
         */
        private int id;
        private String type_name;
        private int choose;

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

        public int getChoose() {
            return choose;
        }

        public void setChoose(int choose) {
            this.choose = choose;
        }
    }
}
