package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the broker lists.
 */
public class ActivityAllmanBean {

    /**
     * There are no setters. Each field takes the JSON key of the same name, or the Java default
     * when that key is missing.
     */
    private int result_code;
    private ResultInfoBean result_info;

    public int getResult_code() {
        return result_code;
    }

    public ResultInfoBean getResult_info() {
        return result_info;
    }

    public static class ResultInfoBean {

        private int currentPage;
        private List<VoListBean> voList;

        public int getCurrentPage() {
            return currentPage;
        }

        public List<VoListBean> getVoList() {
            return voList;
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

            public String getName() {
                return name;
            }

            public String getCityName() {
                return cityName;
            }

            public String getMainBusiness() {
                return mainBusiness;
            }

            /**
             * For example, 250000 yuan shows as 25 in the list.
             */
            public int getTotalAmount() {
                return totalAmount;
            }

            public int getServiceCustomer() {
                return serviceCustomer;
            }

            /**
             * Any nonzero value, such as 2 or -1, counts as a man. A missing key reads 0, which is
             * a woman.
             */
            public int getSex() {
                return sex;
            }

            public String getHeadPicId() {
                return headPicId;
            }
        }
    }
}
