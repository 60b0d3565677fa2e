/*
 * Wraps the id of a recharge order under data as text; data stays null until it is set.
 */
package com.garteno.teacity.bean;

/**
 * The wallet recharge order just created.
 */
public class RechargeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
