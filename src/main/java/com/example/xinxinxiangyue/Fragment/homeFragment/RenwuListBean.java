/*
 * Parsed reply holding a code, a message and a list of entries, each with seven string fields:
 * ids, title, user icon, counts and a unit price.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import java.util.List;

class RenwuListBean {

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

    /**
     * Every field is a String, counts and price included, so a caller that needs numbers must
     * parse them and handle null.
     */
    public static class DataBean {

        private String mission_id;
        private String title;
        private String user_icon;
        private String user_id_card;
        private String finish_count;
        private String residue_count;
        private String one_price;

        public String getMission_id() {
            return mission_id;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getUser_id_card() {
            return user_id_card;
        }

        public String getFinish_count() {
            return finish_count;
        }

        public String getResidue_count() {
            return residue_count;
        }

        public String getOne_price() {
            return one_price;
        }
    }
}
