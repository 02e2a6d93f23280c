/*
 * Carries a code, a msg and a list of video records, each with author details, media strings, int
 * counts and flags, a cover_url and a nested list of ArrBean items. Fields are read through
 * getters only, and nothing in the class assigns them, so absent ints read 0 and absent strings
 * and lists read null.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class userVideoListModel {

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

        private int video_id;
        private int user_id;
        private String user_id_card;
        private String user_name;
        private String user_icon;
        /**
         * video_src, video_pic and cover_url are separate strings; nothing here falls back from
         * one to another when one is null.
         */
        private String video_src;
        private String video_pic;
        private String video_content;
        private String video_address;
        private int video_type;
        private int comment;
        private int thumb;
        /**
         * is_thumb and is_collect are ints, not booleans, and no range is checked.
         */
        private int is_thumb;
        private int is_collect;
        private String cover_url;
        /**
         * Null when absent, so code looping over getArr needs a null check first.
         */
        private List<ArrBean> arr;

        public int getVideo_id() {
            return video_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_id_card() {
            return user_id_card;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getVideo_src() {
            return video_src;
        }

        public String getVideo_pic() {
            return video_pic;
        }

        public String getVideo_content() {
            return video_content;
        }

        public String getVideo_address() {
            return video_address;
        }

        public int getVideo_type() {
            return video_type;
        }

        public int getComment() {
            return comment;
        }

        public int getThumb() {
            return thumb;
        }

        public int getIs_thumb() {
            return is_thumb;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public String getCover_url() {
            return cover_url;
        }

        public List<ArrBean> getArr() {
            return arr;
        }

        /**
         * Has the same fields as singVideoInfoModel.arrBean but is not Serializable and not
         * related by type, so an ArrBean cannot go into that class's arr list.
         */
        public static class ArrBean {

            private String service_id;
            private String title;
            private String attrname;
            private String price;
            private int type;

            public String getService_id() {
                return service_id;
            }

            public String getTitle() {
                return title;
            }

            public String getAttrname() {
                return attrname;
            }

            public String getPrice() {
                return price;
            }

            public int getType() {
                return type;
            }
        }
    }
}
