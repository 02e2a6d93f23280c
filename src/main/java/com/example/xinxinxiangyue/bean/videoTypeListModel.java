/*
 * Holds a parsed list reply made of a numeric code, a message, and a list of video types, each an
 * int id with a name. Only getters exist, so the values come from reflective JSON parsing.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class videoTypeListModel {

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

        private int video_type_id;
        private String video_type_name;

        public int getVideo_type_id() {
            return video_type_id;
        }

        public String getVideo_type_name() {
            return video_type_name;
        }
    }
}
