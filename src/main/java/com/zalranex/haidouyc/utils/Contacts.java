/*
 * Holds address constants; SHARE_URL is IP_TMPE with a path appended.
 */
package com.zalranex.haidouyc.utils;

public class Contacts {


    public static final String IP_TMPE ="http://app.example/index.php/api/";
    public static final String SHARE_URL =IP_TMPE+"share/download";
    public static final String wwws ="http://app.example/";

}
