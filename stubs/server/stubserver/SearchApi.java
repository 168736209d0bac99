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

import static stubserver.YifangServer.ok;

class SearchApi {

    static final String SEARCH_LOAN_LIST = "loan/searchLoanList";
    static final String AREA_LOAN_LIST = "loan/areaLoanList";
    static final String SEARCH_AREA_LOAN_LIST = "loan/searchAreaLoanList";
    static final String SEARCH_WAIT_DEAL_LOAN_LIST = "loan/searchWaitDealLoanList";
    static final String REFUSE_LOAN_OF_DIRECTOR = "loan/refuseLoanOfDirector";
    static final String REASSIGN_LOAN_LIST = "loan/reassignLoanList";
    static final String REASSIGN_BROKER = "loan/reassignBroker";

    /** Pending status of an order whose broker's refusal waits for the director. */
    static final int PENDING_REFUSAL = 4;
    /** Pending status of an order nobody accepted in time. */
    static final int PENDING_OVERDUE = 6;

    private final Store store;

    private SearchApi(YifangServer server) {
        this.store = server.store;
    }

    static void register(YifangServer server) {
        final SearchApi api = new SearchApi(server);
        server.route(SEARCH_LOAN_LIST, r -> api.searchMine(r));
        server.route(AREA_LOAN_LIST, r -> api.area(r, r.getInt("status", 0), null));
        server.route(SEARCH_AREA_LOAN_LIST, r -> api.area(r, 0, r.get("content")));
        server.route(SEARCH_WAIT_DEAL_LOAN_LIST, r -> api.pendingList(r, r.get("content")));
        server.route(REFUSE_LOAN_OF_DIRECTOR, r -> api.directorRefuse(r));
        server.route(REASSIGN_LOAN_LIST, r -> api.reassignBrokers(r));
        server.route(REASSIGN_BROKER, r -> api.reassign(r));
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
        if (o.status == 1 && o.endTime < System.currentTimeMillis()) {
            return PENDING_OVERDUE;
        }
        return 0;
    }

    /** The orders of the director's area waiting for the director's decision. */
    static List<Order> pending(Store store, User director) {
        List<Order> list = new ArrayList<>();
        if (director.typeId != 4) {
            return list;
        }
        for (Order o : store.orders) {
            if (pendingStatus(o) != 0 && inArea(store, director, o)) {
                list.add(o);
            }
        }
        return OrderApi.newestFirst(list);
    }

    private static User director(Store store, Request r) throws ApiException {
        User user = OrderApi.user(store, r);
        if (user.typeId != 4) {
            throw new ApiException(2, "您没有权限处理该订单");
        }
        return user;
    }

    private Object searchMine(Request r) throws ApiException {
        User user = OrderApi.user(store, r);
        List<Order> list = new ArrayList<>();
        for (Order o : OrderApi.mine(store, user)) {
            if (OrderApi.matches(store, o, r.get("content"))) {
                list.add(o);
            }
        }
        return ok("", OrderApi.itemPage(store, list, r.getInt("currentPage", 1)));
    }

    /** Orders taken by brokers of the user's branch, by status (0 = all) and search text. */
    private Object area(Request r, int status, String content) throws ApiException {
        User user = OrderApi.user(store, r);
        List<Order> list = new ArrayList<>();
        if (user.typeId == 3 || user.typeId == 4) {
            for (Order o : store.orders) {
                if (o.brokerId != 0 && inArea(store, user, o)
                        && (status == 0 || o.status == status) && OrderApi.matches(store, o, content)) {
                    list.add(o);
                }
            }
        }
        return ok("", OrderApi.itemPage(store, OrderApi.newestFirst(list), r.getInt("currentPage", 1)));
    }

    private Object pendingList(Request r, String content) throws ApiException {
        User user = OrderApi.user(store, r);
        List<Object> rows = new ArrayList<>();
        for (Order o : pending(store, user)) {
            if (OrderApi.matches(store, o, content)) {
                rows.add(OrderApi.item(store, o, pendingStatus(o)));
            }
        }
        return ok("", YifangServer.page(r.getInt("currentPage", 1), "voList", rows, OrderApi.PAGE_SIZE));
    }

    /**
     * The director agrees to a broker's refusal (pending status 4), or refuses an order of the area
     * outright (other statuses, with a reason).
     */
    private Object directorRefuse(Request r) throws ApiException {
        User user = OrderApi.user(store, r);
        Order o = OrderApi.order(store, r.get("loanCode"));
        if (user.typeId != 4 || !inArea(store, user, o)) {
            throw new ApiException(2, "您没有权限处理该订单", 400);
        }
        if (o.refuseState == 1) {
            o.refuseState = 2;
            store.addFlow(o, "主管同意拒单");
        } else if (o.status == 1 || o.status == 2) {
            o.status = 4;
            o.refuseState = 2;
            o.refuseSeen = false;
            String memo = r.get("memo");
            store.addFlow(o, memo == null || memo.isEmpty() ? "拒单" : memo);
        } else {
            throw new ApiException(3, "该订单不能拒单", 400);
        }
        return ok("拒单成功", null);
    }

    /** Brokers of the director's branch an order can be given to. */
    private Object reassignBrokers(Request r) throws ApiException {
        User director = director(store, r);
        List<Object> rows = new ArrayList<>();
        for (User u : store.users) {
            if (u.isBroker() && u.id != director.id && u.branchId == director.branchId && u.invalid != 0) {
                rows.add(BrokerApi.broker(store, u));
            }
        }
        return ok("", YifangServer.page(r.getInt("currentPage", 1), "voList", rows, OrderApi.PAGE_SIZE));
    }

    /** Gives the order to another broker, who has a new day to accept it. */
    private Object reassign(Request r) throws ApiException {
        User director = director(store, r);
        Order o = OrderApi.order(store, r.get("loanCode"));
        User broker = store.user(r.get("brokerId"));
        if (broker == null || !broker.isBroker()) {
            throw new ApiException(3, "经纪人不存在");
        }
        if (!inArea(store, director, o) || pendingStatus(o) == 0) {
            throw new ApiException(4, "该订单不能指派");
        }
        if (o.isReassign == 1) {
            throw new ApiException(5, "该订单已指派过");
        }
        o.brokerId = broker.id;
        o.status = 1;
        o.refuseState = 0;
        o.isReassign = 1;
        o.urgeMessage = 0;
        o.endTime = System.currentTimeMillis() + OrderApi.ACCEPT_TIME;
        store.addFlow(o, "主管已将订单指派给" + broker.name);
        return ok("指派成功", null);
    }
}
