/*
 * Holds a parsed reply with a status code, a message and one data object. The data object groups
 * seven lists: slides, notices, skill types, shop types, shops, skills and demands. Shops nest
 * goods lists, and skills nest tag lists. Every class offers only getters over snake_case fields,
 * so reflective JSON parsing such as Gson's fills all values and callers can only read them.
 * Absent keys leave ints at 0 and strings and lists at null.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class xiangyueHomeBean {

    /**
     * Status value from the reply; it stays 0 when the key is absent, because reflective parsers
     * such as Gson leave unset ints at their default.
     */
    private int code;
    private String msg;
    /**
     * A single object, unlike the list replies elsewhere; it is null when the reply has no data
     * key, so callers check it before reading any list.
     */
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

        /**
         * Each list below is null, not empty, when its key is missing from the reply, so code fed
         * from these getters needs a null check before iterating.
         */
        private List<SlideBean> slide;
        private List<NoticeBean> notice;
        private List<SkillsTypeBean> skills_type;
        private List<ShopTypeBean> shop_type;
        private List<ShopsBean> shops;
        private List<SkillsBean> skills;
        private List<DemandBean> demand;

        public List<SlideBean> getSlide() {
            return slide;
        }

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public List<SkillsTypeBean> getSkills_type() {
            return skills_type;
        }

        public List<ShopTypeBean> getShop_type() {
            return shop_type;
        }

        public List<ShopsBean> getShops() {
            return shops;
        }

        public List<SkillsBean> getSkills() {
            return skills;
        }

        public List<DemandBean> getDemand() {
            return demand;
        }

        /**
         * One slide entry pairing an img string with a url string, both kept exactly as the reply
         * sent them.
         */
        public static class SlideBean {

            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * One notice entry with a title string and a notice_url string.
         */
        public static class NoticeBean {

            private String notice_title;
            private String notice_url;

            public String getNotice_title() {
                return notice_title;
            }

            public String getNotice_url() {
                return notice_url;
            }
        }

        /**
         * A skill category with an int id, a name and an icon string; this id is an int while the
         * ids in SkillsBean are strings, so the two are not directly comparable.
         */
        public static class SkillsTypeBean {

            private int skills_type_id;
            private String skills_type_name;
            private String skills_type_icon;

            public int getSkills_type_id() {
                return skills_type_id;
            }

            public String getSkills_type_name() {
                return skills_type_name;
            }

            public String getSkills_type_icon() {
                return skills_type_icon;
            }
        }

        /**
         * A shop category whose name and icon fields are type_name and type_icon, without the
         * shop_ prefix, so the JSON keys must match these exact names or the fields stay null.
         */
        public static class ShopTypeBean {

            private int shop_type_id;
            private String type_name;
            private String type_icon;

            public int getShop_type_id() {
                return shop_type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public String getType_icon() {
                return type_icon;
            }
        }

        /**
         * One shop; the id and is_share are strings while the four counters are ints, so a JSON
         * number for shop_id is kept as its text form and a missing counter reads as 0.
         */
        public static class ShopsBean {

            private String shop_id;
            private String shop_name;
            private String shop_img;
            private String event;
            private String address;
            private String is_share;
            private int total_count;
            private int order_count;
            private int look_num;
            private int zan_num;
            /**
             * This shop's nested goods, each with string id, title and cover; null when the key is
             * absent.
             */
            private List<GoodsListBean> goods_list;
            private String juli;

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_img() {
                return shop_img;
            }

            public String getEvent() {
                return event;
            }

            public String getAddress() {
                return address;
            }

            public String getIs_share() {
                return is_share;
            }

            public int getTotal_count() {
                return total_count;
            }

            public int getOrder_count() {
                return order_count;
            }

            public int getLook_num() {
                return look_num;
            }

            public int getZan_num() {
                return zan_num;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public String getJuli() {
                return juli;
            }

            public static class GoodsListBean {

                private String goods_id;
                private String goods_title;
                private String goods_cover;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_title() {
                    return goods_title;
                }

                public String getGoods_cover() {
                    return goods_cover;
                }
            }
        }

        /**
         * One skill listing; both prices are strings, so any arithmetic needs a parse first, e.g.
         * a one_price of "99.00" must go through a decimal conversion before being compared with
         * vip_price.
         */
        public static class SkillsBean {

            private String skills_id;
            private String skills_title;
            private String skills_cover;
            private String skills_address;
            private String one_price;
            private String vip_price;
            private String shop_id;
            private String shop_name;
            private String user_name;
            private String is_share;
            /**
             * An int flag that this class stores without giving it any meaning of its own; it
             * reads 0 when absent.
             */
            private int type;
            private int skills_browse;
            private int praise_count;
            /**
             * Tag entries each carry only a tag_name string; the list is null when the reply omits
             * it.
             */
            private List<TagListBean> tag_list;

            public String getSkills_id() {
                return skills_id;
            }

            public String getSkills_title() {
                return skills_title;
            }

            public String getSkills_cover() {
                return skills_cover;
            }

            public String getSkills_address() {
                return skills_address;
            }

            public String getOne_price() {
                return one_price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getIs_share() {
                return is_share;
            }

            public int getType() {
                return type;
            }

            public int getSkills_browse() {
                return skills_browse;
            }

            public int getPraise_count() {
                return praise_count;
            }

            public List<TagListBean> getTag_list() {
                return tag_list;
            }

            public static class TagListBean {

                private String tag_name;

                public String getTag_name() {
                    return tag_name;
                }
            }
        }

        /**
         * One demand entry; demand_images is a single string, not a list, so callers get it
         * exactly as the reply sent it.
         */
        public static class DemandBean {

            private String demand_id;
            private String demand_title;
            private String demand_price;
            private String demand_images;

            public String getDemand_id() {
                return demand_id;
            }

            public String getDemand_title() {
                return demand_title;
            }

            public String getDemand_price() {
                return demand_price;
            }

            public String getDemand_images() {
                return demand_images;
            }
        }
    }
}
