package com.zalraren.heyu.yifangtidan.entity;

/**
 * This is the JSON response model for the registered-number check.
 */
public class LoginExitBean {

    private String result_message;
    private ResultInfoBean result_info;

    public String getResult_message() {
        return result_message;
    }

    public ResultInfoBean getResult_info() {
        return result_info;
    }

    public static class ResultInfoBean {

        /**
         * This is -1 when the number is not registered.
         */
        private int typeId;

        /**
         * A missing key reads 0, not -1. Only an explicit -1 means the number is not registered.
         */
        public int getTypeId() {
            return typeId;
        }
    }
}
