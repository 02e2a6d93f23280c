/*
 * Parsed reply holding a status code, a message and a data object whose one value is the int type;
 * with getters only, its values come from parsing.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

class AgentStatusBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int type;

        public int getType() {
            return type;
        }
    }
}
