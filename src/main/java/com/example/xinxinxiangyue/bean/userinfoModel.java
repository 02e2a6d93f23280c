/*
 * Carries a code, a msg and one user profile with name, icon, birthday, description, address,
 * work, education, experience, honor, shop id and several ints. Every field is read through a
 * getter only, and nothing in the class assigns one, so absent strings read null and absent ints
 * read 0.
 */
package com.example.xinxinxiangyue.bean;

public class userinfoModel {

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

        private String user_name;
        private String user_icon;
        /**
         * user_birthday and user_birthday_format are stored separately; nothing here derives one
         * from the other, so they can disagree.
         */
        private String user_birthday;
        private String user_birthday_format;
        private String user_description;
        private String user_address;
        private String user_profession;
        /**
         * user_education and user_education_string are likewise two independent strings.
         */
        private String user_education;
        private String user_education_string;
        private String user_professional;
        private String user_experience;
        private String user_honor;
        /**
         * shop_id is a String, unlike the int ids in the list beans.
         */
        private String shop_id;
        private int user_sex;
        private int user_vip;
        private int is_identify;
        /**
         * vip_service_goods_url is declared int, so it reads 0 when absent.
         */
        private int vip_service_goods_url;

        public String getUser_name() {
            return user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getUser_birthday() {
            return user_birthday;
        }

        public String getUser_birthday_format() {
            return user_birthday_format;
        }

        public String getUser_description() {
            return user_description;
        }

        public String getUser_address() {
            return user_address;
        }

        public String getUser_profession() {
            return user_profession;
        }

        public String getUser_education() {
            return user_education;
        }

        public String getUser_education_string() {
            return user_education_string;
        }

        public String getUser_professional() {
            return user_professional;
        }

        public String getUser_experience() {
            return user_experience;
        }

        public String getUser_honor() {
            return user_honor;
        }

        public String getShop_id() {
            return shop_id;
        }

        public int getUser_sex() {
            return user_sex;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public int getIs_identify() {
            return is_identify;
        }

        public int getVip_service_goods_url() {
            return vip_service_goods_url;
        }
    }
}
