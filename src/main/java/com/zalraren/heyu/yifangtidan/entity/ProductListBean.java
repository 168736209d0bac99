package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the product names of the order forms. Here result_info
 * is a JSON array.
 */
public class ProductListBean {

    private String result_message;
    private List<ResultInfoBean> result_info;

    public String getResult_message() {
        return result_message;
    }

    public List<ResultInfoBean> getResult_info() {
        return result_info;
    }

    /**
     * Each parse builds new objects, so every yellow flag goes back to false when the list is
     * loaded again.
     */
    public static class ResultInfoBean {

        private int id;
        private String productName;
        /**
         * This is the screens' own highlight flag, not sent by the server. It starts false.
         */
        public boolean yellow;

        public int getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }
    }
}
