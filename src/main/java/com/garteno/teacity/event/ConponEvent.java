/*
 * Holds the id, name and denomination of one coupon as three strings. The constructor sets them
 * once, and the class offers getters only, with no setters.
 */
package com.garteno.teacity.event;

/**   选中的优惠券
 */
public class ConponEvent {

    /**
     * The constructor takes the arguments in the order id, name, denomination, so callers must
     * pass them in that order.
     */
    public ConponEvent(String couponId,String couponName,String ConpunDenomination) {
        this.couponId = couponId;
        this.couponName = couponName;
        this.ConpunDenomination = ConpunDenomination;
    }

    String couponId;
    String couponName;
    String ConpunDenomination;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getConpunDenomination() {
        return ConpunDenomination;
    }
}
