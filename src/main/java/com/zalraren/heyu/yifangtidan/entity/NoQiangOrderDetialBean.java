/*
 * Maps the detail of one order: result_info holds the order fields, its picture paths, the
 * reminder list, the fields that follow brokerId, and the borrower's name and mobile. result_code
 * and result_message carry the status. Only the reminder entries have setters, and borrowerMobile
 * is public; every other field stays as parsed.
 */
package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the detail of one of the user's orders.
 */
public class NoQiangOrderDetialBean {

    private String result_message;
    /**
     * This is the status code of the reply, read next to result_message.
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

        /**
         * These are reminder messages with their creation time. The entries are the only objects
         * in this file that can be filled or changed through setters.
         */
        private List<UrgeLoanListBean> urgeLoanList;
        private List<PicFileListBean> picFileList;
        private String mark;
        private String loanCode;
        private long flowTime;
        private String productName;
        private long amount;
        private int deadline;
        private int status;
        /**
         * 0 means the order has no broker.
         */
        private int brokerId;
        /**
         * sex is an int here but a String in XiaNeiBean, so the code there that compares with "0"
         * can't be reused as is.
         */
        private int sex;
        /**
         * sex, headPicUrl, name, cityName, mainBusiness and phone mostly reuse the keys of the
         * broker entries in XiaNeiBean and ActivityAllmanBean. borrowerName and borrowerMobile are
         * separate keys.
         */
        private String headPicUrl;
        private String name;
        private String borrowerName;
        private String cityName;
        private String mainBusiness;
        /**
         * phone and borrowerMobile are different keys, so reading one never yields the other.
         */
        private String phone;
        /**
         * This is public: the detail screen reads the field directly.
         */
        public String borrowerMobile;
        /**
         * This is a raw int with no codes defined here, separate from status.
         */
        private int urgeLoanStatus;

        public List<UrgeLoanListBean> getUrgeLoanList() {
            return urgeLoanList;
        }

        public List<PicFileListBean> getPicFileList() {
            return picFileList;
        }

        public String getMark() {
            return mark;
        }

        public String getLoanCode() {
            return loanCode;
        }

        public long getFlowTime() {
            return flowTime;
        }

        public String getProductName() {
            return productName;
        }

        public long getAmount() {
            return amount;
        }

        public int getDeadline() {
            return deadline;
        }

        public int getStatus() {
            return status;
        }

        public int getBrokerId() {
            return brokerId;
        }

        public int getSex() {
            return sex;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public String getName() {
            return name;
        }

        public String getBorrowerName() {
            return borrowerName;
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

        public int getUrgeLoanStatus() {
            return urgeLoanStatus;
        }

        public static class UrgeLoanListBean {

            private String message;
            private long createDatetime;

            public String getMessage() {
                return message;
            }

            /**
             * Lets code fill an entry without parsing it.
             */
            public void setMessage(String message) {
                this.message = message;
            }

            public long getCreateDatetime() {
                return createDatetime;
            }

            public void setCreateDatetime(long createDatetime) {
                this.createDatetime = createDatetime;
            }
        }

        public static class PicFileListBean {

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
