/*
 * Carries a response with a numeric code, a message and one nested record of identify fields: card
 * text, front and back values, two times, a status, a type, a notice and a name. Nothing here
 * validates or converts these values, and neither class implements Serializable.
 */
package com.example.xinxinxiangyue.bean;

public class identifyModel {

    /**
     * Null until setData is called, so reading any identify field needs a null check on getData()
     * first.
     */
    private DataBean data;
    private String msg;
    private int code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class DataBean {

        /**
         * identify_id and user_id are Strings here, while other beans in this package hold user_id
         * as int, so comparing ids across them needs an explicit conversion.
         */
        private String identify_id;
        private String identify_card;
        private String identify_front;
        private String identify_back;
        /**
         * Times are Strings here, unlike the int create_time used in the listing beans, so parsing
         * and formatting are left to the caller.
         */
        private String create_time;
        private String update_time;
        /**
         * identify_status is the one int field in this record. It reads 0 when unset, which cannot
         * be distinguished from a status sent as 0.
         */
        private int identify_status;
        private String user_id;
        private String identify_type;
        private String notice;
        private String identify_name;

        public String getIdentify_id() {
            return identify_id;
        }

        public void setIdentify_id(String identify_id) {
            this.identify_id = identify_id;
        }

        public String getIdentify_name() {
            return identify_name;
        }

        public void setIdentify_name(String identify_name) {
            this.identify_name = identify_name;
        }

        public String getIdentify_front() {
            return identify_front;
        }

        public void setIdentify_front(String identify_front) {
            this.identify_front = identify_front;
        }

        public String getIdentify_back() {
            return identify_back;
        }

        public void setIdentify_back(String identify_back) {
            this.identify_back = identify_back;
        }

        public String getIdentify_card() {
            return identify_card;
        }

        public void setIdentify_card(String identify_card) {
            this.identify_card = identify_card;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public int getIdentify_status() {
            return identify_status;
        }

        public void setIdentify_status(int identify_status) {
            this.identify_status = identify_status;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getIdentify_type() {
            return identify_type;
        }

        public void setIdentify_type(String identify_type) {
            this.identify_type = identify_type;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }
    }
}
