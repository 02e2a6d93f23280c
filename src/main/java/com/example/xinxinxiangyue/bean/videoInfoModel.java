/*
 * Holds one video record plus a status code and message. The outer class wraps code, msg and a
 * single nested DataBean, and the nested class stores video fields alongside goods and skills
 * fields in one flat object. All fields sit behind plain get/set pairs with no checks. Getters
 * return what was last set, or the Java default when nothing was (0 for int, null for String and
 * Object).
 */
package com.example.xinxinxiangyue.bean;

public class videoInfoModel {

    private int code;
    private String msg;
    /**
     * A single record, null until setData is called.
     */
    private DataBean data;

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

    /**
     * One class carries the video, goods and skills fields side by side. Nothing here requires any
     * group to be filled, so unset ints read as 0 and unset Strings as null.
     */
    public static class DataBean {

        private int video_id;
        private int video_type;

        private int video_service;
        private int video_goods;
        /**
         * Typed Object rather than int like update_time, so it can hold a value of any type or
         * null. Callers must check its runtime type before casting or reading it.
         */
        private Object create_time;
        private int video_uid;
        private int status;
        /**
         * An int, so it cannot hold null, and a missing value reads as 0.
         */
        private int update_time;
        private int video_recommend;

        private int video_audit;
        private String user_name;

        private String video_src;
        private String video_address;

        public int getVideo_id() {
            return video_id;
        }

        public void setVideo_id(int video_id) {
            this.video_id = video_id;
        }

        public String getVideo_src() {
            return video_src;
        }

        public void setVideo_src(String video_src) {
            this.video_src = video_src;
        }

        public String getVideo_address() {
            return video_address;
        }

        public void setVideo_address(String video_address) {
            this.video_address = video_address;
        }

        public int getVideo_type() {
            return video_type;
        }

        public void setVideo_type(int video_type) {
            this.video_type = video_type;
        }

        public int getVideo_service() {
            return video_service;
        }

        public void setVideo_service(int video_service) {
            this.video_service = video_service;
        }

        public int getVideo_goods() {
            return video_goods;
        }

        public void setVideo_goods(int video_goods) {
            this.video_goods = video_goods;
        }

        /**
         * Returns whatever object was stored, possibly null, with no conversion applied.
         */
        public Object getCreate_time() {
            return create_time;
        }

        public void setCreate_time(Object create_time) {
            this.create_time = create_time;
        }

        public int getVideo_uid() {
            return video_uid;
        }

        public void setVideo_uid(int video_uid) {
            this.video_uid = video_uid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }

        public int getVideo_recommend() {
            return video_recommend;
        }

        public void setVideo_recommend(int video_recommend) {
            this.video_recommend = video_recommend;
        }

        /**
         * Reads a field that is declared near the end of the class. Java allows a field to be
         * declared after the methods that use it.
         */
        public Object getVideo_content() {
            return video_content;
        }

        /**
         * Accepts any object, and the same object is what getVideo_content later returns.
         */
        public void setVideo_content(Object video_content) {
            this.video_content = video_content;
        }

        public int getVideo_audit() {
            return video_audit;
        }

        public void setVideo_audit(int video_audit) {
            this.video_audit = video_audit;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public int getGoods_type_id() {
            return goods_type_id;
        }

        public void setGoods_type_id(int goods_type_id) {
            this.goods_type_id = goods_type_id;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_type_name() {
            return goods_type_name;
        }

        public void setGoods_type_name(String goods_type_name) {
            this.goods_type_name = goods_type_name;
        }

        public int getSkills_id() {
            return skills_id;
        }

        public void setSkills_id(int skills_id) {
            this.skills_id = skills_id;
        }

        public int getSkills_type_id() {
            return skills_type_id;
        }

        public void setSkills_type_id(int skills_type_id) {
            this.skills_type_id = skills_type_id;
        }

        public String getSkills_title() {
            return skills_title;
        }

        public void setSkills_title(String skills_title) {
            this.skills_title = skills_title;
        }

        public String getSkills_price() {
            return skills_price;
        }

        public void setSkills_price(String skills_price) {
            this.skills_price = skills_price;
        }

        public String getSkills_type_name() {
            return skills_type_name;
        }

        public void setSkills_type_name(String skills_type_name) {
            this.skills_type_name = skills_type_name;
        }

        /**
         * These fields are declared after the accessor methods, which does not affect access. Like
         * the fields above, they default to null or 0.
         */
        private Object video_content;
        /**
         * goods_id and skills_id default to 0 when never set, so a caller cannot tell an unset id
         * from an id of 0.
         */
        private int goods_id;
        private String goods_title;
        private int goods_type_id;
        /**
         * goods_price and skills_price are Strings, so any numeric comparison or sum needs
         * conversion by the caller.
         */
        private String goods_price;
        private String goods_type_name;
        private int skills_id;
        private int skills_type_id;
        private String skills_title;
        private String skills_price;
        private String skills_type_name;
    }
}
