/*
 * Holds one article's detail view: title, read count as text, creation time, and the body in
 * content.
 */
package com.zalranex.haidouyc.bean;

/**
 * 文章详情，create_time 单位为秒
 */
public class ArticleInfo {
    private String title;
    private String read_number;
    /**
     * The seconds value fits in a long; multiply it by 1000 to get milliseconds before passing it
     * to Java time APIs.
     */
    private long create_time;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRead_number() {
        return read_number;
    }

    public void setRead_number(String read_number) {
        this.read_number = read_number;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
