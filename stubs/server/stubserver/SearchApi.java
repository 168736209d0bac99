/*
 * Stands in for the app's backend server: order searches, the area orders of channel users and
 * directors (types 3 and 4, by branch), the pending orders of a director (type 4), the director's
 * refusal decisions, the list of brokers an order can be reassigned to, and the reassignment.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store.Order;
import stubserver.Store.User;
import stubserver.YifangServer.ApiException;
import stubserver.YifangServer.Request;

class SearchApi extends Api {

    /** Pending status of an order whose broker's refusal waits for the director. */
    static final int PENDING_REFUSAL = 4;
    /** Pending status of an order nobody accepted in time. */
    static final int PENDING_OVERDUE = 6;

    SearchApi(YifangServer server) {
        super(server);
        server.route("loan/searchLoanList", this::searchMine);
        server.route("loan/areaLoanList", r -> area(r, r.getInt("status", 0), null));
        server.route("loan/searchAreaLoanList", r -> area(r, 0, r.get("content")));
        server.route("loan/searchWaitDealLoanList", this::pendingList);
        server.route("loan/refuseLoanOfDirector", this::directorRefuse);
        server.route("loan/reassignLoanList", this::reassignBrokers);
        server.route("loan/reassignBroker", this::reassign);
    }

    /** The broker of the order belongs to the user's branch; untaken orders count by city. */
    static boolean inArea(Store store, User user, Order o) {
        User broker = store.user(o.brokerId);
        return broker == null ? o.cityId == user.cityId : broker.branchId == user.branchId;
    }

    /** The pending status of the order for a director, or 0 if it is not pending. */
    static int pendingStatus(Order o) {
        if (o.refuseState == 1) {
            return PENDING_REFUSAL;
        }
        return o.status == 1 && o.endTime < System.currentTimeMillis() ? PENDING_OVERDUE : 0;
    }

    /** The orders of the director's area waiting for the director's decision. */
    static List<Order> pending(Store store, User director) {
        List<Order> list = new ArrayList<>();
        for (Order o : store.orders) {
            if (pendingStatus(o) != 0 && inArea(store, director, o)) {
                list.add(o);
            }
        }
        return newestFirst(list);
    }

    /** True when the text is empty or found in the order's product, borrower, code, mark or mobile. */
    private boolean matches(Order o, String content) {
        String c = content == null ? "" : content.trim();
        return store.productName(o.productId).contains(c) || o.borrowerName.contains(c)
                || o.loanCode.contains(c) || Store.mark(o).contains(c) || o.borrowerMobile.contains(c);
    }

    private Object searchMine(Request r) throws ApiException {
        List<Order> list = new ArrayList<>();
        for (Order o : mine(user(r))) {
            if (matches(o, r.get("content"))) {
                list.add(o);
            }
        }
        return ok("", itemPage(r, list));
    }

    /** Orders taken by brokers of the user's branch, by status (0 = all) and search text. */
    private Object area(Request r, int status, String content) throws ApiException {
        User user = user(r);
        List<Order> list = new ArrayList<>();
        for (Order o : store.orders) {
            if (o.brokerId != 0 && inArea(store, user, o) && (status == 0 || o.status == status) && matches(o, content)) {
                list.add(o);
            }
        }
        return ok("", itemPage(r, newestFirst(list)));
    }

    private Object pendingList(Request r) throws ApiException {
        List<Object> rows = new ArrayList<>();
        for (Order o : pending(store, user(r))) {
            if (matches(o, r.get("content"))) {
                rows.add(item(o, pendingStatus(o)));
            }
        }
        return ok("", page(r, "voList", rows));
    }

    /** The director agrees to a broker's refusal, or refuses an overdue order outright with a reason. */
    private Object directorRefuse(Request r) throws ApiException {
        Order o = order(r);
        if (o.refuseState == 1) {
            store.addFlow(o, "主管同意拒单");
        } else {
            o.status = 4;
            o.refuseSeen = false;
            store.addFlow(o, r.get("memo"));
        }
        o.refuseState = 2;
        return ok("拒单成功", null);
    }

    /** Brokers of the director's branch an order can be given to. */
    private Object reassignBrokers(Request r) throws ApiException {
        User director = user(r);
        List<Object> rows = new ArrayList<>();
        for (User u : brokers(0, "")) {
            if (u.id != director.id && u.branchId == director.branchId) {
                rows.add(broker(u));
            }
        }
        return ok("", page(r, "voList", rows));
    }

    /** Gives a pending order to another broker, who has a new day to accept it. */
    private Object reassign(Request r) throws ApiException {
        Order o = order(r);
        if (pendingStatus(o) == 0) {
            throw new ApiException("订单已处理");
        }
        User broker = store.user(r.getInt("brokerId", 0));
        o.brokerId = broker.id;
        o.status = 1;
        o.refuseState = 0;
        o.isReassign = 1;
        o.urgeMessage = 0;
        o.endTime = System.currentTimeMillis() + ACCEPT_TIME;
        store.addFlow(o, "主管已将订单指派给" + broker.name);
        return ok("指派成功", null);
    }
}
