package com.garteno.teacity.bean;

/**
 * Reply with result and msg only; result comes as numeric text.
 */
public class RegisterBean {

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
