/*
 * Carries four filter lists, each item having an id, a label and a choose int; all four lists are
 * null until set. The item types are separate classes even where their shapes match: SortBean and
 * AddressBean both use areaId and areaName, while LxBean and FwBean both use id and type_name.
 * Code handling a selected item therefore needs one branch per list, reading areaId from the first
 * two and id from the last two.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 门店筛选条件：排序、地区、门店类型、服务
 */
public class ShopSelectMore {
    /**
     * Null until setSort is called. Each list is stored by reference, so changing choose on an
     * item returned by a getter changes the bean's own data.
     */
    private List<SortBean> sort;
    private List<AddressBean> address;
    private List<LxBean> lx;
    private List<FwBean> fw;

    public List<SortBean> getSort() {
        return sort;
    }

    public void setSort(List<SortBean> sort) {
        this.sort = sort;
    }

    public List<AddressBean> getAddress() {
        return address;
    }

    public void setAddress(List<AddressBean> address) {
        this.address = address;
    }

    public List<LxBean> getLx() {
        return lx;
    }

    public void setLx(List<LxBean> lx) {
        this.lx = lx;
    }

    public List<FwBean> getFw() {
        return fw;
    }

    public void setFw(List<FwBean> fw) {
        this.fw = fw;
    }

    /**
     * 排序项的 id 也放在 areaId 里
     */
    public static class SortBean {
        private int areaId;
        private String areaName;
        /**
         * A plain int with no limit here; it reads 0 when never set, so an item is unchosen by
         * default only if readers treat 0 that way.
         */
        private int choose;

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public int getChoose() {
            return choose;
        }

        public void setChoose(int choose) {
            this.choose = choose;
        }
    }

    /**
     * Same fields as SortBean but a separate type, so one cannot be assigned to the other; copying
     * between them needs field-by-field setters.
     */
    public static class AddressBean {
        private int areaId;
        private String areaName;
        private int choose;

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public int getChoose() {
            return choose;
        }

        public void setChoose(int choose) {
            this.choose = choose;
        }
    }

    public static class LxBean {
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

    public static class FwBean {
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
