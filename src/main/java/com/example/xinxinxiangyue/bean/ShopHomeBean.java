/*
 * Holds one shop home response: a numeric code and a message beside a single DataBean that
 * describes the shop and carries two lists, one of GoodsListBean goods entries and one of
 * SkillsListBean skill entries, each skill entry holding its own TagList tags. Every method is a
 * plain getter or setter over one field, with no checks, conversions or copying, so values come
 * back exactly as stored and unset fields keep Java defaults (0, 0.0 or null). No state is shared
 * between instances and no call order is required. All five classes implement Serializable, so a
 * whole response can go through Java object serialization.
 */
package com.example.xinxinxiangyue.bean;

import java.io.Serializable;
import java.util.List;

/*
 * 店铺首页信息
 * */
public class ShopHomeBean implements Serializable{

    /**
     * Status number carried beside msg and data; nothing in this class reads or checks it, so any
     * value, including the default 0 of a bean whose setCode was never called, passes through
     * unchanged.
     */
    private int code;
    private String msg;
    /**
     * A single DataBean rather than a list, so one response holds one shop record; it stays null
     * until setData is called, and callers must check for that before reading shop fields.
     */
    private DataBean data;

    /**
     * Returns the stored reference itself, so changes made to the returned DataBean are seen by
     * every holder of this response.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference as is; passing null clears the shop record and is not rejected.
     */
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
     * Static nested class, so it can be created and filled without a ShopHomeBean instance; it
     * must stay Serializable because a serialized ShopHomeBean with non-null data writes this
     * object too, and a non-serializable class there would make ObjectOutputStream throw
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * Held as int here and in GoodsListBean, but as String in SkillsListBean, so matching a
         * shop to its skill entries needs a conversion, for example Integer.parseInt("12") == 12.
         */
        private int shop_id;
        private String shop_img;
        private String shop_name;
        private String event;
        private String intro;
        private String address;
        /**
         * Coordinates are kept as text; numeric use needs parsing first, and Double.parseDouble
         * throws on a null or non-numeric value such as an empty string.
         */
        private String lng;
        private String lat;
        /**
         * Both money amounts are Strings, so sums or comparisons need parsing; comparing them as
         * text gives wrong order, for example "9.00" sorts after "10.00".
         */
        private String total_money;
        private String residue_money;
        /**
         * Plain int with no constants or checks here; an unset status reads as 0,
         * indistinguishable from a stored 0.
         */
        private int status;
        private int shop_type_id;
        private int user_id;
        /**
         * Counters are stored as given; nothing here increments them or keeps them consistent with
         * each other or with the list sizes.
         */
        private int look_num;
        private int zan_num;
        private int sell_num;
        private String detail_address;
        private String user_short_address;
        /**
         * Nothing ties this count to goods_list.size() or skills_list.size(); a record with
         * total_count 5 may hold two goods and one skill.
         */
        private int total_count;
        /**
         * Defaults to 0.0 when never set, so a distance of exactly 0.0 cannot be told apart from a
         * missing one.
         */
        private double distance;
        /**
         * Null until set; for the bean to serialize, both the List object and its elements must be
         * serializable, which GoodsListBean and SkillsListBean satisfy and an ArrayList does too.
         */
        private List<GoodsListBean> goods_list;
        private List<SkillsListBean> skills_list;

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getShop_img() {
            return shop_img;
        }

        public void setShop_img(String shop_img) {
            this.shop_img = shop_img;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getResidue_money() {
            return residue_money;
        }

        public void setResidue_money(String residue_money) {
            this.residue_money = residue_money;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getShop_type_id() {
            return shop_type_id;
        }

        public void setShop_type_id(int shop_type_id) {
            this.shop_type_id = shop_type_id;
        }

        public int getLook_num() {
            return look_num;
        }

        public void setLook_num(int look_num) {
            this.look_num = look_num;
        }

        public int getZan_num() {
            return zan_num;
        }

        public void setZan_num(int zan_num) {
            this.zan_num = zan_num;
        }

        public int getSell_num() {
            return sell_num;
        }

        public void setSell_num(int sell_num) {
            this.sell_num = sell_num;
        }

        public String getDetail_address() {
            return detail_address;
        }

        public void setDetail_address(String detail_address) {
            this.detail_address = detail_address;
        }

        public String getUser_short_address() {
            return user_short_address;
        }

        public void setUser_short_address(String user_short_address) {
            this.user_short_address = user_short_address;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        /**
         * Returns the live list, not a copy, so adding or removing items through it changes this
         * record; it returns null when no list was set, so iterate only after a null check.
         */
        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        /**
         * Keeps the caller's list reference; later changes the caller makes to that list show up
         * here.
         */
        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * Same as getGoods_list: live reference or null.
         */
        public List<SkillsListBean> getSkills_list() {
            return skills_list;
        }

        public void setSkills_list(List<SkillsListBean> skills_list) {
            this.skills_list = skills_list;
        }


        /**
         * Has the same fields with the same types as SkillListBean.DataBean, yet is a separate
         * class, so objects of one cannot be assigned to the other and moving data between them
         * means copying field by field.
         */
        public static class SkillsListBean  implements Serializable {

            private int skills_id;
            private int user_id;
            private String skills_cover;
            private int skills_type_id;
            private String skills_title;
            /**
             * String here, while DataBean.shop_id and GoodsListBean.shop_id are int; equality
             * checks across them must convert one side first.
             */
            private String shop_id;
            private String skills_address;
            private String skills_lng;
            private String skills_lat;
            /**
             * Stored as int, not long, so its range ends at 2147483647 and larger numbers cannot
             * be set.
             */
            private int create_time;
            private int evaluation;
            /**
             * A double in this class but a String in GoodsListBean, so code that handles both item
             * kinds must read the same key in two different ways.
             */
            private double juli;
            private int skills_browse;
            /**
             * All price fields are text; numeric work on them needs parsing and a null check.
             */
            private String skills_price;
            private String one_price;
            private String vip_price;
            private String advance;
            /**
             * Two separate int flags; nothing here derives one from the other, so setting
             * recommend leaves is_recommend unchanged.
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
            /**
             * Kept as String while the neighbouring type flag is int, so tests on it compare text,
             * not numbers.
             */
            private String is_share;
            private int type;
            /**
             * Plain text labels, unlike tag_list, which holds TagList objects with an id and a
             * name.
             */
            private List<String> skills_label;
            /**
             * Element type is the TagList nested in this class, not
             * SkillListBean.DataBean.TagList, so lists of the two cannot be exchanged without
             * copying.
             */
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
             * Returns the live list or null, with no defensive copy.
             */
            public List<TagList> getTag_list() {
                return tag_list;
            }

            public void setTag_list(List<TagList> tag_list) {
                this.tag_list = tag_list;
            }

            /**
             * Its two fields have no access modifier, so any class in the same package can read or
             * write them directly, bypassing the accessors below.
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

        /**
         * Goods counterpart of SkillsListBean; it shares the user, price and location kinds of
         * fields but with its own types, such as int shop_id and String juli.
         */
        public static class GoodsListBean  implements Serializable {

            private int goods_id;
            private int user_id;
            private String goods_cover;
            private int goods_type_id;
            private String goods_title;
            private int shop_id;
            private String goods_address;
            private String goods_lng;
            private String goods_lat;
            private int goods_browse;

            private String goods_price;
            private String advance;
            private String one_price;
            private String vip_price;
            private String goods_type_name;
            /**
             * Kept independently of DataBean.sell_num; nothing here sums item sold values into the
             * shop counter.
             */
            private int sold;
            private String juli;
            private int create_time;
            private int praise_count;
            private String user_name;
            private String user_id_card;
            private String user_icon;
            private String user_profession;
            /**
             * Both item classes carry an int type; nothing here sets or checks it, so an unset
             * value reads as 0.
             */
            private int type;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getShop_id() {
                return shop_id;
            }

            public void setShop_id(int shop_id) {
                this.shop_id = shop_id;
            }

            public int getGoods_browse() {
                return goods_browse;
            }

            public void setGoods_browse(int goods_browse) {
                this.goods_browse = goods_browse;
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

            public int getPraise_count() {
                return praise_count;
            }

            public void setPraise_count(int praise_count) {
                this.praise_count = praise_count;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_cover() {
                return goods_cover;
            }

            public void setGoods_cover(String goods_cover) {
                this.goods_cover = goods_cover;
            }

            public int getGoods_type_id() {
                return goods_type_id;
            }

            public void setGoods_type_id(int goods_type_id) {
                this.goods_type_id = goods_type_id;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public void setGoods_title(String goods_title) {
                this.goods_title = goods_title;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_address() {
                return goods_address;
            }

            public void setGoods_address(String goods_address) {
                this.goods_address = goods_address;
            }

            public String getGoods_lng() {
                return goods_lng;
            }

            public void setGoods_lng(String goods_lng) {
                this.goods_lng = goods_lng;
            }

            public String getGoods_lat() {
                return goods_lat;
            }

            public void setGoods_lat(String goods_lat) {
                this.goods_lat = goods_lat;
            }

            public int getCreate_time() {
                return create_time;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public String getJuli() {
                return juli;
            }

            public void setJuli(String juli) {
                this.juli = juli;
            }

            public String getGoods_type_name() {
                return goods_type_name;
            }

            public void setGoods_type_name(String goods_type_name) {
                this.goods_type_name = goods_type_name;
            }

            public int getSold() {
                return sold;
            }

            public void setSold(int sold) {
                this.sold = sold;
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
        }
    }
}
