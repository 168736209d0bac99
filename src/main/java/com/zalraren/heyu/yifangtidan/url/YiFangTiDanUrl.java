package com.zalraren.heyu.yifangtidan.url;

/**
 * 服务器地址 地址来自系统属性 yifangtidan.server 每次调用时读取
 */
public class YiFangTiDanUrl {

    /** 服务器地址 以"/"结尾 例如 http://127.0.0.1:8080/ **/
    public static String getIp() {
        // System.getProperty returns the default only when the property is absent; a value that is
        // present, even an empty one, is returned as it stands.
        return System.getProperty("yifangtidan.server", "http://127.0.0.1:8080/");
    }

    /** 服务器地址 不带结尾的"/" **/
    public static String getNoLineIp() {
        String ip = getIp();
        return ip.substring(0, ip.length() - 1);
    }

    public static String update() {
        return getIp() + "app/update";
    }

    public static String getAppHome() {
        return getIp() + "home/appHome";
    }

    public static String existUserId() {
        return getIp() + "login/existUserId";
    }

    public static String getLoginSend() {
        return getIp() + "login/sendCode";
    }

    public static String getLogin() {
        return getIp() + "login/login";
    }

    public static String getCity() {
        return getIp() + "city/cityList";
    }

    public static String getProduct() {
        return getIp() + "product/productList";
    }

    public static String getProductDetail() {
        return getIp() + "product/productDetail";
    }

    public static String getProductNameList() {
        return getIp() + "product/productNameList";
    }

    public static String getBrokerList() {
        return getIp() + "broker/brokerList";
    }

    public static String getattentionBrokerList() {
        return getIp() + "broker/attentionBrokerList";
    }

    public static String getBrokerDetail() {
        return getIp() + "broker/brokerDetail";
    }

    public static String getpayAttentionTo() {
        return getIp() + "broker/payAttentionTo";
    }

    /**
     * Paths are grouped by their first segment (login, city, product, broker, loan, me, rob,
     * tidan), and a method name does not always show its group: reassignBroker sits under loan/,
     * not broker/, and getAllLoan maps to loan/allLoan.
     */
    public static String reassignBroker() {
        return getIp() + "loan/reassignBroker";
    }

    public static String reassignLoanList() {
        return getIp() + "loan/reassignLoanList";
    }

    public static String gethomePageOfOwnChannel() {
        return getIp() + "me/homePageOfOwnChannel";
    }

    public static String getHomePageOfInternet() {
        return getIp() + "me/homePageOfInternet";
    }

    public static String getupdateBasicInfo() {
        return getIp() + "me/updateBasicInfo";
    }

    public static String updateExtendInfo() {
        return getIp() + "me/updateExtendInfo";
    }

    public static String getuploadUserPic() {
        return getIp() + "me/uploadUserPic";
    }

    public static String getRobOrderHall() {
        return getIp() + "rob/robOrderHall";
    }

    public static String getRobOrder() {
        return getIp() + "rob/robOrder";
    }

    public static String getRobOrderDetail() {
        return getIp() + "rob/robOrderDetail";
    }

    public static String getAllLoan() {
        return getIp() + "loan/allLoan";
    }

    public static String getwaitAccept() {
        return getIp() + "loan/waitAccept";
    }

    public static String getwaitLoan() {
        return getIp() + "loan/waitLoan";
    }

    public static String getalreadyLoan() {
        return getIp() + "loan/alreadyLoan";
    }

    public static String getalreadyRefuseLoan() {
        return getIp() + "loan/alreadyRefuseLoan";
    }

    public static String alreadyLoanHide() {
        return getIp() + "loan/alreadyLoanHide";
    }

    public static String alreadyRefuseLoanHide() {
        return getIp() + "loan/alreadyRefuseLoanHide";
    }

    public static String getLoanDetail() {
        return getIp() + "loan/loanDetail";
    }

    public static String urgeLoan() {
        return getIp() + "loan/urgeLoan";
    }

    public static String getrefuseLoan() {
        return getIp() + "loan/refuseLoan";
    }

    public static String refuseLoanOfDirector() {
        return getIp() + "loan/refuseLoanOfDirector";
    }

    public static String flowLoanList() {
        return getIp() + "loan/flowLoanList";
    }

    public static String searchLoanList() {
        return getIp() + "loan/searchLoanList";
    }

    public static String searchAreaLoanList() {
        return getIp() + "loan/searchAreaLoanList";
    }

    public static String searchWaitDealLoanList() {
        return getIp() + "loan/searchWaitDealLoanList";
    }

    public static String areaLoanList() {
        return getIp() + "loan/areaLoanList";
    }

    public static String getTidanFromNet() {
        return getIp() + "tidan/tidanFromNet";
    }

    public static String tidanFromBroker() {
        return getIp() + "tidan/tidanFromBroker";
    }

    public static String tidanJindaoPics() {
        return getIp() + "tidan/tidanJindaoPics";
    }
}
