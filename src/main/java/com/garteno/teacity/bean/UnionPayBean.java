/*
 * Holds a single transaction number under data as text, passed through unchanged; data stays null
 * until set.
 */
package com.garteno.teacity.bean;

/**
 * UnionPay transaction number of an order.
 */
public class UnionPayBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String tn;

        public String getTn() {
            return tn;
        }

        public void setTn(String tn) {
            this.tn = tn;
        }
    }
}
