/*
 * Holds one group of filter labels for the ride-hailing "more" filter: a title and its list of
 * label strings. The list is null until set.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 网约车更多筛选的一组标签
 */
public class NetCarMore {
    private String title;
    private List<String> label;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }
}
