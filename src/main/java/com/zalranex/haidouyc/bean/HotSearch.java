/*
 * Holds the hot search terms as a list of strings, which stays null until setContent is called.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 热门搜索
 */
public class HotSearch {
    private List<String> content;

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
