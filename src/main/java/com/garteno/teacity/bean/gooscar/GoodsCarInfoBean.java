/*
 * Holds one cart line's state after a change, namely its check flag and count, plus a total as
 * text. The total is stored as given and never recomputed from num or the check flag.
 */
package com.garteno.teacity.bean.gooscar;

import com.garteno.teacity.bean.BaseBean;

/**
 * One cart line after an update, with the new total of the checked lines.
 */
public class GoodsCarInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Flag as text, not boolean, so compare its string value; the setter stores any string
         * without validation.
         */
        private String isCheck;
        private String num;
        private String totalAmount;

        public String getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(String isCheck) {
            this.isCheck = isCheck;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
}
