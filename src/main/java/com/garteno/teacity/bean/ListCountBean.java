/*
 * Carries a server response that adds one DataBean to what BaseBean defines. A parser or caller
 * fills it through the setters, and readers get the values back through the getters. The five
 * values inside are strings, not numbers, so code that needs arithmetic must parse them itself.
 */
package com.garteno.teacity.bean;

public class ListCountBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can exist without an outer instance; each field stays null until its
     * setter runs.
     */
    public static class DataBean {

        private String ywc;
        private String dsh;
        private String dfh;
        private String dfk;
        private String dpj;

        public String getYwc() {
            return ywc;
        }

        public void setYwc(String ywc) {
            this.ywc = ywc;
        }

        public String getDsh() {
            return dsh;
        }

        public void setDsh(String dsh) {
            this.dsh = dsh;
        }

        public String getDfh() {
            return dfh;
        }

        public void setDfh(String dfh) {
            this.dfh = dfh;
        }

        public String getDpj() {
            return dpj;
        }

        public void setDpj(String dpj) {
            this.dpj = dpj;
        }

        public String getDfk() {
            return dfk;
        }

        public void setDfk(String dfk) {
            this.dfk = dfk;
        }
    }
}
