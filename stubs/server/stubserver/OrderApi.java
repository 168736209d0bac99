/*
 * Stands in for the app's backend server: the order hall and grabbing, my orders by status and
 * their badges, order details, urges, refusals and the order timeline.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.Flow;
import stubserver.Store.Order;
import stubserver.Store.Urge;
import stubserver.Store.User;
import stubserver.YifangServer.ApiException;
import stubserver.YifangServer.Request;

class OrderApi extends Api {

    OrderApi(YifangServer server) {
        super(server);
        server.route("rob/robOrderHall", this::hall);
        server.route("rob/robOrder", this::grab);
        server.route("rob/robOrderDetail", this::hallDetail);
        String[] lists = {"loan/allLoan", "loan/waitAccept", "loan/waitLoan", "loan/alreadyLoan", "loan/alreadyRefuseLoan"};
        for (int i = 0; i < lists.length; i++) {
            final int status = i;
            server.route(lists[i], r -> myOrders(r, status));
        }
        server.route("loan/alreadyLoanHide", r -> hideBadge(r, 3));
        server.route("loan/alreadyRefuseLoanHide", r -> hideBadge(r, 4));
        server.route("loan/loanDetail", this::detail);
        server.route("loan/urgeLoan", this::urge);
        server.route("me/updateUrgeList", this::urgeSeen);
        server.route("loan/refuseLoan", this::refuse);
        server.route("loan/flowLoanList", this::flow);
    }

    /** Orders of the city that no broker has taken yet. */
    private Object hall(Request r) throws ApiException {
        int cityId = r.getInt("cityId", user(r).cityId);
        List<Order> orders = new ArrayList<>();
        for (Order o : store.orders) {
            if (o.brokerId == 0 && o.status == 1 && o.cityId == cityId) {
                orders.add(o);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Order o : newestFirst(orders)) {
            rows.add(map("id", o.id, "message", o.message, "amount", o.amount, "deadline", o.deadline,
                    "submitTime", o.submitTime, "picArray", picIds(o)));
        }
        return ok("", page(r, "list", rows));
    }

    private Object grab(Request r) throws ApiException {
        User user = user(r);
        Order o = order(r, "thoLoanId");
        if (o.brokerId != 0) {
            throw new ApiException("该订单已被抢");
        }
        o.brokerId = user.id;
        o.endTime = System.currentTimeMillis() + ACCEPT_TIME;
        store.addFlow(o, user.name + "已抢单，等待受理");
        return ok("抢单成功", null);
    }

    private Object hallDetail(Request r) throws ApiException {
        Order o = order(r, "id");
        return ok("", map("rabDetail", map("loanCode", o.loanCode, "message", o.message,
                "submitTime", o.submitTime, "productName", store.productName(o.productId),
                "amount", o.amount, "deadline", o.deadline, "status", o.status, "picArray", picIds(o))));
    }

    /** My orders with the status (0 = all). */
    private Object myOrders(Request r, int status) throws ApiException {
        List<Order> orders = new ArrayList<>();
        for (Order o : mine(user(r))) {
            if (status == 0 || o.status == status) {
                orders.add(o);
            }
        }
        return ok("", itemPage(r, orders));
    }

    /** Hides the paid (3) or refused (4) badge of the "me" tab until new ones come. */
    private Object hideBadge(Request r, int status) throws ApiException {
        for (Order o : mine(user(r))) {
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
        User user = user(r);
        Order o = order(r);
        Map<String, Object> info = item(o, o.status);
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
        return ok("", info);
    }

    private static boolean urgedRecently(Order o) {
        return !o.urges.isEmpty()
                && System.currentTimeMillis() - o.urges.get(o.urges.size() - 1).createDatetime < 24 * HOUR;
    }

    /** The submitter urges the broker, once in 24 hours. */
    private Object urge(Request r) throws ApiException {
        Order o = order(r);
        if (urgedRecently(o)) {
            throw new ApiException("24小时内只能催办一次");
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
        Order o = order(r);
        if (o.brokerId == user(r).id) {
            o.urgeMessage = 0;
        }
        return ok("", null);
    }

    /** The broker refuses an order waiting for acceptance; the director still has to agree. */
    private Object refuse(Request r) throws ApiException {
        Order o = order(r);
        if (o.status != 1) {
            throw new ApiException("该订单不能拒单", 400);
        }
        o.status = 4;
        o.refuseState = 1;
        o.refuseSeen = false;
        store.addFlow(o, r.get("memo"));
        return ok("拒单成功", null);
    }

    /** Timeline, newest first. */
    private Object flow(Request r) throws ApiException {
        Order o = order(r);
        List<Object> list = new ArrayList<>();
        for (int i = o.flow.size() - 1; i >= 0; i--) {
            Flow f = o.flow.get(i);
            list.add(map("updateTime", f.updateTime, "mark", f.mark));
        }
        return ok("", map("flowLoanList", list));
    }
}
