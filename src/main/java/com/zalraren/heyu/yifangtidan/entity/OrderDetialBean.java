/*
 * Holds one response as plain fields with getters and setters: a message, an int code and a nested
 * result object whose only member is one record of fourteen fields. That record mixes a long
 * amount and a long submitTime, several ints and Strings, a list of picture strings, an untyped
 * borrowerMobile and a nested holder of four int picture slots. Nothing here validates or computes
 * anything; unassigned references stay null and numbers stay 0.
 */
package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

public class OrderDetialBean {

    private String result_message;
    /**
     * A code that is never assigned reads as 0, the same as an explicit 0.
     */
    private int result_code;
    /**
     * Getters return references as stored, so reaching the record means null-checking this field
     * and then rabDetail.
     */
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

    /**
     * Wraps a single field, so reading the record takes two steps:
     * getResult_info().getRabDetail().
     */
    public static class ResultInfoBean {

        private RabDetailBean rabDetail;

        public RabDetailBean getRabDetail() {
            return rabDetail;
        }

        public void setRabDetail(RabDetailBean rabDetail) {
            this.rabDetail = rabDetail;
        }

        public static class RabDetailBean {

            /**
             * A long, so values above 2,147,483,647 (the int limit) still fit.
             */
            private long amount;
            /**
             * Typed Object, so whatever is assigned is kept as is. Callers must check its runtime
             * type before casting, because a wrong cast throws ClassCastException.
             */
            private Object borrowerMobile;
            private PicsBean pics;
            /**
             * message and productName are Strings that stay null when not assigned.
             */
            private String message;
            private String productName;
            /**
             * A String, while the picture slots in PicsBean are ints.
             */
            private String headPicId;
            private int id;
            private String loanCode;
            private String borrowerName;
            /**
             * status and deadline are ints whose values this class doesn't interpret.
             */
            private int status;
            private int deadline;
            /**
             * A long like amount; a time that is never assigned reads as 0.
             */
            private long submitTime;
            private int borrowerSex;
            /**
             * The getter and setter share the list reference itself, so edits made through one
             * show through the other; null until assigned.
             */
            private List<String> picArray;

            public int getBorrowerSex() {
                return borrowerSex;
            }

            public void setBorrowerSex(int borrowerSex) {
                this.borrowerSex = borrowerSex;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public long getSubmitTime() {
                return submitTime;
            }

            public void setSubmitTime(long submitTime) {
                this.submitTime = submitTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getAmount() {
                return amount;
            }

            public void setAmount(long amount) {
                this.amount = amount;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public Object getBorrowerMobile() {
                return borrowerMobile;
            }

            public void setBorrowerMobile(Object borrowerMobile) {
                this.borrowerMobile = borrowerMobile;
            }

            public PicsBean getPics() {
                return pics;
            }

            public void setPics(PicsBean pics) {
                this.pics = pics;
            }

            public String getHeadPicId() {
                return headPicId;
            }

            public void setHeadPicId(String headPicId) {
                this.headPicId = headPicId;
            }

            public String getLoanCode() {
                return loanCode;
            }

            public void setLoanCode(String loanCode) {
                this.loanCode = loanCode;
            }

            public String getBorrowerName() {
                return borrowerName;
            }

            public void setBorrowerName(String borrowerName) {
                this.borrowerName = borrowerName;
            }

            public int getDeadline() {
                return deadline;
            }

            public void setDeadline(int deadline) {
                this.deadline = deadline;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public List<String> getPicArray() {
                return picArray;
            }

            public void setPicArray(List<String> picArray) {
                this.picArray = picArray;
            }

            /**
             * Four int slots numbered 0 to 3, declared out of numeric order; each has its own
             * getter and setter, so the order has no effect.
             */
            public static class PicsBean {

                /**
                 * Each slot defaults to 0 when not assigned.
                 */
                private int houseCard2;
                private int houseCard3;
                private int houseCard0;
                private int houseCard1;

                public int getHouseCard2() {
                    return houseCard2;
                }

                public void setHouseCard2(int houseCard2) {
                    this.houseCard2 = houseCard2;
                }

                public int getHouseCard3() {
                    return houseCard3;
                }

                public void setHouseCard3(int houseCard3) {
                    this.houseCard3 = houseCard3;
                }

                public int getHouseCard0() {
                    return houseCard0;
                }

                public void setHouseCard0(int houseCard0) {
                    this.houseCard0 = houseCard0;
                }

                public int getHouseCard1() {
                    return houseCard1;
                }

                public void setHouseCard1(int houseCard1) {
                    this.houseCard1 = houseCard1;
                }
            }
        }
    }
}
