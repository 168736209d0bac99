/*
 * Stands in for the app's backend server: home tab, banners, products, cities, about and banner
 * pages, update check, account check and the "me" summary (also the profile load of the edit
 * screen).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.Banner;
import stubserver.Store.City;
import stubserver.Store.Notice;
import stubserver.Store.Order;
import stubserver.Store.Product;
import stubserver.Store.User;
import stubserver.YifangServer.ApiException;
import stubserver.YifangServer.Request;

class HomeApi extends Api {

    HomeApi(YifangServer server) {
        super(server);
        server.route("app/update", r -> map("versionCode", store.update.versionCode,
                "description", store.update.description,
                "downloadUrl", server.baseUrl() + YifangServer.DOWNLOAD_PATH));
        server.route("home/appHome", this::appHome);
        server.route("login/existUserId", r -> ok("", map("invalid", user(r).invalid)));
        server.route("me/homePageOfOwnChannel", this::me);
        server.route("me/homePageOfInternet", this::me);
        server.route("product/productList", this::products);
        server.route("product/productDetail", this::productDetail);
        server.route("city/cityList", this::cities);
    }

    /** The city asked for (else the first): its total lent, first product, banners, brokers and hints. */
    private Object appHome(Request r) {
        City city = store.city(r.getInt("cityId", 0));
        if (city == null) {
            city = store.cities.get(0);
        }
        long total = 0;
        for (Order o : store.orders) {
            if (o.cityId == city.id && o.status == 3) {
                total += o.amount;
            }
        }
        Product p = products(city.id).get(0);
        List<Object> banners = new ArrayList<>();
        for (Banner b : store.banners) {
            if (b.cityId == 0 || b.cityId == city.id) {
                banners.add(map("bannerPic", server.baseUrl() + "img/" + b.picId + ".jpg",
                        "bannerUrl", b.hasPage ? server.baseUrl() + "wap/banner-" + b.id + ".html" : ""));
            }
        }
        List<Object> brokers = new ArrayList<>();
        List<User> byAmount = brokers(city.id, "");
        byAmount.sort((a, b) -> Integer.compare(b.totalAmount, a.totalAmount));
        for (User u : byAmount) {
            brokers.add(map("brokerID", u.id + "", "name", u.name, "cityName", city.cityName,
                    "mainBusiness", u.mainBusiness, "totalAmount", u.totalAmount,
                    "serviceCustomer", u.serviceCustomer, "sex", u.sex,
                    "userPicId", "/user/getImg/" + u.userPicId + ".jpg"));
        }
        return ok("", map("cityId", city.id + "", "cityName", city.cityName, "totalAmountAll", total,
                "productDetail", map("id", p.id, "name", p.name, "productQuota", p.productQuota,
                        "productMonthRates", p.productMonthRates, "productDeadline", p.productDeadline),
                "bannersList", banners, "userList", brokers,
                "alertList", alerts(store.user(r.getInt("userID", 0)), city.id)));
    }

    /**
     * Hint strip: 1 = unread urges, 2 = orders waiting acceptance (brokers), 4 = pending orders
     * (directors), 3 = notices of the city.
     */
    private List<Object> alerts(User user, int cityId) {
        List<Object> alerts = new ArrayList<>();
        if (user != null && user.isBroker()) {
            int urges = 0;
            int waiting = 0;
            for (Order o : mine(user)) {
                urges += o.urgeMessage;
                waiting += o.status == 1 ? 1 : 0;
            }
            int pending = user.typeId == 4 ? SearchApi.pending(store, user).size() : 0;
            int[][] counts = {{1, urges}, {2, waiting}, {4, pending}};
            for (int[] c : counts) {
                if (c[1] > 0) {
                    alerts.add(map("type", c[0], "size", c[1] + "", "message", ""));
                }
            }
        }
        for (Notice n : store.notices) {
            if (n.cityId == 0 || n.cityId == cityId) {
                alerts.add(map("type", 3, "size", "", "message", n.message));
            }
        }
        return alerts;
    }

    /** The "me" summary and the profile of the edit screen (MyselfNetBean). */
    private Object me(Request r) throws ApiException {
        User user = user(r);
        int[] byStatus = new int[5];
        for (Order o : mine(user)) {
            if (!(o.status == 3 && o.loanSeen || o.status == 4 && o.refuseSeen)) {
                byStatus[o.status]++;
            }
        }
        List<Object> wall = new ArrayList<>();
        for (int id : user.lifePicIds) {
            wall.add(map("id", id));
        }
        return ok("", map("name", user.name, "phone", user.phone, "sex", user.sex,
                "userPicId", user.userPicId, "userPicIdList", wall,
                "cityName", store.cityName(user.cityId), "constellation", user.constellation,
                "mainBusiness", user.mainBusiness, "introduction", user.introduction, "interest", user.interest,
                "serviceCustomer", user.serviceCustomer, "totalAmount", user.totalAmount,
                "waitAccept", byStatus[1], "waitLoan", byStatus[2],
                "alreadyLoan", byStatus[3], "alreadyRefuse", byStatus[4]));
    }

    private Object products(Request r) {
        List<Object> list = new ArrayList<>();
        for (Product p : products(r.getInt("cityId", 0))) {
            list.add(map("id", p.id, "name", p.name,
                    "productLogoUrl", server.baseUrl() + "img/" + p.logoPicId + ".jpg",
                    "productDescp3", p.productDescp3, "productDescp4", p.productDescp4,
                    "productMonthRates", p.productMonthRates));
        }
        return ok("", list);
    }

    private Object productDetail(Request r) {
        Product p = store.product(r.getInt("productId", 0));
        return ok("", map("id", p.id, "name", p.name,
                "productQuota", p.productQuota, "productMonthRates", p.productMonthRates,
                "productDeadline", p.productDeadline, "productClass", p.productClass,
                "productMechanism", p.productMechanism, "productDescp", p.productDescp,
                "productWay", p.productWay, "productConditionAge", p.productConditionAge,
                "productConditionCity", p.productConditionCity, "productConditionType", p.productConditionType,
                "productConditionFam", p.productConditionFam,
                "productCallInfo", map("productCallInfo", p.productCallInfo, "notes", p.productCallInfoNotes),
                "productMaterail", map("productMaterail", p.productMaterail, "notes", p.productMaterailNotes)));
    }

    /** All cities (the app asks for page 1 only). */
    private Object cities(Request r) {
        List<Object> list = new ArrayList<>();
        for (City c : store.cities) {
            list.add(map("id", c.id, "cityName", c.cityName));
        }
        return ok("", map("voList", list));
    }

    /** The small HTML pages under wap/: the about page and banner pages; null for others. */
    static String page(YifangServer server, String path, Map<String, String> query) {
        if (path.equals("wap/rapp-about-us.html")) {
            return html("关于我们", "<p>房产抵押贷款提单平台。</p><p>当前版本 " + query.get("version") + "</p>");
        }
        synchronized (server.store) {
            for (Banner b : server.store.banners) {
                if (b.hasPage && path.equals("wap/banner-" + b.id + ".html")) {
                    return html(b.title, "<p>" + b.title + "</p>");
                }
            }
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>" + body + "</body></html>";
    }
}
