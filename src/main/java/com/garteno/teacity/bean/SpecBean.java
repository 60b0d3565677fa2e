/*
 * Holds a list of specification entries directly under data, each with an id and a count as text.
 * The entries implement Serializable, so an ArrayList of them can be written with Java
 * serialization. num must be parsed before use as a count, for example Integer.parseInt("6") gives
 * 6.
 */
package com.garteno.teacity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Specifications (boxes per case) of one goods item.
 */
public class SpecBean extends BaseBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
