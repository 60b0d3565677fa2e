/*
 * Plain holder for the response to an order submission: the BaseBean fields plus a nested DataBean
 * whose id and amount stay strings, so no number conversion happens here.
 */
package com.garteno.teacity.bean.gooscar;

import com.garteno.teacity.bean.BaseBean;

/**
 * The order just submitted: its id and the amount due.
 */
public class _OrderBean extends BaseBean {

    /**
     * Null until setData is called, so callers must check getData() before reading id or amount.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String amount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
