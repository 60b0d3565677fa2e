/*
 * Holds one page of points-mall goods under data.rows. Each row has an id, name, image path, and a
 * present and an original price. The rows carry no page number or total, so the number of pages is
 * not known from this object.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Goods that can be bought with points, one page.
 */
public class IntegralMallBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, and a null list is a different state from an empty one.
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
             * Both prices are strings, and comparing them as text puts "9" after "10". Convert
             * them first, for example with new BigDecimal("10.50"). The saving is then
             * originalPrice minus presentPrice.
             */
            private String presentPrice;
            private String originalPrice;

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
        }
    }
}
