/*
 * Describes one comment filter tag. status and name are set only through the constructor and have
 * no setters, so choose is the only value that can change after creation.
 */
package com.zalranex.haidouyc.bean;

/**
 * 评论筛选标签：status 是请求里的评价状态（-1 全部），choose 1 为选中
 */
public class CommentSX {
    private int status;
    private int choose;
    private String name;

    public CommentSX(int status, int choose, String name) {
        this.status = status;
        this.choose = choose;
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public String getName() {
        return name;
    }
}
