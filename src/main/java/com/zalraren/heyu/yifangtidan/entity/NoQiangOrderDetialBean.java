package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the detail of one of the user's orders.
 */
public class NoQiangOrderDetialBean {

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
        private int sex;
        private String headPicUrl;
        private String name;
        private String borrowerName;
        private String cityName;
        private String mainBusiness;
        private String phone;
        /**
         * This is public: the detail screen reads the field directly.
         */
        public String borrowerMobile;
        private int urgeLoanStatus;

        public List<UrgeLoanListBean> getUrgeLoanList() {
            return urgeLoanList;
        }

        public void setUrgeLoanList(List<UrgeLoanListBean> urgeLoanList) {
            this.urgeLoanList = urgeLoanList;
        }

        public List<PicFileListBean> getPicFileList() {
            return picFileList;
        }

        public void setPicFileList(List<PicFileListBean> picFileList) {
            this.picFileList = picFileList;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getLoanCode() {
            return loanCode;
        }

        public void setLoanCode(String loanCode) {
            this.loanCode = loanCode;
        }

        public long getFlowTime() {
            return flowTime;
        }

        public void setFlowTime(long flowTime) {
            this.flowTime = flowTime;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public long getAmount() {
            return amount;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public int getDeadline() {
            return deadline;
        }

        public void setDeadline(int deadline) {
            this.deadline = deadline;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getBrokerId() {
            return brokerId;
        }

        public void setBrokerId(int brokerId) {
            this.brokerId = brokerId;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBorrowerName() {
            return borrowerName;
        }

        public void setBorrowerName(String borrowerName) {
            this.borrowerName = borrowerName;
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getUrgeLoanStatus() {
            return urgeLoanStatus;
        }

        public void setUrgeLoanStatus(int urgeLoanStatus) {
            this.urgeLoanStatus = urgeLoanStatus;
        }

        public static class UrgeLoanListBean {

            private String message;
            private long createDatetime;

            public String getMessage() {
                return message;
            }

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

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }
    }
}
