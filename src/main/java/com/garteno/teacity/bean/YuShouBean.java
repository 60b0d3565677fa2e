/*
 * Carries one page of presale goods: result and msg are held here directly, and data holds rows
 * with an id, a name, an image path, two prices and a start and end date. Every value, dates
 * included, is a String, so comparing dates or prices needs parsing. Plain text comparison of
 * dates orders them correctly only for zero-padded, year-first formats.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Presale goods, one page.
 */
public class YuShouBean {

    /**
     * Result code as text; compare it with equals, since == on Strings tests identity, not
     * content.
     */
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
         * Rows of this page only; null until set, with no total count alongside.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String id;
            private String goodsName;
            private String goodsImgUrlPath;
            /**
             * presentPrice and originalPrice are text and independent; no rule here keeps one
             * below the other.
             */
            private String presentPrice;
            private String originalPrice;
            /**
             * preSaleStartDate and preSaleEndDate are not checked against each other here, so an
             * end earlier than the start is stored as given.
             */
            private String preSaleStartDate;
            private String preSaleEndDate;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsImgUrlPath() {
                return goodsImgUrlPath;
            }

            public void setGoodsImgUrlPath(String goodsImgUrlPath) {
                this.goodsImgUrlPath = goodsImgUrlPath;
            }

            public String getPresentPrice() {
                return presentPrice;
            }

            public void setPresentPrice(String presentPrice) {
                this.presentPrice = presentPrice;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getPreSaleStartDate() {
                return preSaleStartDate;
            }

            public void setPreSaleStartDate(String preSaleStartDate) {
                this.preSaleStartDate = preSaleStartDate;
            }

            public String getPreSaleEndDate() {
                return preSaleEndDate;
            }

            public void setPreSaleEndDate(String preSaleEndDate) {
                this.preSaleEndDate = preSaleEndDate;
            }
        }
    }
}
