package com.garteno.teacity.bean;

/**
 * Reply of the login password reset and change.
 */
public class ForgetBean extends BaseBean {

}
