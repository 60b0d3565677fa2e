/*
 * Holds one order's detail reply under data, in four parts: a header object, a list of line
 * objects, a delivery address object and a coupon value kept as text. All leaf values are Strings,
 * including money, counts and flags, so any sum or comparison needs parsing first. A value that is
 * never set leaves its field null. The nested classes are static, so each can be created without
 * an enclosing instance. Getters return the very objects the setters stored, with no copy made.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Full detail of one order: header, lines, address and coupon discount.
 */
public class OrderDetailBean extends BaseBean {

    /**
     * Stays null until setData is called, so a caller reaching getData().getGoodsOrderInfo() must
     * guard against null first; the nested parts can be null as well.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private GoodsOrderInfoBean goodsOrderInfo;
        /**
         * Lines in the order they were set; the list is stored and returned by reference, so
         * changes made through the getter reach this bean.
         */
        private List<GoodsOrderDetailListBean> goodsOrderDetailList;
        private AddressInfoBean addressInfo;
        /**
         * Kept as a raw String with no parsing or format applied, so whatever value is set is
         * returned unchanged.
         */
        private String memCouponset;

        public GoodsOrderInfoBean getGoodsOrderInfo() {
            return goodsOrderInfo;
        }

        public void setGoodsOrderInfo(GoodsOrderInfoBean goodsOrderInfo) {
            this.goodsOrderInfo = goodsOrderInfo;
        }

        public List<GoodsOrderDetailListBean> getGoodsOrderDetailList() {
            return goodsOrderDetailList;
        }

        public void setGoodsOrderDetailList(List<GoodsOrderDetailListBean> goodsOrderDetailList) {
            this.goodsOrderDetailList = goodsOrderDetailList;
        }

        public AddressInfoBean getAddressInfo() {
            return addressInfo;
        }

        public void setAddressInfo(AddressInfoBean addressInfo) {
            this.addressInfo = addressInfo;
        }

        public String getMemCouponset() {
            return memCouponset;
        }

        public void setMemCouponset(String memCouponset) {
            this.memCouponset = memCouponset;
        }

        /**
         * Order header with identifiers, status codes and money amounts, each held as text.
         */
        public static class GoodsOrderInfoBean {

            private String id;
            private String orderSn;
            /**
             * orderStatus, orderType and refundStatus are opaque text codes; this class gives them
             * no meaning and checks nothing, so compare them with equals, not ==.
             */
            private String orderStatus;
            private String orderType;
            private String refundStatus;
            /**
             * totalAmount and amount are separate fields with no relation enforced here; nothing
             * checks that either equals a sum of the line prices or includes freight.
             */
            private String totalAmount;
            private String amount;
            private String freight;
            /**
             * May be null, since no default is assigned.
             */
            private String buyerMessage;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public String getRefundStatus() {
                return refundStatus;
            }

            public void setRefundStatus(String refundStatus) {
                this.refundStatus = refundStatus;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getFreight() {
                return freight;
            }

            public void setFreight(String freight) {
                this.freight = freight;
            }

            public String getBuyerMessage() {
                return buyerMessage;
            }

            public void setBuyerMessage(String buyerMessage) {
                this.buyerMessage = buyerMessage;
            }
        }

        /**
         * One ordered goods line. presentPrice, discountPrice, originalPrice, specNum and num are
         * all Strings and must be parsed before arithmetic, for example new BigDecimal("12.50")
         * gives 12.50. A blank or non-numeric value makes such parsing throw
         * NumberFormatException.
         */
        public static class GoodsOrderDetailListBean {

            private String id;
            private String goodsId;
            private String spec;
            /**
             * Image location as set; nothing here resolves or checks it.
             */
            private String goodsImgUrlPath;
            private String goodsName;
            private String presentPrice;
            private String discountPrice;
            private String originalPrice;
            /**
             * specNum and num are two separate counts kept as text; this class fixes no relation
             * between them.
             */
            private String specNum;
            private String num;
            /**
             * Flag held as text, not boolean, so callers compare its string value instead of
             * testing truth.
             */
            private String isEvaluate;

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

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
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

            public String getPresentPrice() {
                return presentPrice;
            }

            public void setPresentPrice(String presentPrice) {
                this.presentPrice = presentPrice;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(String discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getSpecNum() {
                return specNum;
            }

            public void setSpecNum(String specNum) {
                this.specNum = specNum;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getIsEvaluate() {
                return isEvaluate;
            }

            public void setIsEvaluate(String isEvaluate) {
                this.isEvaluate = isEvaluate;
            }
        }

        /**
         * Delivery address as separate Strings that are never joined here. A display line must
         * concatenate province, city, district and detailedAddress itself and handle nulls, since
         * "A" + null gives "Anull".
         */
        public static class AddressInfoBean {

            private String receiptName;
            private String mobile;
            private String province;
            private String city;
            private String district;
            private String detailedAddress;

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
