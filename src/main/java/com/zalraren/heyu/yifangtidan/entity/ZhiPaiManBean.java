package com.zalraren.heyu.yifangtidan.entity;

/**
 * This is the JSON response model for the brokers an order can be assigned to: the same broker
 * list as ActivityAllmanBean, with the message the assignment screen reads.
 */
public class ZhiPaiManBean extends ActivityAllmanBean {

    /**
     * The parent has no result_message, so this adds it and keeps the parent's result_code and
     * result_info.
     */
    private String result_message;

    public String getResult_message() {
        return result_message;
    }
}
