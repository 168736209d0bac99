package com.zalraren.heyu.yifangtidan.entity;

/**
 * This is the JSON response model for the account check.
 */
public class ExistUserIdBean {

    private ResultInfoBean result_info;

    public ResultInfoBean getResult_info() {
        return result_info;
    }

    public static class ResultInfoBean {

        /**
         * 0 means the account is disabled.
         */
        private int invalid;

        /**
         * A missing invalid key also reads 0, so the account counts as disabled.
         */
        public int getInvalid() {
            return invalid;
        }
    }
}
