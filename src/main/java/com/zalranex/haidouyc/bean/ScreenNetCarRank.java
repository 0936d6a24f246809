package com.zalranex.haidouyc.bean;

//  筛选车级别
public class ScreenNetCarRank {
    private int choose;
    private String data;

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

    public ScreenNetCarRank(int choose, String data) {
        this.choose = choose;
        this.data = data;
    }
}
