/*
 * Holds one response as plain fields with getters and setters: a message, an int code and a nested
 * result object. The nested object carries a city id and name, two int totals, one product record
 * and three lists (banners, alerts and users), each list using its own nested type. Nothing here
 * checks or derives values. Unassigned objects and lists stay null and numbers stay 0, so a reader
 * must null-check productDetail and each list before use.
 */
package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

public class AppHomeNetBean {

    private String result_message;
    /**
     * Primitive int, so a code that was never assigned reads as 0, the same as an explicit 0.
     */
    private int result_code;
    /**
     * Every getter below returns the stored reference unchanged, so callers must check this for
     * null before walking into the nested fields.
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

    public static class ResultInfoBean {

        /**
         * A String here, while the detail record in ActivityManDetial keeps cityId as an int, so
         * the two can't be compared without conversion.
         */
        private String cityId;
        private String cityName;
        /**
         * The int totals top out at 2,147,483,647; larger values can't be represented.
         */
        private int totalAmountAll;
        private int totalLendersNum;
        private ProductDetailBean productDetail;
        /**
         * The list getters and setters pass the same list reference in and out, so modifying a
         * list obtained from a getter changes this object too.
         */
        private List<BannersListBean> bannersList;
        /**
         * Public while its siblings are private, so it can be read or replaced either directly or
         * through getAlertList and setAlertList.
         */
        public List<AlertListBean> alertList;
        /**
         * Null until assigned; an empty list and a null list are different cases for code that
         * iterates it.
         */
        private List<UserListBean> userList;

        public ProductDetailBean getProductDetail() {
            return productDetail;
        }

        public void setProductDetail(ProductDetailBean productDetail) {
            this.productDetail = productDetail;
        }

        public int getTotalLendersNum() {
            return totalLendersNum;
        }

        public void setTotalLendersNum(int totalLendersNum) {
            this.totalLendersNum = totalLendersNum;
        }

        public int getTotalAmountAll() {
            return totalAmountAll;
        }

        public void setTotalAmountAll(int totalAmountAll) {
            this.totalAmountAll = totalAmountAll;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public List<BannersListBean> getBannersList() {
            return bannersList;
        }

        public void setBannersList(List<BannersListBean> bannersList) {
            this.bannersList = bannersList;
        }

        public List<AlertListBean> getAlertList() {
            return alertList;
        }

        public void setAlertList(List<AlertListBean> alertList) {
            this.alertList = alertList;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }
        /**
         * Eight fields per user entry: sex, totalAmount and serviceCustomer are ints, and the
         * rest, including brokerID and userPicId, are Strings.
         */
        public static class UserListBean {

            private int sex;
            private String userPicId;
            private int totalAmount;
            private int serviceCustomer;
            private String name;
            private String cityName;
            /**
             * A String here, while the id in the ActivityManDetial detail record is an int.
             */
            private String brokerID;
            private String mainBusiness;

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getUserPicId() {
                return userPicId;
            }

            public void setUserPicId(String userPicId) {
                this.userPicId = userPicId;
            }

            public int getServiceCustomer() {
                return serviceCustomer;
            }

            public void setServiceCustomer(int serviceCustomer) {
                this.serviceCustomer = serviceCustomer;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(int totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getMainBusiness() {
                return mainBusiness;
            }

            public void setMainBusiness(String mainBusiness) {
                this.mainBusiness = mainBusiness;
            }

            public String getBrokerID() {
                return brokerID;
            }

            public void setBrokerID(String brokerID) {
                this.brokerID = brokerID;
            }
        }
        /**
         * Nine fields where only id is an int, so productQuota, productDeadline and
         * productMonthRates are kept as text and callers must parse them before doing any
         * arithmetic.
         */
        public static class ProductDetailBean {

            private String productQuota;
            private String name;
            private String productDeadline;
            /**
             * The four description fields are declared out of numeric order; each has its own
             * getter and setter, so the order has no effect.
             */
            private String productDescp3;
            private String productDescp2;
            private String productMonthRates;
            private String productDescp1;
            private String productDescp4;
            /**
             * Defaults to 0 when not assigned.
             */
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getProductDeadline() {
                return productDeadline;
            }

            public void setProductDeadline(String productDeadline) {
                this.productDeadline = productDeadline;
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

            public String getProductDescp3() {
                return productDescp3;
            }

            public void setProductDescp3(String productDescp3) {
                this.productDescp3 = productDescp3;
            }

            public String getProductDescp2() {
                return productDescp2;
            }

            public void setProductDescp2(String productDescp2) {
                this.productDescp2 = productDescp2;
            }

            public String getProductMonthRates() {
                return productMonthRates;
            }

            public void setProductMonthRates(String productMonthRates) {
                this.productMonthRates = productMonthRates;
            }

            public String getProductDescp4() {
                return productDescp4;
            }

            public void setProductDescp4(String productDescp4) {
                this.productDescp4 = productDescp4;
            }

            public String getProductQuota() {
                return productQuota;
            }

            public void setProductQuota(String productQuota) {
                this.productQuota = productQuota;
            }
        }

        /**
         * Two String fields, a picture and a URL, each with a getter and a setter.
         */
        public static class BannersListBean {

            private String bannerPic;
            private String bannerUrl;

            public String getBannerUrl() {
                return bannerUrl;
            }

            public void setBannerUrl(String bannerUrl) {
                this.bannerUrl = bannerUrl;
            }

            public String getBannerPic() {
                return bannerPic;
            }

            public void setBannerPic(String bannerPic) {
                this.bannerPic = bannerPic;
            }

        }
        /**
         * All three fields are public. size has no getter or setter, so only direct field access
         * reaches it.
         */
        public static class AlertListBean {
            /**
             * A String, so comparing or summing it needs parsing first.
             */
            public String size;

            public String message;
            /**
             * Primitive int, so an entry with no type assigned reads as 0.
             */
            public int type;

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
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
