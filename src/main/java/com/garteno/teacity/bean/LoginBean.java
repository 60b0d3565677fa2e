/*
 * Holds the login reply. Both the outer class and DataBean implement Serializable and every field
 * is a String, so the whole object graph can be written with Java serialization. Neither class
 * declares serialVersionUID, so the runtime computes one from the shape of the class. Adding,
 * removing or retyping a field changes that value. Reading back an instance saved under the old
 * shape then throws InvalidClassException.
 */
package com.garteno.teacity.bean;

import java.io.Serializable;

/**
 * The member profile returned on login; kept as the session (data.id is the member id).
 */
public class LoginBean implements Serializable {

    private String result;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean must stay Serializable. Otherwise serializing a LoginBean throws
     * NotSerializableException whenever data is non-null.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String accountId;
        private String mobile;
        private String nickName;
        private String headImgUrlPath;
        /**
         * userType and currentSignState are free strings with no fixed set of values here, so
         * compare them with equals.
         */
        private String userType;
        private String currentSignState;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImgUrlPath() {
            return headImgUrlPath;
        }

        public void setHeadImgUrlPath(String headImgUrlPath) {
            this.headImgUrlPath = headImgUrlPath;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getCurrentSignState() {
            return currentSignState;
        }

        public void setCurrentSignState(String currentSignState) {
            this.currentSignState = currentSignState;
        }
    }
}
