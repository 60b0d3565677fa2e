/*
 * Holds one page of the merchant's stores under data.rows, with name, leader, leader phone and
 * address in each row. These are the same four fields as BusistoreInfoBean in IbusinessmanBean,
 * yet the types are unrelated. Unlike the store entries in HomeMapBean, these rows have no
 * coordinates and are not Serializable. As they stand, they cannot be placed on the map or put
 * into an Intent extra.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Stores of the merchant, one page.
 */
public class MoreStoreBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, and distinct from an empty page.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String storeName;
            private String storeLeader;
            /**
             * A plain string, with no format check made here.
             */
            private String leaderMobile;
            private String storeAddress;

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public String getStoreLeader() {
                return storeLeader;
            }

            public void setStoreLeader(String storeLeader) {
                this.storeLeader = storeLeader;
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
