/*
 * Stands in for the app's backend server: what its endpoint groups (HomeApi, LoginApi, OrderApi,
 * SearchApi, TidanApi, ProfileApi, BrokerApi) share: the caller and order look-ups, the reply
 * envelope and pages, and the order and broker rows of the lists.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store.Order;
import stubserver.Store.OrderPic;
import stubserver.Store.Product;
import stubserver.Store.User;
import stubserver.YifangServer.ApiException;
import stubserver.YifangServer.Request;

abstract class Api {

    static final int PAGE_SIZE = 10;
    static final long HOUR = 3600000L;
    /** Time a broker has to accept or refuse an order. */
    static final long ACCEPT_TIME = 24 * HOUR;

    final YifangServer server;
    final Store store;

    Api(YifangServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** The user of the userID parameter. */
    User user(Request r) throws ApiException {
        User user = store.user(r.getInt("userID", 0));
        if (user == null) {
            throw new ApiException("请先登录");
        }
        return user;
    }

    /** The order of the loanCode parameter, or with key, of the id in that parameter. */
    Order order(Request r, String... key) throws ApiException {
        Order order = key.length == 0 ? store.orderByCode(r.get("loanCode")) : store.order(r.getInt(key[0], 0));
        if (order == null) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    /** The user's own orders, newest first: submitted ones for internet users, taken ones for brokers. */
    List<Order> mine(User user) {
        List<Order> list = new ArrayList<>();
        for (Order o : store.orders) {
            if (user.isBroker() ? o.brokerId == user.id : o.userId == user.id) {
                list.add(o);
            }
        }
        return newestFirst(list);
    }

    static List<Order> newestFirst(List<Order> list) {
        Collections.sort(list, (a, b) -> Long.compare(Store.flowTime(b), Store.flowTime(a)));
        return list;
    }

    static List<String> picIds(Order o) {
        List<String> list = new ArrayList<>();
        for (OrderPic p : o.pics) {
            list.add(p.id + "");
        }
        return list;
    }

    /** An order row of the order lists and the detail (AllLoanBean, XiaNeiBean, DaichuliBean), with its broker. */
    Map<String, Object> item(Order o, int status) {
        User broker = store.user(o.brokerId);
        List<Object> pics = new ArrayList<>();
        for (String id : picIds(o)) {
            pics.add(map("picUrl", "/ajaxGotobroker/getloanImg/" + id + ".jpg"));
        }
        return map("loanId", o.id, "loanCode", o.loanCode, "productName", store.productName(o.productId),
                "isAppoint", o.isAppoint, "isReassign", o.isReassign, "urgeMessage", o.urgeMessage,
                "status", status, "borrowerName", o.borrowerName, "borrowerMobile", o.borrowerMobile,
                "mark", Store.mark(o), "amount", o.amount, "deadline", o.deadline,
                "flowTime", Store.flowTime(o), "endTime", o.endTime, "picFileList", pics,
                "brokerId", o.brokerId, "cityName", store.cityName(o.cityId),
                "sex", broker == null ? -1 : broker.sex,
                "headPicUrl", broker == null ? "" : "/user/getImg/" + broker.userPicId + ".jpg",
                "name", broker == null ? "" : broker.name,
                "mainBusiness", broker == null ? "" : broker.mainBusiness,
                "phone", broker == null ? "" : broker.phone);
    }

    /** A page of order rows, each with its own status. */
    Map<String, Object> itemPage(Request r, List<Order> orders) {
        List<Object> rows = new ArrayList<>();
        for (Order o : orders) {
            rows.add(item(o, o.status));
        }
        return page(r, "voList", rows);
    }

    /** The products of the city; those of city 0 are everywhere. */
    List<Product> products(int cityId) {
        List<Product> list = new ArrayList<>();
        for (Product p : store.products) {
            if (p.cityId == 0 || p.cityId == cityId) {
                list.add(p);
            }
        }
        return list;
    }

    /** The active brokers of the city (0: of every city) whose names contain the text. */
    List<User> brokers(int cityId, String name) {
        List<User> list = new ArrayList<>();
        for (User u : store.users) {
            if (u.isBroker() && u.invalid != 0 && (cityId == 0 || u.cityId == cityId) && u.name.contains(name)) {
                list.add(u);
            }
        }
        return list;
    }

    /** A broker row (ActivityAllmanBean, ZhiPaiManBean). */
    Map<String, Object> broker(User u) {
        return map("id", u.id, "name", u.name, "cityName", store.cityName(u.cityId),
                "mainBusiness", u.mainBusiness, "totalAmount", u.totalAmount,
                "serviceCustomer", u.serviceCustomer, "sex", u.sex, "headPicId", u.userPicId);
    }

    /** The usual envelope with result_code 0. */
    static Map<String, Object> ok(String message, Object info) {
        return map("result_code", 0, "result_message", message, "result_info", info);
    }

    /** The page of the currentPage parameter: {currentPage, <listKey>: [...]}. */
    static Map<String, Object> page(Request r, String listKey, List<?> all) {
        int currentPage = r.getInt("currentPage", 1);
        int from = Math.min(all.size(), (Math.max(currentPage, 1) - 1) * PAGE_SIZE);
        return map("currentPage", currentPage, listKey,
                new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    /** A map from alternating key/value arguments. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
