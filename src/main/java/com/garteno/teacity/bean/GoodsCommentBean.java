/*
 * Holds one page of reviews. data wraps rows, and each row carries the reviewer's avatar path,
 * nick name, creation time and review text. It declares its own String result and msg instead of
 * extending BaseBean, so the result cannot be read through BaseBean's int getter.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Reviews of one goods item, one page.
 */
public class GoodsCommentBean {

    /**
     * This is a String, so test it with equals rather than the int comparison used for BaseBean
     * replies.
     */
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

    public static class DataBean {

        /**
         * This stays null until setRows runs. A null list and an empty page must both be handled
         * before binding.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String headImgUrlPath;
            private String nickName;
            /**
             * The time is plain text, and this class fixes no format for it.
             */
            private String createTime;
            private String evaluateContent;

            public String getHeadImgUrlPath() {
                return headImgUrlPath;
            }

            public void setHeadImgUrlPath(String headImgUrlPath) {
                this.headImgUrlPath = headImgUrlPath;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getEvaluateContent() {
                return evaluateContent;
            }

            public void setEvaluateContent(String evaluateContent) {
                this.evaluateContent = evaluateContent;
            }
        }
    }
}
