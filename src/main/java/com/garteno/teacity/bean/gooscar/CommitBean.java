/*
 * Holds an order preview: data carries the total and freight as text, the list of lines to be
 * ordered and one address with its id. Every nested class implements Serializable, so DataBean
 * with its lines and address can be written by Java serialization as long as the list is a
 * serializable type such as ArrayList. Money values are Strings and are never recomputed here, so
 * nothing ties totalAmount to any sum of the lines.
 */
package com.garteno.teacity.bean.gooscar;

import com.garteno.teacity.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Order preview of the checked cart lines, with totals and default address.
 */
public class CommitBean extends BaseBean implements Serializable {

    /**
     * Null until set; check it before reading its nested parts, which can also be null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Total and freight are separate fields, and this class does not fix whether the total
         * includes freight, so don't add them without knowing what the values mean.
         */
        private String totalAmount;
        private String freight;
        /**
         * Lines to be ordered, stored by reference, so changes made through the getter change this
         * bean.
         */
        private List<ListBean> list;
        /**
         * A single address, null until set; unlike the AddressInfoBean in OrderDetailBean, it
         * carries an id field.
         */
        private AddressInfoBean addressInfo;

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public AddressInfoBean getAddressInfo() {
            return addressInfo;
        }

        public void setAddressInfo(AddressInfoBean addressInfo) {
            this.addressInfo = addressInfo;
        }

        /**
         * One line of the preview; it holds no id or check flag, unlike GoodsCarListBean.ListBean.
         */
        public static class ListBean implements Serializable {

            private String goodsImgUrlPath;
            private String goodsName;
            private String originalPrice;
            /**
             * num and specNum are counts as text; Integer.parseInt("3") gives 3, while a blank
             * value throws NumberFormatException.
             */
            private String num;
            private String specNum;
            /**
             * The three prices are kept apart, and no relation among them is enforced here.
             */
            private String discountPrice;
            private String presentPrice;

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

        /**
         * Serializable like its siblings, so it is written along with DataBean under Java
         * serialization; all fields are text and may be null.
         */
        public static class AddressInfoBean implements Serializable {

            /**
             * Address id as text; the AddressInfoBean in OrderDetailBean has no such field.
             */
            private String id;
            private String receiptName;
            private String mobile;
            private String province;
            private String city;
            private String district;
            private String detailedAddress;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReceiptName() {
                return receiptName;
            }

            public void setReceiptName(String receiptName) {
                this.receiptName = receiptName;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getDetailedAddress() {
                return detailedAddress;
            }

            public void setDetailedAddress(String detailedAddress) {
                this.detailedAddress = detailedAddress;
            }
        }
    }
}
