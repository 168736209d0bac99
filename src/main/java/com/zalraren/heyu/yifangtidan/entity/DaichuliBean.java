package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the pending (to be handled) orders.
 */
public class DaichuliBean {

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
            private int status;
            private String loanCode;
            private String borrowerMobile;
            private String mark;
            private long amount;
            private int deadline;
            private long flowTime;
            /**
             * This is public: the row reads the field directly. 1 means already reassigned.
             */
            public int isReassign;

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
