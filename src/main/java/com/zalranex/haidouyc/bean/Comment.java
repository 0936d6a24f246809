/*
 * Groups the comment data for one page: pl as a string, a CountsBean of totals and a list of
 * ListBean rows. The counts and the rows are separate objects, so nothing here keeps count in step
 * with the size of list, and a page showing both must read them independently. The object
 * references and the list are null until set, and every int in CountsBean starts at 0.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * Comments of a store or goods (store/store_eval): praise rate, counts per kind and the rows.
 */
public class Comment {
    private String pl;
    private CountsBean counts;
    private List<ListBean> list;

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public CountsBean getCounts() {
        return counts;
    }

    public void setCounts(CountsBean counts) {
        this.counts = counts;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Holds five plain int totals with no logic of their own. The fields a, b and c are read only
     * through their getters.
     */
    public static class CountsBean {
        private int count;
        private int is_img;
        private int a;
        private int b;
        private int c;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getIs_img() {
            return is_img;
        }

        public void setIs_img(int is_img) {
            this.is_img = is_img;
        }

        public int getA() {
            return a;
        }

        public void setA(int a) {
            this.a = a;
        }

        public int getB() {
            return b;
        }

        public void setB(int b) {
            this.b = b;
        }

        public int getC() {
            return c;
        }

        public void setC(int c) {
            this.c = c;
        }
    }

    /**
     * One comment row. level is a plain int with no range check here, so any bound on it is left
     * to the caller.
     */
    public static class ListBean {
        private String user_name;
        private String header;
        private String content;
        private int level;
        /**
         * create_time is a long rather than an int, so values above Integer.MAX_VALUE (2147483647)
         * fit without overflow.
         */
        private long create_time;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
