/*
 * Holds the parsed reply of the summary request that CaifuActivity.getdata sends, as a status
 * code, a message and a nested block of values. CaifuActivity reads the code first. Only when it
 * is 0 does it read the DataBean and copy its fields into text views. Every value in DataBean is a
 * String and is put on screen as received, with at most a fixed prefix or suffix added, so any
 * number formatting comes from the server.
 */
package com.example.xinxinxiangyue.activity;

/**
 * Package-private, so only classes in the activity package, such as CaifuActivity, can use it.
 */
class CaiFuBean {

    /**
     * Read by CaifuActivity only after code has been checked to be 0.
     */
    private DataBean data;
    /**
     * Shown in a toast when code is not 0.
     */
    private String msg;
    /**
     * A value of 0 means success and leads to the data being displayed; any other value shows msg
     * instead.
     */
    private int code;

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
     * Static, so it can be created on its own without an enclosing CaiFuBean instance.
     */
    public static class DataBean {

        /**
         * Fields are kept in snake_case and stored as Strings, so no parsing happens here and an
         * absent value stays null.
         */
        private String coin_pool;
        /**
         * Shown in two separate views by CaifuActivity: the wallet value and the xb value.
         */
        private String coin_wallet;
        private String contribution_total;
        private String digital_value;
        private String limit_value;
        private String bonus_user_total_money;
        private String bonus_backend_total_money;
        /**
         * Displayed with a "￥" prefix in the yesterday total view.
         */
        private String bonus_backend_yesterday_money;
        private String bonus_day_money;
        private String bonus_month_money;
        private String bonus_year_money;
        private String bonus_user_year_money;
        private String bonus_user_yesterday_money;
        /**
         * Displayed twice: once with a "股" suffix and once on its own.
         */
        private String bonus_score;
        /**
         * Inserted into two sentences: the rank title on the screen and the text of the one-time
         * congratulation dialog.
         */
        private String user_sort;
        /**
         * Shown as-is in the rule text view at the bottom of the screen.
         */
        private String bonus_rule;

        public String getBonus_user_yesterday_money() {
            return bonus_user_yesterday_money;
        }

        public void setBonus_user_yesterday_money(String bonus_user_yesterday_money) {
            this.bonus_user_yesterday_money = bonus_user_yesterday_money;
        }

        public String getBonus_user_year_money() {
            return bonus_user_year_money;
        }

        public void setBonus_user_year_money(String bonus_user_year_money) {
            this.bonus_user_year_money = bonus_user_year_money;
        }

        public String getBonus_score() {
            return bonus_score;
        }

        public void setBonus_score(String bonus_score) {
            this.bonus_score = bonus_score;
        }

        public String getBonus_day_money() {
            return bonus_day_money;
        }

        public void setBonus_day_money(String bonus_day_money) {
            this.bonus_day_money = bonus_day_money;
        }

        public String getBonus_month_money() {
            return bonus_month_money;
        }

        public void setBonus_month_money(String bonus_month_money) {
            this.bonus_month_money = bonus_month_money;
        }

        public String getBonus_year_money() {
            return bonus_year_money;
        }

        public void setBonus_year_money(String bonus_year_money) {
            this.bonus_year_money = bonus_year_money;
        }

        public String getBonus_user_total_money() {
            return bonus_user_total_money;
        }

        public void setBonus_user_total_money(String bonus_user_total_money) {
            this.bonus_user_total_money = bonus_user_total_money;
        }

        public String getBonus_backend_total_money() {
            return bonus_backend_total_money;
        }

        public void setBonus_backend_total_money(String bonus_backend_total_money) {
            this.bonus_backend_total_money = bonus_backend_total_money;
        }

        public String getBonus_backend_yesterday_money() {
            return bonus_backend_yesterday_money;
        }

        public void setBonus_backend_yesterday_money(String bonus_backend_yesterday_money) {
            this.bonus_backend_yesterday_money = bonus_backend_yesterday_money;
        }

        public String getUser_sort() {
            return user_sort;
        }

        public void setUser_sort(String user_sort) {
            this.user_sort = user_sort;
        }

        public String getContribution_total() {
            return contribution_total;
        }

        public void setContribution_total(String contribution_total) {
            this.contribution_total = contribution_total;
        }

        public String getDigital_value() {
            return digital_value;
        }

        public void setDigital_value(String digital_value) {
            this.digital_value = digital_value;
        }

        public String getCoin_pool() {
            return coin_pool;
        }

        public void setCoin_pool(String coin_pool) {
            this.coin_pool = coin_pool;
        }

        public String getCoin_wallet() {
            return coin_wallet;
        }

        public void setCoin_wallet(String coin_wallet) {
            this.coin_wallet = coin_wallet;
        }


        public String getLimit_value() {
            return limit_value;
        }

        public void setLimit_value(String limit_value) {
            this.limit_value = limit_value;
        }

        public String getBonus_rule() {
            return bonus_rule;
        }

        public void setBonus_rule(String bonus_rule) {
            this.bonus_rule = bonus_rule;
        }
    }
}
