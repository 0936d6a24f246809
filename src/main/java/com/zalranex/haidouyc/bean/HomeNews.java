/*
 * Wraps one hot headline and one news headline, each made of an id and a title.
 */
package com.zalranex.haidouyc.bean;

/**
 * The two home headlines (Index/headline).
 */
public class HomeNews {
    /**
     * Both references stay null until set, so a missing headline shows up as null, not as an empty
     * bean.
     */
    private HotBean hot;
    private NewsBean news;

    public HotBean getHot() {
        return hot;
    }

    public void setHot(HotBean hot) {
        this.hot = hot;
    }

    public NewsBean getNews() {
        return news;
    }

    public void setNews(NewsBean news) {
        this.news = news;
    }

    /**
     * HotBean and NewsBean have the same two fields but are distinct static nested types, so a
     * method written for one cannot take the other.
     */
    public static class HotBean {
        private int id;
        private String title;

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
    }

    public static class NewsBean {
        private int id;
        private String title;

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
    }
}
