/*
 * Wraps a code, a msg and a bare list of strings, with no nested bean.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

// data holds the photo URLs.
public class photolistMdoel {

    private int code;
    private String msg;
    /**
     * getData hands back this list itself, not a copy.
     */
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
