/*
 * Holds a scan reply in which data carries a list of item entries and a separate image field, both
 * as set. Only the innermost ListBean implements Serializable, so single entries can go through
 * Java serialization, while DataBean, which does not implement it, cannot.
 */
package com.garteno.teacity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Scan reply: result 1 is a single item code, 10 a box code with its items in data.list.
 */
public class ScanShopBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * May be null or empty, since nothing here guarantees any entry, so check its size before
         * reading index 0.
         */
        private List<ListBean> list;
        /**
         * Image text kept apart from the list; nothing links it to a particular entry.
         */
        private String mjpic;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getMjpic() {
            return mjpic;
        }

        public void setMjpic(String mjpic) {
            this.mjpic = mjpic;
        }

        /**
         * Serializable, so an ArrayList of these entries can be written whole with Java
         * serialization.
         */
        public static class ListBean implements Serializable {

            private String goodsImgUrlPath;
            private String goodsName;
            private String sndata;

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
        }
    }
}
