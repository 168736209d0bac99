/*
 * Maps an order's timeline: result_info holds flowLoanList, and each step pairs a long updateTime
 * with its mark text. There is no status or page field.
 */
package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

/**
 * This is the JSON response model for the order timeline.
 */
public class OrderlLineBean {

    private ResultInfoBean result_info;

    public ResultInfoBean getResult_info() {
        return result_info;
    }

    public static class ResultInfoBean {

        private List<FlowLoanListBean> flowLoanList;

        public List<FlowLoanListBean> getFlowLoanList() {
            return flowLoanList;
        }

        public static class FlowLoanListBean {

            /**
             * This is kept as a long, as are the other time fields in these models.
             */
            private long updateTime;
            private String mark;

            public long getUpdateTime() {
                return updateTime;
            }

            public String getMark() {
                return mark;
            }
        }
    }
}
