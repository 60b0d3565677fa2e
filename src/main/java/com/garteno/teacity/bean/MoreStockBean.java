/*
 * Holds one page of merchant stock under data.rows. Each row has an image path, goods name, net
 * weight and stock count. These fields match GoodsstockInfoBean in IbusinessmanBean one for one,
 * but the two classes are unrelated types. Code that shows both must read each one separately or
 * copy values between them.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Goods stock of the merchant, one page.
 */
public class MoreStockBean extends BaseBean {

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

            private String goodsImgUrlPath;
            private String goodsName;
            private String netWeight;
            /**
             * Stock count as text. Integer.parseInt("5") gives 5, while a null or empty string
             * throws NumberFormatException.
             */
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
    }
}
