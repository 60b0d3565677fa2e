/*
 * Holds the store-map reply with plain getters and setters: result and msg at the top, then a data
 * object. Its busistoreList has one entry per store, giving the store's position, name, leader
 * phone and address. Nothing here checks or converts a value. Every field starts null and stays
 * null until its setter runs.
 */
package com.garteno.teacity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * All stores with their bd09ll coordinates, for the store map.
 */
public class HomeMapBean {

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
         * Null until set. A caller drawing markers should handle both a null list and an empty one
         * before it iterates.
         */
        private List<BusistoreListBean> busistoreList;

        public List<BusistoreListBean> getBusistoreList() {
            return busistoreList;
        }

        public void setBusistoreList(List<BusistoreListBean> busistoreList) {
            this.busistoreList = busistoreList;
        }

        /**
         * Only this entry type is Serializable; HomeMapBean and DataBean are not. A single store
         * can therefore go into a Bundle or Intent extra by itself. Java serialization of either
         * enclosing object would throw NotSerializableException.
         */
        public static class BusistoreListBean implements Serializable {

            /**
             * Latitude and longitude are kept as text, so a caller must parse them. For example,
             * Double.parseDouble("30.25") gives 30.25, a null throws NullPointerException, and a
             * non-numeric string throws NumberFormatException.
             */
            private String latitude;
            private String longitude;
            private String storeName;
            private String leaderMobile;
            private String storeAddress;

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public String getLeaderMobile() {
                return leaderMobile;
            }

            public void setLeaderMobile(String leaderMobile) {
                this.leaderMobile = leaderMobile;
            }

            public String getStoreAddress() {
                return storeAddress;
            }

            public void setStoreAddress(String storeAddress) {
                this.storeAddress = storeAddress;
            }
        }
    }
}
