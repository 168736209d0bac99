/*
 * Maps the city list: result_info wraps voList, and each entry pairs a numeric id with the city's
 * display name. Unlike the paged lists, there is no currentPage.
 */
package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the city list.
 */
public class CityBean {

    private ResultInfoBean result_info;

    public ResultInfoBean getResult_info() {
        return result_info;
    }

    public static class ResultInfoBean {

        private List<VoListBean> voList;

        public List<VoListBean> getVoList() {
            return voList;
        }

        public static class VoListBean {

            /**
             * This is the numeric key of the city; cityName holds the text.
             */
            private int id;
            private String cityName;

            public int getId() {
                return id;
            }

            public String getCityName() {
                return cityName;
            }
        }
    }
}
