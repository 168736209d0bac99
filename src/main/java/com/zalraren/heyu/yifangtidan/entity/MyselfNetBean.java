/*
 * Maps the user's own page: result_code and result_message give the status, and result_info holds
 * the profile, four order counters, the business figures and the pictures. The single userPicId is
 * a String, while userPicIdList holds int ids, so the two are read differently. No field has a
 * setter.
 */
package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the user's own page and profile.
 */
public class MyselfNetBean {

    private String result_message;
    /**
     * This status code sits next to result_message; BaseBean documents 0 as success.
     */
    private int result_code;
    private ResultInfoBean result_info;

    public String getResult_message() {
        return result_message;
    }

    public int getResult_code() {
        return result_code;
    }

    public ResultInfoBean getResult_info() {
        return result_info;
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
        /**
         * These are four counters, each kept as a raw int from the server.
         */
        private int waitAccept;
        private int waitLoan;
        private int alreadyLoan;
        private int alreadyRefuse;
        private String mainBusiness;
        private int serviceCustomer;
        /**
         * This is an int, as in the broker entries of ActivityAllmanBean.
         */
        private int totalAmount;
        /**
         * constellation, cityName, introduction and interest are plain Strings with no parsing of
         * their own.
         */
        private String constellation;
        private String cityName;
        private String introduction;
        private String interest;
        /**
         * This is a list of picture entries, each with only an int id; it is separate from
         * userPicId above.
         */
        private List<UserPicIdListBean> userPicIdList;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * Returns the raw int; ActivityAllmanBean reads any non-zero sex as a man, while here only
         * 0 and 1 are documented.
         */
        public int getSex() {
            return sex;
        }

        public String getUserPicId() {
            return userPicId;
        }

        public int getWaitAccept() {
            return waitAccept;
        }

        public int getWaitLoan() {
            return waitLoan;
        }

        public int getAlreadyLoan() {
            return alreadyLoan;
        }

        public int getAlreadyRefuse() {
            return alreadyRefuse;
        }

        public String getMainBusiness() {
            return mainBusiness;
        }

        public int getServiceCustomer() {
            return serviceCustomer;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getCityName() {
            return cityName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getInterest() {
            return interest;
        }

        public List<UserPicIdListBean> getUserPicIdList() {
            return userPicIdList;
        }

        public static class UserPicIdListBean {

            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
