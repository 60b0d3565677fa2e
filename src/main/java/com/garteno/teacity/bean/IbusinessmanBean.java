/*
 * Carries the merchant dashboard reply under data in three parts: a member block, a list of stock
 * rows and a list of store rows. The member block holds an avatar path, order status and level.
 * The stock and store rows repeat the fields of the MoreStockBean and MoreStoreBean rows. The
 * types are unrelated, though, so a row of one kind cannot be passed where the other is expected.
 * Each field stays null until its setter runs.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Merchant dashboard: member level and certification, stock and store previews.
 */
public class IbusinessmanBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, so a screen that reads level or orderStatus must check member first.
         */
        private MemberBean member;
        /**
         * Either list may be null or empty. Nothing here caps its size, so any limit on the number
         * of preview rows comes from outside this class.
         */
        private List<GoodsstockInfoBean> goodsstockInfo;
        private List<BusistoreInfoBean> busistoreInfo;

        public MemberBean getMember() {
            return member;
        }

        public void setMember(MemberBean member) {
            this.member = member;
        }

        public List<GoodsstockInfoBean> getGoodsstockInfo() {
            return goodsstockInfo;
        }

        public void setGoodsstockInfo(List<GoodsstockInfoBean> goodsstockInfo) {
            this.goodsstockInfo = goodsstockInfo;
        }

        public List<BusistoreInfoBean> getBusistoreInfo() {
            return busistoreInfo;
        }

        public void setBusistoreInfo(List<BusistoreInfoBean> busistoreInfo) {
            this.busistoreInfo = busistoreInfo;
        }

        public static class MemberBean {

            private String headImgUrlPath;
            /**
             * orderStatus and level are strings, so compare them with equals and not with ==. An
             * == check can be false even when the text matches.
             */
            private String orderStatus;
            private String level;

            public String getHeadImgUrlPath() {
                return headImgUrlPath;
            }

            public void setHeadImgUrlPath(String headImgUrlPath) {
                this.headImgUrlPath = headImgUrlPath;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }
        }

        public static class GoodsstockInfoBean {

            private String goodsImgUrlPath;
            private String goodsName;
            /**
             * netWeight and stockNum are text too. Parse stockNum with Integer.parseInt before
             * doing arithmetic: "12" + 1 concatenates to "121" instead of giving 13.
             */
            private String netWeight;
            private String stockNum;

            public String getGoodsImgUrlPath() {
                return goodsImgUrlPath;
            }

            public void setGoodsImgUrlPath(String goodsImgUrlPath) {
                this.goodsImgUrlPath = goodsImgUrlPath;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getNetWeight() {
                return netWeight;
            }

            public void setNetWeight(String netWeight) {
                this.netWeight = netWeight;
            }

            public String getStockNum() {
                return stockNum;
            }

            public void setStockNum(String stockNum) {
                this.stockNum = stockNum;
            }
        }

        /**
         * Unlike the store entry in HomeMapBean, this one has storeLeader but no coordinates, and
         * it is not Serializable.
         */
        public static class BusistoreInfoBean {

            private String storeName;
            private String storeLeader;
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
