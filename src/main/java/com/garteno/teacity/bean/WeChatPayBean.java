/*
 * Holds the app-pay parameters for an order under data, all as Strings bound by Gson. The field
 * names keep underscored keys such as mch_id and nonce_str, so they bind under Gson's default
 * field naming. Renaming one would leave its value null unless a SerializedName annotation names
 * the key.
 */
package com.garteno.teacity.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Signed WeChat app-pay parameters of an order.
 */
public class WeChatPayBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String appid;
        private String mch_id;
        private String prepay_id;
        /**
         * package is a Java keyword and cannot name a field, so the JSON key package is mapped
         * onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String nonce_str;
        private String timestamp;
        /**
         * Signature text passed through unchanged; this class neither computes nor checks it.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public void setMch_id(String mch_id) {
            this.mch_id = mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
