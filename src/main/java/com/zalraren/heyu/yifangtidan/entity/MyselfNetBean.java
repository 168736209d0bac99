package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the user's own page and profile.
 */
public class MyselfNetBean {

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

        private String name;
        private String phone;
        /**
         * 0 is a woman, 1 a man.
         */
        private int sex;
        /**
         * This is only joined into the picture URL, so a JSON number is accepted too.
         */
        private String userPicId;
        private int waitAccept;
        private int waitLoan;
        private int alreadyLoan;
        private int alreadyRefuse;
        private String mainBusiness;
        private int serviceCustomer;
        private int totalAmount;
        private String constellation;
        private String cityName;
        private String introduction;
        private String interest;
        /**
         * This is null when the key is absent.
         */
        private List<UserPicIdListBean> userPicIdList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getUserPicId() {
            return userPicId;
        }

        public void setUserPicId(String userPicId) {
            this.userPicId = userPicId;
        }

        public int getWaitAccept() {
            return waitAccept;
        }

        public void setWaitAccept(int waitAccept) {
            this.waitAccept = waitAccept;
        }

        public int getWaitLoan() {
            return waitLoan;
        }

        public void setWaitLoan(int waitLoan) {
            this.waitLoan = waitLoan;
        }

        public int getAlreadyLoan() {
            return alreadyLoan;
        }

        public void setAlreadyLoan(int alreadyLoan) {
            this.alreadyLoan = alreadyLoan;
        }

        public int getAlreadyRefuse() {
            return alreadyRefuse;
        }

        public void setAlreadyRefuse(int alreadyRefuse) {
            this.alreadyRefuse = alreadyRefuse;
        }

        public String getMainBusiness() {
            return mainBusiness;
        }

        public void setMainBusiness(String mainBusiness) {
            this.mainBusiness = mainBusiness;
        }

        public int getServiceCustomer() {
            return serviceCustomer;
        }

        public void setServiceCustomer(int serviceCustomer) {
            this.serviceCustomer = serviceCustomer;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public List<UserPicIdListBean> getUserPicIdList() {
            return userPicIdList;
        }

        public void setUserPicIdList(List<UserPicIdListBean> userPicIdList) {
            this.userPicIdList = userPicIdList;
        }

        public static class UserPicIdListBean {

            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
