/*
 * Reads only the status code and message from a response, leaving any other JSON keys unmapped.
 */
package com.zalraren.heyu.yifangtidan.entity;

/**
 * 通用返回 result_code 0为成功 result_message为提示信息
 */
public class BaseBean {

    private String result_message;
    private int result_code;

    public String getResult_message() {
        return result_message;
    }

    public int getResult_code() {
        return result_code;
    }
}
