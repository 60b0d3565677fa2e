/*
 * Holds a page of orders in which data is itself the list, with one DataBean per order. The other
 * paged beans here wrap their rows in an object instead. Each order carries identifiers, status
 * strings, amounts and an ArrayList of items. Only the items implement Parcelable, so a screen can
 * hand an order's items to another through a Bundle without the order itself. writeToParcel
 * flattens an item and CREATOR rebuilds it through the Parcel constructor; both walk the same
 * eleven fields in the same order.
 */
package com.garteno.teacity.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * Orders of the member, one page; orderItems travel between screens as Parcelables.
 */
public class MyOrderBean {

    private String result;
    private String msg;
    /**
     * Null until set. A missing data field and an empty page differ here: null versus an empty
     * list.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String orderSn;
        /**
         * orderStatus, refundStatus and auditStatus are separate strings, so one order can carry
         * values in all three at once. This class does not combine them into a single state.
         */
        private String orderStatus;
        private String orderType;
        private String refundStatus;
        private String auditStatus;
        /**
         * amount and totalAmount are distinct strings, and no relation between them is computed
         * here. Use BigDecimal for any arithmetic: new BigDecimal("0.1").add(new
         * BigDecimal("0.2")) is exactly 0.3, while the same sum in doubles gives
         * 0.30000000000000004.
         */
        private String amount;
        private String totalAmount;
        private String totalNum;
        private String sendDeliveryOrderNo;
        /**
         * Declared as ArrayList rather than List because Bundle.putParcelableArrayList and
         * Intent.putParcelableArrayListExtra take an ArrayList of Parcelables. A List-typed field
         * could not be passed to them directly.
         */
        private ArrayList<OrderItemsBean> orderItems;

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

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public String getSendDeliveryOrderNo() {
            return sendDeliveryOrderNo;
        }

        public void setSendDeliveryOrderNo(String sendDeliveryOrderNo) {
            this.sendDeliveryOrderNo = sendDeliveryOrderNo;
        }

        public ArrayList<OrderItemsBean> getOrderItems() {
            return orderItems;
        }

        public void setOrderItems(ArrayList<OrderItemsBean> orderItems) {
            this.orderItems = orderItems;
        }

        public static class OrderItemsBean implements Parcelable {

            private String id;
            private String goodsId;
            private String spec;
            private String goodsImgUrlPath;
            private String goodsName;
            private String presentPrice;
            private String discountPrice;
            private String originalPrice;
            private String specNum;
            private String num;
            /**
             * A string flag that travels through the Parcel like the other fields. Its values are
             * not checked here.
             */
            private String isEvaluate;

            /**
             * Declaring the Parcel constructor removes Java's implicit no-argument one. This empty
             * constructor lets code create an item with new OrderItemsBean() and set its fields
             * afterwards.
             */
            public OrderItemsBean() {
            }

            /**
             * Reads the eleven strings in exactly the order writeToParcel wrote them. A Parcel has
             * no field names, so swapping two reads, such as spec and goodsId, silently puts each
             * value into the other field. A new field needs one write and one read at the same
             * position in both methods.
             */
            protected OrderItemsBean(Parcel in) {
                id = in.readString();
                goodsId = in.readString();
                spec = in.readString();
                goodsImgUrlPath = in.readString();
                goodsName = in.readString();
                presentPrice = in.readString();
                discountPrice = in.readString();
                originalPrice = in.readString();
                specNum = in.readString();
                num = in.readString();
                isEvaluate = in.readString();
            }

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

            /**
             * Android looks this up by reflection under the exact name CREATOR as a public static
             * field. If it is renamed, reading an item back fails at run time with
             * BadParcelableException.
             */
            public static final Creator<OrderItemsBean> CREATOR = new Creator<OrderItemsBean>() {
                @Override
                public OrderItemsBean createFromParcel(Parcel in) {
                    return new OrderItemsBean(in);
                }

                // Allocates an array of the given size whose slots start null; the Parcel fills
                // them when it reads an array of items.
                @Override
                public OrderItemsBean[] newArray(int size) {
                    return new OrderItemsBean[size];
                }
            };

            /**
             * Zero declares that no file descriptors are written, since every field is a string.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * flags is not used because plain strings need no special handling. writeString
             * accepts null and readString returns it as null, so null fields survive the round
             * trip.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(goodsId);
                dest.writeString(spec);
                dest.writeString(goodsImgUrlPath);
                dest.writeString(goodsName);
                dest.writeString(presentPrice);
                dest.writeString(discountPrice);
                dest.writeString(originalPrice);
                dest.writeString(specNum);
                dest.writeString(num);
                dest.writeString(isEvaluate);
            }
        }
    }
}
