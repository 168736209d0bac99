/*
 * Stands in for the app's backend server: home tab, banners, products, cities, about and banner
 * pages, update check, account check and the "me" summary (also the profile load of the edit
 * screen).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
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

import static stubserver.YifangServer.map;
import static stubserver.YifangServer.ok;

class HomeApi {

    static final String UPDATE = "app/update";
    static final String APP_HOME = "home/appHome";
    static final String EXIST_USER_ID = "login/existUserId";
    static final String HOME_OWN_CHANNEL = "me/homePageOfOwnChannel";
    static final String HOME_INTERNET = "me/homePageOfInternet";
    static final String PRODUCT = "product/productList";
    static final String PRODUCT_DETAIL = "product/productDetail";
    static final String CITY = "city/cityList";

    /** How many brokers the home tab lists. */
    static final int HOME_BROKERS = 5;

    private final YifangServer server;
    private final Store store;

    private HomeApi(YifangServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(YifangServer server) {
        final HomeApi api = new HomeApi(server);
        server.route(UPDATE, r -> api.update());
        server.route(APP_HOME, r -> api.appHome(r));
        server.route(EXIST_USER_ID, r -> api.existUserId(r));
        server.route(HOME_OWN_CHANNEL, r -> api.me(r));
        server.route(HOME_INTERNET, r -> api.me(r));
        server.route(PRODUCT, r -> api.products(r));
        server.route(PRODUCT_DETAIL, r -> api.productDetail(r));
        server.route(CITY, r -> api.cities(r));
    }

    /** The flat update answer (no envelope). */
    private Object update() {
        return map("versionCode", store.update.versionCode,
                "description", store.update.description,
                "downloadUrl", server.baseUrl() + YifangServer.DOWNLOAD_PATH);
    }

    /** The city of the request, else the user's, else the first. */
    private City city(Request r) {
        City city = store.city(r.getInt("cityId", 0));
        if (city == null) {
            User user = store.user(r.get("userID"));
            if (user != null) {
                city = store.city(user.cityId);
            }
        }
        if (city == null && !store.cities.isEmpty()) {
            city = store.cities.get(0);
        }
        return city;
    }

    private Object appHome(Request r) {
        City city = city(r);
        int cityId = city == null ? 0 : city.id;
        Map<String, Object> info = map("cityId", cityId + "", "cityName", city == null ? "" : city.cityName);

        long total = 0;
        int lenders = 0;
        for (Order o : store.orders) {
            if (o.cityId == cityId && o.status == 3) {
                total += o.amount;
                lenders++;
            }
        }
        info.put("totalAmountAll", (int) total);
        info.put("totalLendersNum", lenders);

        Product featured = null;
        for (Product p : store.products) {
            if ((p.cityId == 0 || p.cityId == cityId) && (featured == null || p.featured && !featured.featured)) {
                featured = p;
            }
        }
        if (featured != null) {
            info.put("productDetail", map("id", featured.id, "name", featured.name,
                    "productQuota", featured.productQuota, "productMonthRates", featured.productMonthRates,
                    "productDeadline", featured.productDeadline,
                    "productDescp1", featured.productDescp1, "productDescp2", featured.productDescp2,
                    "productDescp3", featured.productDescp3, "productDescp4", featured.productDescp4));
        }

        List<Object> banners = new ArrayList<>();
        for (Banner b : store.banners) {
            if (b.cityId == 0 || b.cityId == cityId) {
                banners.add(map("bannerPic", server.baseUrl() + "img/" + b.picId + ".jpg",
                        "bannerUrl", b.hasPage ? server.baseUrl() + "wap/banner-" + b.id + ".html" : ""));
            }
        }
        info.put("bannersList", banners);

        List<User> brokers = new ArrayList<>();
        for (User u : store.users) {
            if (u.isBroker() && u.cityId == cityId && u.invalid != 0) {
                brokers.add(u);
            }
        }
        Collections.sort(brokers, (a, b) -> Integer.compare(b.totalAmount, a.totalAmount));
        List<Object> userList = new ArrayList<>();
        for (int i = 0; i < brokers.size() && i < HOME_BROKERS; i++) {
            User u = brokers.get(i);
            userList.add(map("brokerID", u.id + "", "name", u.name, "cityName", store.cityName(u.cityId),
                    "mainBusiness", u.mainBusiness, "totalAmount", u.totalAmount,
                    "serviceCustomer", u.serviceCustomer, "sex", u.sex,
                    "userPicId", "/user/getImg/" + u.userPicId + ".jpg"));
        }
        info.put("userList", userList);
        info.put("alertList", alerts(store.user(r.get("userID")), cityId));
        return ok("", info);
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
            for (Order o : store.orders) {
                if (o.brokerId == user.id) {
                    if (o.urgeMessage != 0) {
                        urges++;
                    }
                    if (o.status == 1) {
                        waiting++;
                    }
                }
            }
            if (urges > 0) {
                alerts.add(map("type", 1, "size", urges + "", "message", ""));
            }
            if (waiting > 0) {
                alerts.add(map("type", 2, "size", waiting + "", "message", ""));
            }
            if (user.typeId == 4) {
                int pending = SearchApi.pending(store, user).size();
                if (pending > 0) {
                    alerts.add(map("type", 4, "size", pending + "", "message", ""));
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

    private Object existUserId(Request r) throws ApiException {
        User user = store.user(r.get("userID"));
        return ok("", map("invalid", user == null ? 0 : user.invalid));
    }

    /** The "me" summary and the profile of the edit screen (MyselfNetBean). */
    private Object me(Request r) throws ApiException {
        User user = store.user(r.get("userID"));
        if (user == null) {
            throw new ApiException(1, "用户不存在");
        }
        int waitAccept = 0;
        int waitLoan = 0;
        int alreadyLoan = 0;
        int alreadyRefuse = 0;
        for (Order o : OrderApi.mine(store, user)) {
            if (o.status == 1) {
                waitAccept++;
            } else if (o.status == 2) {
                waitLoan++;
            } else if (o.status == 3 && !o.loanSeen) {
                alreadyLoan++;
            } else if (o.status == 4 && !o.refuseSeen) {
                alreadyRefuse++;
            }
        }
        List<Object> wall = new ArrayList<>();
        for (int id : user.lifePicIds) {
            wall.add(map("id", id));
        }
        return ok("", map("id", user.id, "name", user.name, "phone", user.phone, "sex", user.sex,
                "typeId", user.typeId, "userPicId", user.userPicId, "userPicIdList", wall,
                "cityName", store.cityName(user.cityId), "constellation", user.constellation,
                "mainBusiness", user.mainBusiness, "introduction", user.introduction, "interest", user.interest,
                "serviceCustomer", user.serviceCustomer, "totalAmount", user.totalAmount,
                "waitAccept", waitAccept, "waitLoan", waitLoan,
                "alreadyLoan", alreadyLoan, "alreadyRefuse", alreadyRefuse));
    }

    /** Products of the city (cityId 0 = every city). */
    private Object products(Request r) {
        int cityId = r.getInt("cityId", 0);
        List<Object> list = new ArrayList<>();
        for (Product p : store.products) {
            if (p.cityId == 0 || cityId == 0 || p.cityId == cityId) {
                list.add(map("id", p.id, "name", p.name,
                        "productLogoUrl", server.baseUrl() + "img/" + p.logoPicId + ".jpg",
                        "productDescp3", p.productDescp3, "productDescp4", p.productDescp4,
                        "productMonthRates", p.productMonthRates));
            }
        }
        return ok("", list);
    }

    private Object productDetail(Request r) throws ApiException {
        Product p = store.product(r.getInt("productId", 0));
        if (p == null) {
            throw new ApiException(1, "产品不存在");
        }
        return ok("", map("id", p.id, "name", p.name, "productLogoUrl", server.baseUrl() + "img/" + p.logoPicId + ".jpg",
                "productQuota", p.productQuota, "productMonthRates", p.productMonthRates,
                "productDeadline", p.productDeadline, "productClass", p.productClass,
                "productMechanism", p.productMechanism, "productDescp", p.productDescp,
                "productDescp1", p.productDescp1, "productDescp2", p.productDescp2,
                "productDescp3", p.productDescp3, "productDescp4", p.productDescp4,
                "productWay", p.productWay, "productConditionAge", p.productConditionAge,
                "productConditionCity", p.productConditionCity, "productConditionType", p.productConditionType,
                "productConditionFam", p.productConditionFam,
                "productCallInfo", map("productCallInfo", p.productCallInfo, "notes", p.productCallInfoNotes),
                "productMaterail", map("productMaterail", p.productMaterail, "notes", p.productMaterailNotes)));
    }

    /** All cities on page 1. */
    private Object cities(Request r) {
        List<Object> list = new ArrayList<>();
        for (City c : store.cities) {
            list.add(map("id", c.id, "cityName", c.cityName));
        }
        return ok("", YifangServer.page(r.getInt("currentPage", 1), "voList", list, Math.max(list.size(), 1)));
    }

    /** The small HTML pages under wap/: the about page and banner pages; null for others. */
    static String page(YifangServer server, String path, Map<String, String> query) {
        if (path.equals("wap/rapp-about-us.html")) {
            String version = query.get("version");
            return html("关于易房提单", "<p>易房提单：房产抵押贷款提单平台。</p><p>当前版本 "
                    + (version == null ? "" : version) + "</p>");
        }
        if (path.startsWith("wap/banner-") && path.endsWith(".html")) {
            String id = path.substring("wap/banner-".length(), path.length() - ".html".length());
            synchronized (server.store) {
                for (Banner b : server.store.banners) {
                    if ((b.id + "").equals(id) && b.hasPage) {
                        return html(b.title, "<p>" + b.title + "</p>");
                    }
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
