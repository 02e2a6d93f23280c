/*
 * Parsed reply holding a code, a message and a list of entries, each with only a story_title
 * string; it has getters and no setters.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import java.util.List;

class PlatfromListBean {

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

        private String story_title;

        public String getStory_title() {
            return story_title;
        }
    }
}
