/*
 * Describes a one-item purchase preview as nested data. The BaseBean envelope wraps a DataBean
 * holding the total, the freight, one goods entry, a list of spec id and count pairs, and one
 * delivery address. All values, prices and counts included, are Strings, so any arithmetic must
 * parse them first and handle text that is not a number.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Preview of buying one goods item at once: goods, specs, totals and default address.
 */
public class BuyNowBean extends BaseBean {

    /**
     * This stays null until setData runs, so reading goods or address needs a null check on data
     * first.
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
         * The total is kept as text, so adding it to the freight means parsing both. For example,
         * "12.50" and "5.00" give 17.50; BigDecimal keeps those cents exact, while double sums can
         * drift.
         */
        private String totalAmount;
        /**
         * Freight is a field of its own beside totalAmount, and nothing in this class combines the
         * two.
         */
        private String freight;
        /**
         * This is a single GoodsBean, not a list.
         */
        private GoodsBean goods;
        /**
         * Each SpecsBean pairs a spec id with a count. The list stays null until setSpecs runs.
         */
        private List<SpecsBean> specs;
        /**
         * This stays null until setAddress runs, so a screen showing the address must handle its
         * absence.
         */
        private AddressBean address;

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

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public List<SpecsBean> getSpecs() {
            return specs;
        }

        public void setSpecs(List<SpecsBean> specs) {
            this.specs = specs;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        /**
         * Three prices sit side by side as text: original, present and discount. This class
         * neither compares them nor picks one.
         */
        public static class GoodsBean {

            private String goodsImgUrlPath;
            private String goodsName;
            private String originalPrice;
            private String presentPrice;
            private String discountPrice;
            /**
             * num is text, so it must be parsed before use as a count. For example,
             * Integer.parseInt("2") gives 2, while non-numeric text throws NumberFormatException.
             */
            private String num;
            private String spec;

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

            public String getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(String discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }
        }

        /**
         * Each entry pairs a spec id with a count, both as Strings. Ids must be compared with
         * equals, not ==.
         */
        public static class SpecsBean {

            private String id;
            private String num;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }

        /**
         * Has the same fields as AddressListBean.DataBean except isDefaultAddress. It is still a
         * separate type, so moving an address between the two means copying fields one by one.
         */
        public static class AddressBean {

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
