/*
 * Carries a response whose data record groups two nested sets of values, contribution and bonus,
 * each held entirely as strings. Reading a figure takes two hops, getData() then getContribution()
 * or getBonus(), and either hop can return null if that part was never set. Every level implements
 * Serializable, so the whole tree can be written with Java object serialization.
 */
package com.example.xinxinxiangyue.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, changing any field at any nesting level alters the computed
 * identifier and breaks reading older serialized copies.
 */
public class caifuHomeModel implements Serializable {

    /**
     * Null until setData is called, so reading a figure through it without a check throws
     * NullPointerException.
     */
    private DataBean data;
    private String msg;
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

    public static class DataBean implements Serializable {

        /**
         * Both sub-records are null until their setters are called, because nothing here creates
         * default instances.
         */
        private ContributionBean contribution;
        private BonusBean bonus;

        public ContributionBean getContribution() {
            return contribution;
        }

        public void setContribution(ContributionBean contribution) {
            this.contribution = contribution;
        }

        public BonusBean getBonus() {
            return bonus;
        }

        public void setBonus(BonusBean bonus) {
            this.bonus = bonus;
        }

        /**
         * Its four values are Strings, and contribution_total is stored as given rather than
         * computed from the other three. Keeping them consistent is up to whoever sets them.
         */
        public static class ContributionBean implements Serializable {

            private String contribution_flow;
            private String contribution_extension;
            private String contribution_consumption;
            private String contribution_total;

            public String getContribution_flow() {
                return contribution_flow;
            }

            public void setContribution_flow(String contribution_flow) {
                this.contribution_flow = contribution_flow;
            }

            public String getContribution_extension() {
                return contribution_extension;
            }

            public void setContribution_extension(String contribution_extension) {
                this.contribution_extension = contribution_extension;
            }

            public String getContribution_consumption() {
                return contribution_consumption;
            }

            public void setContribution_consumption(String contribution_consumption) {
                this.contribution_consumption = contribution_consumption;
            }

            public String getContribution_total() {
                return contribution_total;
            }

            public void setContribution_total(String contribution_total) {
                this.contribution_total = contribution_total;
            }
        }

        /**
         * All amounts are Strings, so any sum or comparison needs parsing by the caller, which
         * must handle null and non-numeric text.
         */
        public static class BonusBean implements Serializable {

            private String bonus_score;
            private String bonus_day_money;
            private String bonus_month_money;
            private String bonus_year_money;
            /**
             * bonus_total_money is an independent field and is not derived from the day, month or
             * year values.
             */
            private String bonus_total_money;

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

            public String getBonus_total_money() {
                return bonus_total_money;
            }

            public void setBonus_total_money(String bonus_total_money) {
                this.bonus_total_money = bonus_total_money;
            }
        }
    }
}
