/*
 * Groups one cate label with its list of DataBean options, each holding an id, a display val and a
 * choose value. The list is null until set.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 网约车可选属性（颜色、配置等）
 */
public class Property {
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

    public static class DataBean {
        private int id;
        private String val;
        /**
         * An int, not a boolean; it reads 0 when never set, and nothing here limits it to 0 or 1.
         */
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

        public int getChoose() {
            return choose;
        }

        public void setChoose(int choose) {
            this.choose = choose;
        }
    }
}
