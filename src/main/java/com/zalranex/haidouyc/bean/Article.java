/*
 * Holds one row of an article list: id, title, cover image address, short intro, read count and
 * creation timestamp.
 */
package com.zalranex.haidouyc.bean;

/**
 * An article row (Discover/articles); create_time in seconds.
 */
public class Article {
    private int id;
    private String title;
    private String image;
    private String intro;
    /**
     * The read count is text, so it is shown as received and must be parsed before any arithmetic.
     */
    private String read_number;
    /**
     * Java time APIs take milliseconds, so multiply by 1000 first; for example, 1,500,000,000
     * seconds becomes 1,500,000,000,000 ms.
     */
    private long create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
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
}
