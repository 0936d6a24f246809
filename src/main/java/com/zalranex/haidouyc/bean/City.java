/*
 * Models a three-level region tree. A City holds a list of ChildrenBeanX, and each of those holds
 * a list of ChildrenBean. The innermost level has no children field, so the tree never goes deeper
 * than three. Every level has the same id and areaName pair, and each children list stays null
 * until its setter is called, so code walking the tree must check for null before iterating.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 省市区三级地区
 */
public class City {
    private int id;
    private String areaName;
    private List<ChildrenBeanX> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBeanX> children) {
        this.children = children;
    }

    /**
     * The middle level of the tree. It is static nested, so it can be created without any City
     * instance.
     */
    public static class ChildrenBeanX {
        private int id;
        private String areaName;
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean {
            private int id;
            private String areaName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }
        }
    }
}
