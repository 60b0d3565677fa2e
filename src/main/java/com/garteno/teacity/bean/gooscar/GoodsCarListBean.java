/*
 * Holds the member's cart under data: a total as text and a list of lines, each with an id, a
 * check flag, an image path, a name, three prices and two counts. The total is stored as given and
 * is not derived from the lines here. Changing isCheck or num on a ListBean through its setter
 * leaves totalAmount as it was.
 */
package com.garteno.teacity.bean.gooscar;

import com.garteno.teacity.bean.BaseBean;
import java.util.List;

/**
 * Cart lines of the member and the total of the checked ones.
 */
public class GoodsCarListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String totalAmount;
        /**
         * Lines in the order set, stored by reference; null until set, so check before iterating.
         */
        private List<ListBean> list;

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Line id as text; nothing here checks that it is unique across the list.
             */
            private String id;
            /**
             * Check flag as text, not boolean; setIsCheck stores any string without validation.
             */
            private String isCheck;
            private String goodsImgUrlPath;
            private String goodsName;
            private String originalPrice;
            /**
             * num and specNum are text counts that must be parsed before arithmetic;
             * Integer.parseInt("2") gives 2, while a blank value throws NumberFormatException.
             */
            private String num;
            private String specNum;
            /**
             * originalPrice, discountPrice and presentPrice are independent, and no ordering among
             * them is enforced.
             */
            private String discountPrice;
            private String presentPrice;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(String isCheck) {
                this.isCheck = isCheck;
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

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getSpecNum() {
                return specNum;
            }

            public void setSpecNum(String specNum) {
                this.specNum = specNum;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(String discountPrice) {
                this.discountPrice = discountPrice;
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
