package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the orders in the user's area and their search.
 */
public class XiaNeiBean {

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

        private int currentPage;
        private List<VoListBean> voList;

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public List<VoListBean> getVoList() {
            return voList;
        }

        public void setVoList(List<VoListBean> voList) {
            this.voList = voList;
        }

        public static class VoListBean {

            private List<PicListBean> picFileList;
            private String productName;
            private int isAppoint;
            private int urgeMessage;
            private int status;
            private String mark;
            private long amount;
            private int deadline;
            private long flowTime;
            private int brokerId;
            /**
             * This is a String: the screens compare it with "0".
             */
            private String sex;
            private String headPicUrl;
            private String name;
            private String cityName;
            private String mainBusiness;
            private String phone;

            public List<PicListBean> getPicFileList() {
                return picFileList;
            }

            public void setPicFileList(List<PicListBean> picFileList) {
                this.picFileList = picFileList;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public int getIsAppoint() {
                return isAppoint;
            }

            public void setIsAppoint(int isAppoint) {
                this.isAppoint = isAppoint;
            }

            public int getUrgeMessage() {
                return urgeMessage;
            }

            public void setUrgeMessage(int urgeMessage) {
                this.urgeMessage = urgeMessage;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getMark() {
                return mark;
            }

            public void setMark(String mark) {
                this.mark = mark;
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

            public long getFlowTime() {
                return flowTime;
            }

            public void setFlowTime(long flowTime) {
                this.flowTime = flowTime;
            }

            public int getBrokerId() {
                return brokerId;
            }

            public void setBrokerId(int brokerId) {
                this.brokerId = brokerId;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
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

            public static class PicListBean {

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
}
