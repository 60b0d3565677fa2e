/*
 * Pairs an int position with a String amount. Both are set in the constructor and read back
 * through getters only.
 */
package com.garteno.teacity.event;

/**   计算商品
 */
public class GoodsCarComputEvent {

    public GoodsCarComputEvent(int position, String amount) {
        this.position = position;
        this.amount = amount;
    }

    int  position;
    String amount;

    public int getPosition() {
        return position;
    }

    public String getAmount() {
        return amount;
    }
}
