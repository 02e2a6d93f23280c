/*
 * Carries a code, a msg and a list of video records with media strings, author name and icon, int
 * comment and thumb values, is_thumb and is_collect ints and a nested list of ArrBean items. It is
 * a slimmer shape than userVideoListModel.DataBean, with no user ids, address, type or cover_url.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class videoListModel {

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
        private String video_src;
        private String video_pic;
        private String video_content;
        private String user_name;
        private String user_icon;
        private int comment;
        private int thumb;
        private int is_thumb;
        private int is_collect;
        /**
         * Null when absent, so iterate only after a null check.
         */
        private List<ArrBean> arr;

        public int getVideo_id() {
            return video_id;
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

        public String getUser_name() {
            return user_name;
        }

        public String getUser_icon() {
            return user_icon;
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

        public List<ArrBean> getArr() {
            return arr;
        }

        /**
         * Lacks the attrname field that the item classes in userVideoListModel and
         * singVideoInfoModel carry, so code that reads attrname cannot take this type.
         */
        public static class ArrBean {

            private String service_id;
            private String title;
            private String price;
            /**
             * type is an int with no range check, reading 0 when absent.
             */
            private int type;

            public String getService_id() {
                return service_id;
            }

            public String getTitle() {
                return title;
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
