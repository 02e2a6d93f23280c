/*
 * Holds a list of shops, each with id, name, image, event, address, an is_share flag kept as a
 * string, four int counters and a nested goods_list of goods id, title and cover.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class ShopListBean {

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

        private String shop_id;
        private String shop_name;
        private String shop_img;
        private String event;
        private String address;
        /**
         * is_share is text, not a boolean, so callers test it by comparing strings.
         */
        private String is_share;
        /**
         * The four counters each default to 0 when missing.
         */
        private int total_count;
        private int order_count;
        private int look_num;
        private int zan_num;
        /**
         * Null when absent; each GoodsListBean holds only three strings, a subset of the fields in
         * CommodityListBean's items.
         */
        private List<GoodsListBean> goods_list;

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
}
