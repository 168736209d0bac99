/*
 * Maps the product list, where each array element is one product with an int id, a name, a logo
 * URL string, and productDescp3, productDescp4 and productMonthRates, all Strings. No paging or
 * status fields are mapped.
 */
package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the product list. Here result_info is a JSON array.
 */
public class ProductBean {

    private List<ResultInfoBean> result_info;

    public List<ResultInfoBean> getResult_info() {
        return result_info;
    }

    public static class ResultInfoBean {

        private int id;
        private String name;
        private String productLogoUrl;
        private String productDescp3;
        private String productDescp4;
        /**
         * This is a String, not a number, so any arithmetic needs parsing first.
         */
        private String productMonthRates;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProductLogoUrl() {
            return productLogoUrl;
        }

        public String getProductDescp3() {
            return productDescp3;
        }

        public String getProductDescp4() {
            return productDescp4;
        }

        public String getProductMonthRates() {
            return productMonthRates;
        }
    }
}
