package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the saved data of an order being completed.
 */
public class TidanHuiXianBean {

    private String result_message;
    private ResultInfoBean result_info;

    public String getResult_message() {
        return result_message;
    }

    public ResultInfoBean getResult_info() {
        return result_info;
    }

    public static class ResultInfoBean {

        private LoanDetailBean loanDetail;
        /**
         * This is null when the key is missing.
         */
        private List<PicListBean> picList;

        public LoanDetailBean getLoanDetail() {
            return loanDetail;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        /**
         * A real amount or deadline of 0 cannot be told apart from one that is not set. A missing
         * key reads 0 too.
         */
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

            public int getDeadline() {
                return deadline;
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

            /**
             * Any other value, including 0 from a missing key, is none of the three named types.
             */
            public int getType() {
                return type;
            }
        }
    }
}
