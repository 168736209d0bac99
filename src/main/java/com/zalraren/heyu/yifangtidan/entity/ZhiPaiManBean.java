package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the brokers an order can be assigned to.
 */
public class ZhiPaiManBean {

    private String result_message;
    private int result_code;
    private ResultInfoBean result_info;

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

    public ResultInfoBean getResult_info() {
        return result_info;
    }

    public void setResult_info(ResultInfoBean result_info) {
        this.result_info = result_info;
    }

    public static class ResultInfoBean {

        private List<VoListBean> voList;

        public List<VoListBean> getVoList() {
            return voList;
        }

        public void setVoList(List<VoListBean> voList) {
            this.voList = voList;
        }

        public static class VoListBean {

            private int id;
            private String name;
            private String cityName;
            private String mainBusiness;
            /**
             * This is in yuan; the list shows it divided by 10000.
             */
            private int totalAmount;
            private int serviceCustomer;
            /**
             * 0 is a woman, any other value a man.
             */
            private int sex;
            /**
             * This is only joined into the picture URL, so a JSON number is accepted too.
             */
            private String headPicId;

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

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getMainBusiness() {
                return mainBusiness;
            }

            public void setMainBusiness(String mainBusiness) {
                this.mainBusiness = mainBusiness;
            }

            public int getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(int totalAmount) {
                this.totalAmount = totalAmount;
            }

            public int getServiceCustomer() {
                return serviceCustomer;
            }

            public void setServiceCustomer(int serviceCustomer) {
                this.serviceCustomer = serviceCustomer;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getHeadPicId() {
                return headPicId;
            }

            public void setHeadPicId(String headPicId) {
                this.headPicId = headPicId;
            }
        }
    }
}
