/*
 * Holds one response as plain mutable objects: a status message and integer code at the top, and a
 * nested info object describing a single product through text fields plus two small sub-objects,
 * each pairing a value with notes. Nothing here validates, parses or converts. Each setter stores
 * the given reference, and each getter returns that same reference, so a caller that edits a
 * nested object through a getter changes the instance this bean keeps. Data enters only through
 * the setters and leaves through the getters, and calls need no particular order.
 */
package com.zalraren.heyu.yifangtidan.entity;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with a null message,
 * null info and a code of 0.
 */
public class ProductDetailBean {

    private String result_message;
    /**
     * As a primitive int, an unset code reads as 0, so a caller cannot tell a missing code from a
     * real 0.
     */
    private int result_code;
    /**
     * Stays null until set, so code that chains getResult_info().getName() must check for null
     * first or it throws NullPointerException.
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
     * Static, so it can be created on its own with new ProductDetailBean.ResultInfoBean() without
     * an outer instance and then attached through setResult_info.
     */
    public static class ResultInfoBean {

        private String productWay;
        private String productDescp;
        private String productConditionFam;
        private String productConditionCity;
        /**
         * Rates, quota and deadline are kept as text, not numbers, and nothing here parses them; a
         * caller that needs arithmetic must parse them itself and handle text that is not numeric.
         */
        private String productMonthRates;
        /**
         * The numbered description fields 1 to 4 and productDescp are independent strings; nothing
         * links or orders them, and any of them may be null.
         */
        private String productDescp4;
        private String productLogoUrl;
        private String productQuota;
        private String productConditionType;
        private String productDescp1;
        private String productDescp2;
        private String productDescp3;
        /**
         * Null until set, like productMaterail; a response that lacks either one leaves its getter
         * returning null rather than an empty holder.
         */
        private ProductCallInfoBean productCallInfo;
        private String productClass;
        private String name;
        private String productDeadline;
        private String productMechanism;
        /**
         * A primitive int defaulting to 0, so an info object whose id was never set reports 0.
         */
        private int id;
        private ProductMaterailBean productMaterail;
        private String productConditionAge;

        /**
         * Returns the held instance itself, so calling setNotes on the result changes this bean's
         * data.
         */
        public ProductCallInfoBean getProductCallInfo() {
            return productCallInfo;
        }

        public void setProductCallInfo(ProductCallInfoBean productCallInfo) {
            this.productCallInfo = productCallInfo;
        }

        public String getProductDeadline() {
            return productDeadline;
        }

        public void setProductDeadline(String productDeadline) {
            this.productDeadline = productDeadline;
        }

        public String getProductConditionAge() {
            return productConditionAge;
        }

        public void setProductConditionAge(String productConditionAge) {
            this.productConditionAge = productConditionAge;
        }

        public String getProductClass() {
            return productClass;
        }

        public void setProductClass(String productClass) {
            this.productClass = productClass;
        }

        public String getProductConditionType() {
            return productConditionType;
        }

        public void setProductConditionType(String productConditionType) {
            this.productConditionType = productConditionType;
        }

        public String getProductMonthRates() {
            return productMonthRates;
        }

        public void setProductMonthRates(String productMonthRates) {
            this.productMonthRates = productMonthRates;
        }

        public String getProductMechanism() {
            return productMechanism;
        }

        public void setProductMechanism(String productMechanism) {
            this.productMechanism = productMechanism;
        }

        public String getProductConditionCity() {
            return productConditionCity;
        }

        public void setProductConditionCity(String productConditionCity) {
            this.productConditionCity = productConditionCity;
        }

        public ProductMaterailBean getProductMaterail() {
            return productMaterail;
        }

        public void setProductMaterail(ProductMaterailBean productMaterail) {
            this.productMaterail = productMaterail;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProductWay() {
            return productWay;
        }

        public void setProductWay(String productWay) {
            this.productWay = productWay;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProductDescp1() {
            return productDescp1;
        }

        public void setProductDescp1(String productDescp1) {
            this.productDescp1 = productDescp1;
        }

        public String getProductDescp() {
            return productDescp;
        }

        public void setProductDescp(String productDescp) {
            this.productDescp = productDescp;
        }

        public String getProductDescp3() {
            return productDescp3;
        }

        public void setProductDescp3(String productDescp3) {
            this.productDescp3 = productDescp3;
        }

        public String getProductConditionFam() {
            return productConditionFam;
        }

        public void setProductConditionFam(String productConditionFam) {
            this.productConditionFam = productConditionFam;
        }

        public String getProductDescp2() {
            return productDescp2;
        }

        public void setProductDescp2(String productDescp2) {
            this.productDescp2 = productDescp2;
        }

        public String getProductDescp4() {
            return productDescp4;
        }

        public void setProductDescp4(String productDescp4) {
            this.productDescp4 = productDescp4;
        }

        public String getProductLogoUrl() {
            return productLogoUrl;
        }

        public void setProductLogoUrl(String productLogoUrl) {
            this.productLogoUrl = productLogoUrl;
        }

        public String getProductQuota() {
            return productQuota;
        }

        public void setProductQuota(String productQuota) {
            this.productQuota = productQuota;
        }

        /**
         * Pairs one text value with a notes string; it has the same shape as ProductMaterailBean,
         * but the two are unrelated types and cannot be assigned to each other.
         */
        public static class ProductCallInfoBean {

            /**
             * Has the same name as the outer field that holds this object, so getProductCallInfo()
             * on ResultInfoBean returns the holder, while the same call on the holder returns this
             * string.
             */
            private String productCallInfo;
            private String notes;

            public String getProductCallInfo() {
                return productCallInfo;
            }

            public void setProductCallInfo(String productCallInfo) {
                this.productCallInfo = productCallInfo;
            }

            public String getNotes() {
                return notes;
            }

            public void setNotes(String notes) {
                this.notes = notes;
            }
        }

        /**
         * Static like its sibling, so it can be built on its own and passed to setProductMaterail.
         */
        public static class ProductMaterailBean {

            /**
             * Named the same way as in ProductCallInfoBean: the outer getProductMaterail() returns
             * this holder, and calling getProductMaterail() on the holder returns this string.
             */
            private String productMaterail;
            private String notes;

            public String getProductMaterail() {
                return productMaterail;
            }

            public void setProductMaterail(String productMaterail) {
                this.productMaterail = productMaterail;
            }

            public String getNotes() {
                return notes;
            }

            public void setNotes(String notes) {
                // Stores the reference as given, so passing null clears the notes without any
                // check.
                this.notes = notes;
            }
        }
    }
}
