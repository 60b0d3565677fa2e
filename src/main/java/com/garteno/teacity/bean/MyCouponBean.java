/*
 * Holds one page of coupons under data.rows; each row has an id, name, face value and end time. It
 * declares its own result and msg instead of extending BaseBean, as several other replies here do.
 * The row fields use the spelling conpun, which also runs through their getters and setters.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Coupons of the member in one state, one page.
 */
public class MyCouponBean {

    private String result;
    private String msg;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String id;
            private String conpunName;
            /**
             * Face value as text. new BigDecimal("5.00") keeps both decimals, while a double
             * prints the same value as 5.0.
             */
            private String conpunDenomination;
            /**
             * endTime is never compared with the clock here, so deciding whether a coupon has
             * expired is up to the caller.
             */
            private String endTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getConpunName() {
                return conpunName;
            }

            public void setConpunName(String conpunName) {
                this.conpunName = conpunName;
            }

            public String getConpunDenomination() {
                return conpunDenomination;
            }

            public void setConpunDenomination(String conpunDenomination) {
                this.conpunDenomination = conpunDenomination;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }
    }
}
