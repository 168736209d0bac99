package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the saved data of an order being completed.
 */
public class TidanHuiXianBean {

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

        private LoanDetailBean loanDetail;
        private List<PicListBean> picList;

        public LoanDetailBean getLoanDetail() {
            return loanDetail;
        }

        public void setLoanDetail(LoanDetailBean loanDetail) {
            this.loanDetail = loanDetail;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        public void setPicList(List<PicListBean> picList) {
            this.picList = picList;
        }

        public static class LoanDetailBean {

            /**
             * 0 means not set.
             */
            private long amount;
            /**
             * 0 means not set.
             */
            private int deadline;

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
        }

        public static class PicListBean {

            private int id;
            /**
             * 100 is the ID front, 200 the ID back, 300 a house deed.
             */
            private int type;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
