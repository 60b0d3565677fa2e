/*
 * Holds one page of messages under data.rows. Each row has a title, content and creation time as
 * plain strings, and there are no paging totals.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Messages of the member, one page.
 */
public class MessageBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set. A list adapter must handle both a null list and an empty one.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String title;
            private String content;
            /**
             * Kept as text exactly as received. Showing it in another format means parsing it
             * first.
             */
            private String createTime;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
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
