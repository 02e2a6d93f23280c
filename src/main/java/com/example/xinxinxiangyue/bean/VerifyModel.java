/*
 * Holds only a code and a msg, with no data payload.
 */
package com.example.xinxinxiangyue.bean;

public class VerifyModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
