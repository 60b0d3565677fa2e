package com.garteno.teacity.bean;

/**
 * Reply of member/sendCode.do.
 */
public class VerifyCodeBean extends BaseBean {

}
