/*
 * Bundles three home-page parts under data: a goods carousel, a presale carousel with start and
 * end dates, and hot goods. The hot-goods rows sit one level deeper, in hotGoodsInfos.rows. The
 * envelope comes from BaseBean. Every leaf value is a String, and each nested part stays null
 * until its setter runs, so a screen filling several views from one reply must check each part on
 * its own.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Home page: goods and presale carousels plus one page of hot goods.
 */
public class HomeBean extends BaseBean {

    /**
     * This stays null until setData runs, and every part below is reached through it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Goods carousel entries carry their own id as well as goodsId. Presale entries carry only
         * goodsId.
         */
        private List<GoodsSystemCarouselInfosBean> goodsSystemCarouselInfos;
        /**
         * The presale list is kept apart from the goods list, so one carousel showing both has to
         * merge them.
         */
        private List<PreSaleSystemCarouselInfosBean> preSaleSystemCarouselInfos;
        /**
         * This is an object, not a list, so hot goods are read as hotGoodsInfos.rows and both
         * levels can be null.
         */
        private HotGoodsInfosBean hotGoodsInfos;

        public List<GoodsSystemCarouselInfosBean> getGoodsSystemCarouselInfos() {
            return goodsSystemCarouselInfos;
        }

        public void setGoodsSystemCarouselInfos(List<GoodsSystemCarouselInfosBean> goodsSystemCarouselInfos) {
            this.goodsSystemCarouselInfos = goodsSystemCarouselInfos;
        }

        public List<PreSaleSystemCarouselInfosBean> getPreSaleSystemCarouselInfos() {
            return preSaleSystemCarouselInfos;
        }

        public void setPreSaleSystemCarouselInfos(List<PreSaleSystemCarouselInfosBean> preSaleSystemCarouselInfos) {
            this.preSaleSystemCarouselInfos = preSaleSystemCarouselInfos;
        }

        public HotGoodsInfosBean getHotGoodsInfos() {
            return hotGoodsInfos;
        }

        public void setHotGoodsInfos(HotGoodsInfosBean hotGoodsInfos) {
            this.hotGoodsInfos = hotGoodsInfos;
        }

        /**
         * This extra wrapper level mirrors FootBean.DataBean's rows, but the row types are
         * different classes.
         */
        public static class HotGoodsInfosBean {

            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            /**
             * Has the same fields as FootBean's rows, except the goods id is named id here.
             */
            public static class RowsBean {

                private String id;
                /**
                 * This flag is text and must be compared with equals.
                 */
                private String isPreSale;
                private String goodsImgUrlPath;
                private String goodsName;
                /**
                 * Prices are text. Compared as strings, "100" sorts before "30", so ordering by
                 * price needs parsing first.
                 */
                private String originalPrice;
                private String presentPrice;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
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

        /**
         * id names the carousel entry itself and goodsId the goods it points to. type is a text
         * code this class does not interpret.
         */
        public static class GoodsSystemCarouselInfosBean {

            private String id;
            private String goodsId;
            /**
             * This code is text and must be compared with equals.
             */
            private String type;
            private String httpUrl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getHttpUrl() {
                return httpUrl;
            }

            public void setHttpUrl(String httpUrl) {
                this.httpUrl = httpUrl;
            }
        }

        /**
         * Adds presale start and end dates as plain text. Deciding whether a sale is open means
         * parsing both, and this class fixes no format for them.
         */
        public static class PreSaleSystemCarouselInfosBean {

            /**
             * There is no id field here, unlike goods carousel entries, so goodsId is the only
             * key.
             */
            private String goodsId;
            private String type;
            private String httpUrl;
            /**
             * Compared as strings, dates sort correctly only when every value uses the same
             * fixed-width, year-first form.
             */
            private String preSaleStartDate;
            private String preSaleEndDate;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getHttpUrl() {
                return httpUrl;
            }

            public void setHttpUrl(String httpUrl) {
                this.httpUrl = httpUrl;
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
