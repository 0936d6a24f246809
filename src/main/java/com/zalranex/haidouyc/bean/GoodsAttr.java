/*
 * Describes the attribute choices for one goods item as a two-level structure. The top object
 * names a category in cate and lists DataBeanX options. Each option may carry one ChildBean, which
 * names a second category and lists its own DataBean options. DataBean has no child field, so the
 * nesting stops at the second level. Both option types hold the same values, so price, stock and
 * selection state can be read at whichever level the choice ends. Lists and child start as null
 * and ints start at 0.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 商品属性，最多两级；child 可为空
 */
public class GoodsAttr {
    private String cate;
    private List<DataBeanX> data;

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    /**
     * A first-level option. It is static nested, so it can exist without any GoodsAttr instance.
     */
    public static class DataBeanX {
        private int id;
        private String val;
        private String img;
        private String price;
        private String vip_price;
        /**
         * inventory and choose are plain ints with no bounds, so nothing here prevents a negative
         * stock or an unexpected choose value.
         */
        private int inventory;
        private int choose;
        /**
         * A single ChildBean rather than a list, so each first-level option has at most one
         * second-level category. When child is null, the choice ends at this first level.
         */
        private ChildBean child;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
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

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public int getInventory() {
            return inventory;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public int getChoose() {
            return choose;
        }

        public void setChoose(int choose) {
            this.choose = choose;
        }

        public ChildBean getChild() {
            return child;
        }

        public void setChild(ChildBean child) {
            this.child = child;
        }

        /**
         * The second-level category. Its data list belongs to one first-level option, so two
         * options can offer different second-level values.
         */
        public static class ChildBean {
            private String cate;
            private List<DataBean> data;

            public String getCate() {
                return cate;
            }

            public void setCate(String cate) {
                this.cate = cate;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * Repeats the fields of DataBeanX but is a separate type. Code handling both levels
             * needs separate branches or copying, and a field change made to one type is not
             * reflected in the other.
             */
            public static class DataBean {
                private int id;
                private String val;
                private String img;
                private String price;
                private String vip_price;
                private int inventory;
                private int choose;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getVal() {
                    return val;
                }

                public void setVal(String val) {
                    this.val = val;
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

                public String getVip_price() {
                    return vip_price;
                }

                public void setVip_price(String vip_price) {
                    this.vip_price = vip_price;
                }

                public int getInventory() {
                    return inventory;
                }

                public void setInventory(int inventory) {
                    this.inventory = inventory;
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
}
