package com.garteno.teacity.bean.gooscar;

/**
 * Placeholder element of the list handed to ShopAdapter; it carries nothing.
 */
public class TotalAmountInfo {

}
