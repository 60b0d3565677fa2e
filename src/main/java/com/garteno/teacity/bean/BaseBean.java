package com.garteno.teacity.bean;

/**
 * Reply envelope: result (1 = success) and the server message.
 */
public class BaseBean {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
