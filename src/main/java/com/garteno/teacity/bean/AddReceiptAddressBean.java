package com.garteno.teacity.bean;

/**
 * Reply of the receipt address add, update, delete and default calls.
 */
public class AddReceiptAddressBean extends BaseBean {

}
