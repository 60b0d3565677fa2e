/*
 * Holds only result and msg with no data payload. A caller learns success, and any message text,
 * from these two fields alone.
 */
package com.garteno.teacity.bean;

/**
 * Reply of the merchant application (member/merchantorder.do).
 */
public class JoinUsBean {

    private String result;
    private String msg;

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
}
