/*
 * Carries one page of wallet entries: result and msg sit on this class directly, and data holds
 * rows of trade name, amount and creation time. All are Strings, so amount keeps any sign and
 * decimals as set and must be parsed for a sum. For example, new BigDecimal("-5.00").add(new
 * BigDecimal("20.00")) gives 15.00.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Wallet transactions, one page.
 */
public class WalletDetailsBean {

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

            private String tradeName;
            /**
             * Amount text; a blank value makes both BigDecimal and Double parsing throw
             * NumberFormatException.
             */
            private String amount;
            private String createTime;

            public String getTradeName() {
                return tradeName;
            }

            public void setTradeName(String tradeName) {
                this.tradeName = tradeName;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
