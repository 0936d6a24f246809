package com.zalranex.haidouyc.bean;

//服务评价 选择 评论类型
public class RatingChoose {
    /**
     * Starts at 1, so a new instance means 好评 until changed. The setter accepts any int without
     * checking it.
     */
    private int choose = 1;       //1 好评   2 中评  3 差评

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }
}
