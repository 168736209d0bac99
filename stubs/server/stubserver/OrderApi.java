/*
 * Stands in for the app's backend server: the order hall and grabbing, my orders by status and
 * their badges, order details, urges, refusals and the order timeline. Also the JSON of an order
 * row that the other order lists share.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.Store.Flow;
import stubserver.Store.Order;
import stubserver.Store.OrderPic;
import stubserver.Store.Urge;
import stubserver.Store.User;
import stubserver.YifangServer.ApiException;
import stubserver.YifangServer.Request;

import static stubserver.YifangServer.map;
import static stubserver.YifangServer.ok;

class OrderApi {

    static final String ROB_ORDER_HALL = "rob/robOrderHall";
    static final String ROB_ORDER = "rob/robOrder";
    static final String ROB_ORDER_DETAIL = "rob/robOrderDetail";
    static final String ALL_LOAN = "loan/allLoan";
    static final String WAIT_ACCEPT = "loan/waitAccept";
    static final String WAIT_LOAN = "loan/waitLoan";
    static final String ALREADY_LOAN = "loan/alreadyLoan";
    static final String ALREADY_REFUSE_LOAN = "loan/alreadyRefuseLoan";
    static final String ALREADY_LOAN_HIDE = "loan/alreadyLoanHide";
    static final String ALREADY_REFUSE_LOAN_HIDE = "loan/alreadyRefuseLoanHide";
    static final String LOAN_DETAIL = "loan/loanDetail";
    static final String URGE_LOAN = "loan/urgeLoan";
    static final String UPDATE_URGE_LIST = "me/updateUrgeList";
    static final String REFUSE_LOAN = "loan/refuseLoan";
    static final String FLOW_LOAN_LIST = "loan/flowLoanList";

    static final int PAGE_SIZE = 10;
    static final long HOUR = 3600000L;
    /** Time a broker has to accept or refuse an order. */
    static final long ACCEPT_TIME = 24 * HOUR;

    private final Store store;

    private OrderApi(YifangServer server) {
        this.store = server.store;
    }

    static void register(YifangServer server) {
        final OrderApi api = new OrderApi(server);
        server.route(ROB_ORDER_HALL, r -> api.hall(r));
        server.route(ROB_ORDER, r -> api.grab(r));
        server.route(ROB_ORDER_DETAIL, r -> api.hallDetail(r));
        server.route(ALL_LOAN, r -> api.myOrders(r, 0));
        server.route(WAIT_ACCEPT, r -> api.myOrders(r, 1));
        server.route(WAIT_LOAN, r -> api.myOrders(r, 2));
        server.route(ALREADY_LOAN, r -> api.myOrders(r, 3));
        server.route(ALREADY_REFUSE_LOAN, r -> api.myOrders(r, 4));
        server.route(ALREADY_LOAN_HIDE, r -> api.hideBadge(r, 3));
        server.route(ALREADY_REFUSE_LOAN_HIDE, r -> api.hideBadge(r, 4));
        server.route(LOAN_DETAIL, r -> api.detail(r));
        server.route(URGE_LOAN, r -> api.urge(r));
        server.route(UPDATE_URGE_LIST, r -> api.urgeSeen(r));
        server.route(REFUSE_LOAN, r -> api.refuse(r));
        server.route(FLOW_LOAN_LIST, r -> api.flow(r));
    }

    // ---------------------------------------------------------------- shared

    static User user(Store store, Request r) throws ApiException {
        User user = store.user(r.get("userID"));
        if (user == null) {
            throw new ApiException(1, "请先登录");
        }
        return user;
    }

    static Order order(Store store, String loanCode) throws ApiException {
        Order order = loanCode == null ? null : store.orderByCode(loanCode);
        if (order == null) {
            throw new ApiException(1, "订单不存在");
        }
        return order;
    }

    /** The user's own orders: submitted ones for internet users, taken ones for brokers. */
    static List<Order> mine(Store store, User user) {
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

    /** True when the text is empty or found in the order's product, borrower, code, mark or mobile. */
    static boolean matches(Store store, Order o, String content) {
        if (content == null || content.trim().isEmpty()) {
            return true;
        }
        String c = content.trim();
        return store.productName(o.productId).contains(c) || o.borrowerName.contains(c)
                || o.loanCode.contains(c) || Store.mark(o).contains(c) || o.borrowerMobile.contains(c);
    }

    static List<Object> picFileList(Order o) {
        List<Object> list = new ArrayList<>();
        for (OrderPic p : o.pics) {
            list.add(map("picUrl", "/ajaxGotobroker/getloanImg/" + p.id + ".jpg"));
        }
        return list;
    }

    static List<String> picArray(Order o) {
        List<String> list = new ArrayList<>();
        for (OrderPic p : o.pics) {
            list.add(p.id + "");
        }
        return list;
    }

    /** An order row of the order lists (AllLoanBean, XiaNeiBean, DaichuliBean), with its broker. */
    static Map<String, Object> item(Store store, Order o, int status) {
        User broker = store.user(o.brokerId);
        return map("loanId", o.id, "loanCode", o.loanCode, "productName", store.productName(o.productId),
                "isAppoint", o.isAppoint, "isReassign", o.isReassign, "urgeMessage", o.urgeMessage,
                "status", status, "borrowerName", o.borrowerName, "borrowerMobile", o.borrowerMobile,
                "mark", Store.mark(o), "amount", o.amount, "deadline", o.deadline,
                "flowTime", Store.flowTime(o), "submitTime", o.submitTime, "endTime", o.endTime,
                "picFileList", picFileList(o), "brokerId", o.brokerId,
                "sex", broker == null ? -1 : broker.sex,
                "headPicUrl", broker == null ? "" : "/user/getImg/" + broker.userPicId + ".jpg",
                "name", broker == null ? "" : broker.name,
                "cityName", store.cityName(o.cityId),
                "mainBusiness", broker == null ? "" : broker.mainBusiness,
                "phone", broker == null ? "" : broker.phone);
    }

    static Map<String, Object> itemPage(Store store, List<Order> orders, int currentPage) {
        List<Object> rows = new ArrayList<>();
        for (Order o : orders) {
            rows.add(item(store, o, o.status));
        }
        return YifangServer.page(currentPage, "voList", rows, PAGE_SIZE);
    }

    // ---------------------------------------------------------------- hall

    /** Orders of the city that no broker has taken yet. */
    private Object hall(Request r) throws ApiException {
        User user = user(store, r);
        int cityId = r.getInt("cityId", user.cityId);
        List<Order> orders = new ArrayList<>();
        for (Order o : store.orders) {
            if (o.brokerId == 0 && o.status == 1 && o.cityId == cityId) {
                orders.add(o);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Order o : newestFirst(orders)) {
            rows.add(map("id", o.id, "loanCode", o.loanCode, "message", o.message, "amount", o.amount,
                    "deadline", o.deadline, "submitTime", o.submitTime, "picArray", picArray(o),
                    "isfinash", false));
        }
        return ok("", YifangServer.page(r.getInt("currentPage", 1), "list", rows, PAGE_SIZE));
    }

    private Object grab(Request r) throws ApiException {
        User user = user(store, r);
        if (!user.isBroker()) {
            throw new ApiException(2, "您没有抢单权限");
        }
        Order o = store.order(r.getInt("thoLoanId", 0));
        if (o == null) {
            throw new ApiException(1, "订单不存在");
        }
        if (o.brokerId != 0 || o.status != 1) {
            throw new ApiException(3, "该订单已被抢");
        }
        o.brokerId = user.id;
        o.endTime = System.currentTimeMillis() + ACCEPT_TIME;
        store.addFlow(o, user.name + "已抢单，等待受理");
        return ok("抢单成功", null);
    }

    private Object hallDetail(Request r) throws ApiException {
        Order o = store.order(r.getInt("id", 0));
        if (o == null) {
            throw new ApiException(1, "订单不存在");
        }
        Map<String, Object> pics = map();
        int deed = 0;
        for (OrderPic p : o.pics) {
            if (p.type == 300 && deed < 4) {
                pics.put("houseCard" + deed++, p.id);
            }
        }
        User submitter = store.user(o.userId);
        return ok("", map("rabDetail", map("id", o.id, "loanCode", o.loanCode, "message", o.message,
                "submitTime", o.submitTime, "productName", store.productName(o.productId),
                "amount", o.amount, "deadline", o.deadline, "status", o.status, "picArray", picArray(o),
                "borrowerName", o.borrowerName, "borrowerSex", o.borrowerSex,
                "headPicId", submitter == null ? "" : submitter.userPicId + "", "pics", pics)));
    }

    // ---------------------------------------------------------------- my orders

    /** My orders with the status (0 = all). */
    private Object myOrders(Request r, int status) throws ApiException {
        User user = user(store, r);
        List<Order> orders = new ArrayList<>();
        for (Order o : mine(store, user)) {
            if (status == 0 || o.status == status) {
                orders.add(o);
            }
        }
        return ok("", itemPage(store, orders, r.getInt("currentPage", 1)));
    }

    /** Hides the paid (3) or refused (4) badge of the "me" tab until new ones come. */
    private Object hideBadge(Request r, int status) throws ApiException {
        User user = user(store, r);
        for (Order o : mine(store, user)) {
            if (o.status == status) {
                if (status == 3) {
                    o.loanSeen = true;
                } else {
                    o.refuseSeen = true;
                }
            }
        }
        return ok("", null);
    }

    private Object detail(Request r) throws ApiException {
        User user = user(store, r);
        Order o = order(store, r.get("loanCode"));
        Map<String, Object> info = item(store, o, o.status);
        if (user.isBroker()) {
            // A broker's card is the customer (客户信息): the borrower, with the submitter's picture.
            User submitter = store.user(o.userId);
            info.put("name", o.borrowerName);
            info.put("sex", o.borrowerSex);
            info.put("phone", o.borrowerMobile);
            info.put("headPicUrl", submitter == null ? "" : "/user/getImg/" + submitter.userPicId + ".jpg");
        }
        List<Object> urges = new ArrayList<>();
        for (Urge u : o.urges) {
            urges.add(map("message", u.message, "createDatetime", u.createDatetime));
        }
        info.put("urgeLoanList", urges);
        info.put("urgeLoanStatus", urgedRecently(o) ? 1 : 0);
        info.put("borrowerSex", o.borrowerSex);
        info.put("houseInfo", o.houseInfo);
        return ok("", info);
    }

    private static boolean urgedRecently(Order o) {
        return !o.urges.isEmpty()
                && System.currentTimeMillis() - o.urges.get(o.urges.size() - 1).createDatetime < 24 * HOUR;
    }

    /** The submitter urges the broker: once in 24 hours, while waiting for acceptance or payout. */
    private Object urge(Request r) throws ApiException {
        User user = user(store, r);
        Order o = order(store, r.get("loanCode"));
        if (o.userId != user.id) {
            throw new ApiException(2, "只能催办自己的订单");
        }
        if (o.status != 1 && o.status != 2) {
            throw new ApiException(3, "该订单无需催办");
        }
        if (urgedRecently(o)) {
            throw new ApiException(4, "24小时内只能催办一次");
        }
        Urge urge = new Urge();
        urge.message = "借款人催办，请尽快处理";
        urge.createDatetime = System.currentTimeMillis();
        o.urges.add(urge);
        o.urgeMessage = 1;
        return ok("催办成功", null);
    }

    /** The broker has seen the urge. */
    private Object urgeSeen(Request r) throws ApiException {
        User user = user(store, r);
        Order o = order(store, r.get("loanCode"));
        if (o.brokerId == user.id) {
            o.urgeMessage = 0;
        }
        return ok("", null);
    }

    /** The broker refuses an order waiting for acceptance; the director still has to agree. */
    private Object refuse(Request r) throws ApiException {
        User user = user(store, r);
        Order o = order(store, r.get("loanCode"));
        if (o.brokerId != user.id || o.status != 1) {
            throw new ApiException(2, "该订单不能拒单", 400);
        }
        o.status = 4;
        o.refuseState = 1;
        o.refuseSeen = false;
        String memo = r.get("memo");
        store.addFlow(o, memo == null || memo.isEmpty() ? "拒单" : memo);
        return ok("拒单成功", null);
    }

    /** Timeline, newest first. */
    private Object flow(Request r) throws ApiException {
        user(store, r);
        Order o = order(store, r.get("loanCode"));
        List<Object> list = new ArrayList<>();
        for (int i = o.flow.size() - 1; i >= 0; i--) {
            Flow f = o.flow.get(i);
            list.add(map("updateTime", f.updateTime, "mark", f.mark));
        }
        return ok("", map("flowLoanList", list));
    }
}
