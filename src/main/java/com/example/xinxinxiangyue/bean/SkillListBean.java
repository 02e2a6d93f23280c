/*
 * Holds a response whose data is a list of skill entries, each a DataBean with its own TagList
 * tags, beside a numeric code and a message. Every method is a plain getter or setter that stores
 * or returns the field as is, with no copying or checks, so unset fields read as 0, 0.0 or null.
 * The classes implement Serializable, letting the whole list pass through Java object
 * serialization when the List objects in it are serializable too.
 */
package com.example.xinxinxiangyue.bean;

import java.io.Serializable;
import java.util.List;

public class SkillListBean implements Serializable {

    private int code;
    private String msg;
    /**
     * A list, unlike the single record in ShopHomeBean.data; it is null until set, and an empty
     * list and a null one must both be handled by callers.
     */
    private List<DataBean> data;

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
     * Returns the live list, so removing an entry through it removes it from this response.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Field for field the same as ShopHomeBean.DataBean.SkillsListBean, but a separate class, so
     * entries taken from a shop response must be copied field by field to become entries of this
     * list.
     */
    public static class DataBean implements Serializable {

        private int skills_id;
        private int user_id;
        private String skills_cover;
        private int skills_type_id;
        private String skills_title;
        /**
         * Text here, while shop ids in ShopHomeBean.DataBean are int; comparing them needs a
         * conversion such as Integer.parseInt.
         */
        private String shop_id;
        private String skills_address;
        private String skills_lng;
        private String skills_lat;
        private int create_time;
        private int evaluation;
        /**
         * A double, so an unset value reads as 0.0 and looks the same as a real 0.0.
         */
        private double juli;
        private int skills_browse;
        private String skills_price;
        private String one_price;
        private String vip_price;
        private String advance;
        /**
         * Two independent int flags; setting one leaves the other as it was.
         */
        private int recommend;
        private int is_recommend;
        private int praise_count;
        private String skills_type_name;
        private String user_name;
        private String user_id_card;
        private String user_icon;
        private String user_profession;
        private String tag_id;
        private String shop_name;
        private String is_share;
        private int type;
        /**
         * Plain strings, separate from tag_list, which holds id and name pairs.
         */
        private List<String> skills_label;
        private List<TagList> tag_list;

        public String getIs_share() {
            return is_share;
        }

        public void setIs_share(String is_share) {
            this.is_share = is_share;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public String getAdvance() {
            return advance;
        }

        public void setAdvance(String advance) {
            this.advance = advance;
        }

        public String getOne_price() {
            return one_price;
        }

        public void setOne_price(String one_price) {
            this.one_price = one_price;
        }

        public int getSkills_browse() {
            return skills_browse;
        }

        public void setSkills_browse(int skills_browse) {
            this.skills_browse = skills_browse;
        }

        public int getSkills_id() {
            return skills_id;
        }

        public void setSkills_id(int skills_id) {
            this.skills_id = skills_id;
        }

        public String getSkills_cover() {
            return skills_cover;
        }

        public void setSkills_cover(String skills_cover) {
            this.skills_cover = skills_cover;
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

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getSkills_price() {
            return skills_price;
        }

        public void setSkills_price(String skills_price) {
            this.skills_price = skills_price;
        }

        public String getSkills_address() {
            return skills_address;
        }

        public void setSkills_address(String skills_address) {
            this.skills_address = skills_address;
        }

        public String getSkills_lng() {
            return skills_lng;
        }

        public void setSkills_lng(String skills_lng) {
            this.skills_lng = skills_lng;
        }

        public String getSkills_lat() {
            return skills_lat;
        }

        public void setSkills_lat(String skills_lat) {
            this.skills_lat = skills_lat;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public double getJuli() {
            return juli;
        }

        public void setJuli(double juli) {
            this.juli = juli;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public String getSkills_type_name() {
            return skills_type_name;
        }

        public void setSkills_type_name(String skills_type_name) {
            this.skills_type_name = skills_type_name;
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(int is_recommend) {
            this.is_recommend = is_recommend;
        }

        public int getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(int evaluation) {
            this.evaluation = evaluation;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_id_card() {
            return user_id_card;
        }

        public void setUser_id_card(String user_id_card) {
            this.user_id_card = user_id_card;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getUser_profession() {
            return user_profession;
        }

        public void setUser_profession(String user_profession) {
            this.user_profession = user_profession;
        }

        public List<String> getSkills_label() {
            return skills_label;
        }

        public void setSkills_label(List<String> skills_label) {
            this.skills_label = skills_label;
        }

        /**
         * Returns the live list or null; no copy is made.
         */
        public List<TagList> getTag_list() {
            return tag_list;
        }

        public void setTag_list(List<TagList> tag_list) {
            this.tag_list = tag_list;
        }

        /**
         * Fields have no access modifier, so classes in this package can touch them directly; no
         * serialVersionUID is declared, so changing this class's members changes the computed one
         * and bytes written before the change fail to deserialize.
         */
        public static class TagList  implements Serializable {

            String skills_tag_id;
            String tag_name;

            public String getSkills_tag_id() {
                return skills_tag_id;
            }

            public void setSkills_tag_id(String skills_tag_id) {
                this.skills_tag_id = skills_tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }
}
