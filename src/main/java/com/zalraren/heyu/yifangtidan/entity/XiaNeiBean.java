/*
 * Maps one page of orders. result_info holds currentPage and voList, and each order has its own
 * fields, its pictures, and the fields that follow brokerId (sex, head picture, name, city,
 * business, phone). Nothing has a setter, so values stay as parsed.
 */
package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the orders in the user's area and their search.
 */
public class XiaNeiBean {

    private ResultInfoBean result_info;

    public ResultInfoBean getResult_info() {
        return result_info;
    }

    public static class ResultInfoBean {

        /**
         * This is the page number that goes with this voList.
         */
        private int currentPage;
        private List<VoListBean> voList;

        public int getCurrentPage() {
            return currentPage;
        }

        public List<VoListBean> getVoList() {
            return voList;
        }

        public static class VoListBean {

            /**
             * The JSON key is picFileList, as in the other order models, though the entry class
             * here is named PicListBean; the field name, not the class name, carries the key.
             */
            private List<PicListBean> picFileList;
            private String productName;
            private int isAppoint;
            /**
             * urgeMessage is read-only here, unlike AllLoanBean, where it has a setter.
             */
            private int urgeMessage;
            private int status;
            private String mark;
            /**
             * amount and flowTime are long and deadline is an int, as in the other order lists.
             */
            private long amount;
            private int deadline;
            private long flowTime;
            /**
             * This is an int; NoQiangOrderDetialBean documents 0 as meaning no broker.
             */
            private int brokerId;
            /**
             * This is a String: the screens compare it with "0".
             */
            private String sex;
            /**
             * headPicUrl is a single String, while the order pictures come as a list of picUrl
             * entries.
             */
            private String headPicUrl;
            private String name;
            private String cityName;
            private String mainBusiness;
            private String phone;

            public List<PicListBean> getPicFileList() {
                return picFileList;
            }

            public String getProductName() {
                return productName;
            }

            public int getIsAppoint() {
                return isAppoint;
            }

            public int getUrgeMessage() {
                return urgeMessage;
            }

            public int getStatus() {
                return status;
            }

            public String getMark() {
                return mark;
            }

            public long getAmount() {
                return amount;
            }

            public int getDeadline() {
                return deadline;
            }

            public long getFlowTime() {
                return flowTime;
            }

            public int getBrokerId() {
                return brokerId;
            }

            public String getSex() {
                return sex;
            }

            public String getHeadPicUrl() {
                return headPicUrl;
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

            public String getPhone() {
                return phone;
            }

            public static class PicListBean {

                /**
                 * This is a server path without the host; callers prefix getNoLineIp().
                 */
                private String picUrl;

                public String getPicUrl() {
                    return picUrl;
                }
            }
        }
    }
}
