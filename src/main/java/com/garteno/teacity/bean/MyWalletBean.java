/*
 * Holds the wallet reply. Its data carries a balance, a points total and a pay-password field, all
 * as strings, with nothing checked or converted here.
 */
package com.garteno.teacity.bean;

/**
 * Wallet account: balance, points and whether a pay password is set (payPass not empty).
 */
public class MyWalletBean {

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

        /**
         * amount and integral are text, so parse them before any arithmetic: "10" + "5" yields
         * "105", not 15.
         */
        private String amount;
        private String integral;
        /**
         * A field that was never set stays null. A check such as TextUtils.isEmpty(payPass) covers
         * both null and empty, where equals("") alone misses null.
         */
        private String payPass;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getPayPass() {
            return payPass;
        }

        public void setPayPass(String payPass) {
            this.payPass = payPass;
        }
    }
}
