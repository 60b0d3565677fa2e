/*
 * Wraps one page of viewed goods in the BaseBean envelope. data holds rows, and each row gives a
 * goods id, a presale flag, an image path, a name and two prices, all as Strings.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Goods the member has viewed, one page.
 */
public class FootBean extends BaseBean {

    /**
     * There are two levels of null here: data and data.rows each stay null until set, so reading
     * rows needs both checks.
     */
    private DataBean data;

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

        /**
         * Has the same fields as HomeBean's hot-goods rows, except the id is named goodsId here.
         * Code shared between the two lists cannot use one getter name.
         */
        public static class RowsBean {

            private String goodsId;
            /**
             * This flag is text and must be compared with equals.
             */
            private String isPreSale;
            private String goodsImgUrlPath;
            private String goodsName;
            /**
             * Both prices are text, so ordering them needs parsing. Compared as strings, "100"
             * sorts before "30" because '1' comes before '3'.
             */
            private String originalPrice;
            private String presentPrice;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getIsPreSale() {
                return isPreSale;
            }

            public void setIsPreSale(String isPreSale) {
                this.isPreSale = isPreSale;
            }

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

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getPresentPrice() {
                return presentPrice;
            }

            public void setPresentPrice(String presentPrice) {
                this.presentPrice = presentPrice;
            }
        }
    }
}
