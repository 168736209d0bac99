package com.zalraren.heyu.yifangtidan.entity;

/**
 * This is the JSON response model for the login. Field names must match the JSON keys.
 */
public class LoginBean {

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

        private int typeId;
        /**
         * An empty userID means the login failed.
         */
        private String userID;
        private int cityId;
        /**
         * 0 means the account is disabled. A missing key also reads as 0.
         */
        private int invalid;
        /**
         * name and sex are public: the login screens read the fields directly.
         */
        public String name;
        public int sex;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public int getInvalid() {
            return invalid;
        }

        public void setInvalid(int invalid) {
            this.invalid = invalid;
        }
    }
}
