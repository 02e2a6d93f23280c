/*
 * Holds a list of DataBean entries behind a msg and code pair, each entry storing values that
 * setters put in and getters hand back unchanged. Times, counts and juli are ints, while
 * party_lng, party_lat, party_address, party_images and party_title are strings. Any numeric work
 * on the coordinates must therefore parse them first.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

public class nearPartyListModel {

    /**
     * Until set, msg is null and code is 0.
     */
    private String msg;
    private int code;
    /**
     * Null until setData runs; setData stores the caller's list reference, so later edits to that
     * list show through getData.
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested entry type; unset ints read as 0 and unset strings as null.
     */
    public static class DataBean {

        private int party_id;
        private String party_images;
        private String party_title;
        /**
         * Start and end times are separate ints, each set on its own, so their order is whatever
         * the setters received and values above 2147483647 cannot be held.
         */
        private int party_start_time;
        private int party_end_time;
        /**
         * Coordinates are Strings; Double.parseDouble on them throws NumberFormatException for
         * empty or non-numeric text and NullPointerException for null.
         */
        private String party_lng;
        private String party_lat;
        private String party_address;
        /**
         * party_people and total_people are separate ints, and nothing in this class links one to
         * the other.
         */
        private int party_people;
        private int party_time;
        private int juli;
        /**
         * juli and total_people are plain ints, so a fractional value cannot be stored in either.
         */
        private int total_people;

        public int getParty_id() {
            return party_id;
        }

        public void setParty_id(int party_id) {
            this.party_id = party_id;
        }

        public String getParty_images() {
            return party_images;
        }

        public void setParty_images(String party_images) {
            this.party_images = party_images;
        }

        public String getParty_title() {
            return party_title;
        }

        public void setParty_title(String party_title) {
            this.party_title = party_title;
        }

        public int getParty_start_time() {
            return party_start_time;
        }

        public void setParty_start_time(int party_start_time) {
            this.party_start_time = party_start_time;
        }

        public int getParty_end_time() {
            return party_end_time;
        }

        public void setParty_end_time(int party_end_time) {
            this.party_end_time = party_end_time;
        }

        public String getParty_lng() {
            return party_lng;
        }

        public void setParty_lng(String party_lng) {
            this.party_lng = party_lng;
        }

        public String getParty_lat() {
            return party_lat;
        }

        public void setParty_lat(String party_lat) {
            this.party_lat = party_lat;
        }

        public String getParty_address() {
            return party_address;
        }

        public void setParty_address(String party_address) {
            this.party_address = party_address;
        }

        public int getParty_people() {
            return party_people;
        }

        public void setParty_people(int party_people) {
            this.party_people = party_people;
        }

        public int getParty_time() {
            return party_time;
        }

        public void setParty_time(int party_time) {
            this.party_time = party_time;
        }

        public int getJuli() {
            return juli;
        }

        public void setJuli(int juli) {
            this.juli = juli;
        }

        public int getTotal_people() {
            return total_people;
        }

        public void setTotal_people(int total_people) {
            this.total_people = total_people;
        }
    }
}
