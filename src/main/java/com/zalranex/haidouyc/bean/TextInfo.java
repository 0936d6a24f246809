/*
 * Two String fields with no processing; the html in text is not parsed or escaped here, so the
 * caller that displays it decides how.
 */
package com.zalranex.haidouyc.bean;

/**
 * A text setting from index/web_set: html in text, plain value in content.
 */
public class TextInfo {
    private String text;
    private String content;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
