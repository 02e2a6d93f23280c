/*
 * Holds one video record (author, media strings, int counts and flags, and a list of arrBean
 * items) with a getter and a setter for every field. The class and arrBean both implement
 * Serializable, so the full object, arr included, can be written as one value. Its core fields
 * match userVideoListModel.DataBean, but that type has no setters and the two share no type, so
 * moving data across means copying field by field.
 */
package com.example.xinxinxiangyue.bean;

import java.io.Serializable;
import java.util.List;

// One video handed to NewVideoActivity as the Serializable extra "playInfo".
public class singVideoInfoModel implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
     * removing or retyping a field makes data serialized in the old shape fail to read back.
     */
    private int video_id;
    private int user_id;
    private String user_id_card;
    private String user_name;
    private String user_icon;
    private String video_src;
    private String video_pic;
    private String video_content;
    private String video_address;
    private int video_type;
    private int comment;
    /**
     * comment and thumb are plain ints; setThumb and setIs_thumb are independent, so changing one
     * leaves the other as it was.
     */
    private int thumb;
    /**
     * is_thumb and is_collect are ints rather than booleans, and any int value is accepted.
     */
    private int is_thumb;
    private int is_collect;
    private int user_collect_id;
    private String video_type_name;
    /**
     * Must hold a List that is Serializable at run time, such as ArrayList; otherwise serializing
     * this object throws NotSerializableException.
     */
    private List<arrBean> arr;

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_id_card() {
        return user_id_card;
    }

    public void setUser_id_card(String user_id_card) {
        this.user_id_card = user_id_card;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getVideo_src() {
        return video_src;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public String getVideo_content() {
        return video_content;
    }

    public void setVideo_content(String video_content) {
        this.video_content = video_content;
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

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getThumb() {
        return thumb;
    }

    public void setThumb(int thumb) {
        this.thumb = thumb;
    }

    public int getIs_thumb() {
        return is_thumb;
    }

    public void setIs_thumb(int is_thumb) {
        this.is_thumb = is_thumb;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getUser_collect_id() {
        return user_collect_id;
    }

    public void setUser_collect_id(int user_collect_id) {
        this.user_collect_id = user_collect_id;
    }

    public String getVideo_type_name() {
        return video_type_name;
    }

    public void setVideo_type_name(String video_type_name) {
        this.video_type_name = video_type_name;
    }

    public List<arrBean> getArr() {
        return arr;
    }

    /**
     * Stores the list reference without copying, so later edits to the passed list change this
     * object's arr.
     */
    public void setArr(List<arrBean> arr) {
        this.arr = arr;
    }

    /**
     * Must stay Serializable, because its instances are written along with the outer object's arr
     * list.
     */
    public static class arrBean implements Serializable {

        /**
         * service_id and price are Strings, so any numeric use needs parsing first.
         */
        private String service_id;
        private String title;
        private String attrname;
        private String price;
        private int type;

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAttrname() {
            return attrname;
        }

        public void setAttrname(String attrname) {
            this.attrname = attrname;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
