package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the order hall list.
 */
public class FragmentOrderHomeBean {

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
        /**
         * The key here is "list", not "voList" as in the other list models.
         */
        private List<ListBean> list;

        public int getCurrentPage() {
            return currentPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String message;
            private long amount;
            private int deadline;
            private long submitTime;
            /**
             * These are picture ids. The list must be present: the grid takes its size.
             */
            private List<String> picArray;
            /**
             * This is public: the order hall sets it after a grab. It starts false.
             */
            public boolean isfinash;

            public int getId() {
                return id;
            }

            public String getMessage() {
                return message;
            }

            public long getAmount() {
                return amount;
            }

            public int getDeadline() {
                return deadline;
            }

            public long getSubmitTime() {
                return submitTime;
            }

            /**
             * An empty array is accepted and gives an empty grid. Only a missing key leaves null.
             */
            public List<String> getPicArray() {
                return picArray;
            }
        }
    }
}
