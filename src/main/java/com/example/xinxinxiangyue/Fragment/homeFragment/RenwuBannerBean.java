/*
 * Parsed reply holding a code, a message and a list of entries, each carrying one img string; it
 * has getters only.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import java.util.List;

class RenwuBannerBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String img;

        public String getImg() {
            return img;
        }
    }
}
