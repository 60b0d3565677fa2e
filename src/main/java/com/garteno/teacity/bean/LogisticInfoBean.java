/*
 * Carries shipment tracking under data: a carrier name, and a map object holding a state name and
 * a list of track events. Each event is a context text and a time string. Events keep the order
 * they arrive in, because nothing here sorts them. Since time is a string, any sort must parse it
 * first.
 */
package com.garteno.teacity.bean;

import java.util.List;

/**
 * Shipment tracking of an order: carrier, state and track events.
 */
public class LogisticInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String company;
        /**
         * Null until set, so a caller reading stateName or the event list must check data and then
         * map.
         */
        private MapBean map;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public MapBean getMap() {
            return map;
        }

        public void setMap(MapBean map) {
            this.map = map;
        }

        public static class MapBean {

            private String stateName;
            private List<ListBean> list;

            public String getStateName() {
                return stateName;
            }

            public void setStateName(String stateName) {
                this.stateName = stateName;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {

                /**
                 * context and time are separate strings, and an event with only one of them set is
                 * kept as is.
                 */
                private String context;
                private String time;

                public String getContext() {
                    return context;
                }

                public void setContext(String context) {
                    this.context = context;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }
    }
}
