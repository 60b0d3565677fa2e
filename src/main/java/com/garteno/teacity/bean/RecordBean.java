/*
 * Carries a page of goods records. result and msg are held on this class directly, and data holds
 * a list of rows, each with an image path, a name, a code text and a creation time. Every value is
 * a String, so times and codes are neither parsed nor checked here. Fields stay null until their
 * setters run.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Recovery or sell-out records of the merchant, one page.
 */
public class RecordBean {

    /**
     * Result code as text, so callers compare strings, not numbers: "1" and "01" are not equal.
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
         * Rows of this page only; no total count or page number is carried alongside, and the list
         * is null until set.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String goodsImgUrlPath;
            private String goodsName;
            /**
             * Code text stored and returned unchanged.
             */
            private String sndata;
            private String createTime;

            public String getGoodsImgUrlPath() {
                return goodsImgUrlPath;
            }

            public void setGoodsImgUrlPath(String goodsImgUrlPath) {
                this.goodsImgUrlPath = goodsImgUrlPath;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getSndata() {
                return sndata;
            }

            public void setSndata(String sndata) {
                this.sndata = sndata;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
