/*
 * Holds one menu cell as an id, a name and a logo URL. It has the same fields as MRClassify but is
 * a separate, non-Serializable type, so the two cannot replace each other.
 */
package com.zalranex.haidouyc.bean;

/**
 * A menu cell: name and icon URL (index/menu, Discover/moreMenu).
 */
public class HomeClassfiy {
    private int id;
    private String type_name;
    private String menu_logo;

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

    public String getMenu_logo() {
        return menu_logo;
    }

    public void setMenu_logo(String menu_logo) {
        this.menu_logo = menu_logo;
    }
}
