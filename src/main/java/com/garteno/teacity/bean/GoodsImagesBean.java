/*
 * Holds a list of image entries in data.systemCarouselInfos, each reduced to one httpUrl. Like
 * GoodsCommentBean, it carries its own String result and msg instead of extending BaseBean.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * System images of one type (splash or guide pages).
 */
public class GoodsImagesBean {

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
         * This stays null until set. The list keeps its element order, so a pager built from it
         * shows the images in that order.
         */
        private List<SystemCarouselInfosBean> systemCarouselInfos;

        public List<SystemCarouselInfosBean> getSystemCarouselInfos() {
            return systemCarouselInfos;
        }

        public void setSystemCarouselInfos(List<SystemCarouselInfosBean> systemCarouselInfos) {
            this.systemCarouselInfos = systemCarouselInfos;
        }

        public static class SystemCarouselInfosBean {

            /**
             * Only the URL is kept for each image. Unlike HomeBean's carousel entries, nothing
             * here ties an image to a goods item.
             */
            private String httpUrl;

            public String getHttpUrl() {
                return httpUrl;
            }

            public void setHttpUrl(String httpUrl) {
                this.httpUrl = httpUrl;
            }
        }
    }
}
