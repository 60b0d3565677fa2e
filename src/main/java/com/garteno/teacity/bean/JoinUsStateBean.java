/*
 * Wraps the reply about the latest application: result and msg at the top, then data holding one
 * merchantorderInfo. That object has a status, applicant name, store name and address, and the
 * paths of four uploaded images. Reading it takes two null checks, first data and then
 * merchantorderInfo, before any getter below can be called. Every value is kept as a string, with
 * no parsing or checks.
 */
package com.garteno.teacity.bean;

/**
 * The member's latest merchant application; merchantorderInfo is null when none was made.
 */
public class JoinUsStateBean {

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
         * Branch on null before reading status. Calling getStatus on a null info throws
         * NullPointerException.
         */
        private MerchantorderInfoBean merchantorderInfo;

        public MerchantorderInfoBean getMerchantorderInfo() {
            return merchantorderInfo;
        }

        public void setMerchantorderInfo(MerchantorderInfoBean merchantorderInfo) {
            this.merchantorderInfo = merchantorderInfo;
        }

        public static class MerchantorderInfoBean {

            /**
             * Status is text, so compare it with equals. A constant-first call such as
             * "x".equals(info.getStatus()) returns false rather than throwing when status is null.
             */
            private String status;
            private String name;
            private String storeName;
            /**
             * The getter and setter carry the same spelling as this field. Any change to the name
             * must be made in all three places and in every caller.
             */
            private String storeAdress;
            /**
             * Each of the four image fields is one path string. Nothing here joins a path to a
             * host or checks that it is present.
             */
            private String idCardHttpUrlPath;
            private String handheldIDCardHttpUrlPath;
            private String businessLicenseHttpUrlPath;
            private String storeHttpUrlPath;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public String getStoreAdress() {
                return storeAdress;
            }

            public void setStoreAdress(String storeAdress) {
                this.storeAdress = storeAdress;
            }

            public String getIdCardHttpUrlPath() {
                return idCardHttpUrlPath;
            }

            public void setIdCardHttpUrlPath(String idCardHttpUrlPath) {
                this.idCardHttpUrlPath = idCardHttpUrlPath;
            }

            public String getHandheldIDCardHttpUrlPath() {
                return handheldIDCardHttpUrlPath;
            }

            public void setHandheldIDCardHttpUrlPath(String handheldIDCardHttpUrlPath) {
                this.handheldIDCardHttpUrlPath = handheldIDCardHttpUrlPath;
            }

            public String getBusinessLicenseHttpUrlPath() {
                return businessLicenseHttpUrlPath;
            }

            public void setBusinessLicenseHttpUrlPath(String businessLicenseHttpUrlPath) {
                this.businessLicenseHttpUrlPath = businessLicenseHttpUrlPath;
            }

            public String getStoreHttpUrlPath() {
                return storeHttpUrlPath;
            }

            public void setStoreHttpUrlPath(String storeHttpUrlPath) {
                this.storeHttpUrlPath = storeHttpUrlPath;
            }
        }
    }
}
