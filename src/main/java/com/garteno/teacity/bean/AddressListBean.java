/*
 * Holds one reply with a list of receipt addresses. Each address has a contact name, mobile,
 * province, city, district and a detailed line. Unlike the beans that extend BaseBean, it declares
 * its own result and msg, with result as a String. Every field is a String, so ids and flags must
 * be compared with equals.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Receipt addresses of the member; isDefaultAddress "1" marks the default one.
 */
public class AddressListBean {

    /**
     * This is a String, so checks need equals instead of the int comparison used for BaseBean's
     * result.
     */
    private String result;
    private String msg;
    /**
     * This stays null until setData is called, so a caller iterating the addresses has to check it
     * first.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String receiptName;
        private String mobile;
        /**
         * Province, city and district are separate fields. A display line has to join them with
         * detailedAddress itself.
         */
        private String province;
        private String city;
        private String district;
        private String detailedAddress;
        /**
         * This flag is text. Comparing it with == instead of equals can miss equal values held in
         * different String objects.
         */
        private String isDefaultAddress;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReceiptName() {
            return receiptName;
        }

        public void setReceiptName(String receiptName) {
            this.receiptName = receiptName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public void setDetailedAddress(String detailedAddress) {
            this.detailedAddress = detailedAddress;
        }

        public String getIsDefaultAddress() {
            return isDefaultAddress;
        }

        public void setIsDefaultAddress(String isDefaultAddress) {
            this.isDefaultAddress = isDefaultAddress;
        }
    }
}
