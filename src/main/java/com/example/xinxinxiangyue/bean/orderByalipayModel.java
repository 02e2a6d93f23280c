package com.example.xinxinxiangyue.bean;

// data is the signed Alipay order string.
public class orderByalipayModel {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
