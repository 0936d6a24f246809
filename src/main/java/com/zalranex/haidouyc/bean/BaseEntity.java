/*
 * Wraps every server reply. The adapters turn a reply into this through ProjectUtils.getBaseJson
 * and compare code with the string "1" before reading data.
 */
package com.zalranex.haidouyc.bean;

/**
 * The envelope of every answer: code "1" success, "3" a third-party account without a phone,
 * "5" token unknown or expired; data is kept as JSON text for the caller to parse.
 */
public class BaseEntity {
    private String code;
    private String msg;
    /**
     * For example, the brand adapters parse data as an AMG array, and the car search adapter
     * parses it as one NetCarRecommend.
     */
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
