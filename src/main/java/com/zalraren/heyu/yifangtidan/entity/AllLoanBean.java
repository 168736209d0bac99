package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the user's order lists and the order search.
 */
public class AllLoanBean {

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

            private List<PicFileListBean> picFileList;
            private String productName;
            private int isAppoint;
            private int urgeMessage;
            private int status;
            private String loanCode;
            private String borrowerMobile;
            private int loanId;
            private String mark;
            private long amount;
            private int deadline;
            private long flowTime;
            /**
             * This is the deadline in epoch milliseconds.
             */
            private long endTime;

            public List<PicFileListBean> getPicFileList() {
                return picFileList;
            }

            public void setPicFileList(List<PicFileListBean> picFileList) {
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

            public String getLoanCode() {
                return loanCode;
            }

            public void setLoanCode(String loanCode) {
                this.loanCode = loanCode;
            }

            public String getBorrowerMobile() {
                return borrowerMobile;
            }

            public void setBorrowerMobile(String borrowerMobile) {
                this.borrowerMobile = borrowerMobile;
            }

            public int getLoanId() {
                return loanId;
            }

            public void setLoanId(int loanId) {
                this.loanId = loanId;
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

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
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
}
