package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the product list. Here result_info is a JSON array.
 */
public class ProductBean {

    private String result_message;
    private int result_code;
    private List<ResultInfoBean> result_info;

    public String getResult_message() {
        return result_message;
    }

    public void setResult_message(String result_message) {
        this.result_message = result_message;
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public List<ResultInfoBean> getResult_info() {
        return result_info;
    }

    public void setResult_info(List<ResultInfoBean> result_info) {
        this.result_info = result_info;
    }

    public static class ResultInfoBean {

        private int id;
        private String name;
        private String productLogoUrl;
        private String productDescp3;
        private String productDescp4;
        private String productMonthRates;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProductLogoUrl() {
            return productLogoUrl;
        }

        public void setProductLogoUrl(String productLogoUrl) {
            this.productLogoUrl = productLogoUrl;
        }

        public String getProductDescp3() {
            return productDescp3;
        }

        public void setProductDescp3(String productDescp3) {
            this.productDescp3 = productDescp3;
        }

        public String getProductDescp4() {
            return productDescp4;
        }

        public void setProductDescp4(String productDescp4) {
            this.productDescp4 = productDescp4;
        }

        public String getProductMonthRates() {
            return productMonthRates;
        }

        public void setProductMonthRates(String productMonthRates) {
            this.productMonthRates = productMonthRates;
        }
    }
}
