package com.zalraren.heyu.yifangtidan.entity;

/**
 * This is the JSON response model for the login. Field names must match the JSON keys.
 */
public class LoginBean {

    private String result_message;
    private ResultInfoBean result_info;

    public String getResult_message() {
        return result_message;
    }

    public ResultInfoBean getResult_info() {
        return result_info;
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

        /**
         * A missing key leaves null, not an empty string, so check for both.
         */
        public String getUserID() {
            return userID;
        }

        public int getCityId() {
            return cityId;
        }

        public int getInvalid() {
            return invalid;
        }
    }
}
