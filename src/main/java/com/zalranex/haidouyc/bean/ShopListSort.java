/*
 * Carries one sort option for a store list: a choose number, a data string and a flag. They are
 * set together through the one constructor and later by setters.
 */
package com.zalranex.haidouyc.bean;

//门店排序数据
public class ShopListSort {
    private int    choose = 0;
    private String data;
    private String flag;

    /**
     * No no-argument constructor exists, so every instance starts with all three values supplied.
     */
    public ShopListSort(int choose, String data, String flag) {
        this.choose = choose;
        this.data = data;
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
