/*
 * Maps one page of pending orders in the same shape as the other order lists: result_info holds
 * currentPage and voList, and each order carries its fields and a picFileList of picture paths. No
 * member has a setter, so apart from the public isReassign field every value stays as parsed.
 * Compared with AllLoanBean, it lacks urgeMessage, loanId and endTime.
 */
package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the pending (to be handled) orders.
 */
public class DaichuliBean {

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
             * These are the pictures attached to the order, one picUrl each.
             */
            private List<PicFileListBean> picFileList;
            private String productName;
            /**
             * isAppoint and status are kept as raw ints, with no meaning assigned to their values
             * here.
             */
            private int isAppoint;
            private int status;
            private String loanCode;
            private String borrowerMobile;
            private String mark;
            /**
             * amount and flowTime are long, so values past the int range still fit.
             */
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

            public String getProductName() {
                return productName;
            }

            public int getIsAppoint() {
                return isAppoint;
            }

            public int getStatus() {
                return status;
            }

            public String getLoanCode() {
                return loanCode;
            }

            public String getBorrowerMobile() {
                return borrowerMobile;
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
}
