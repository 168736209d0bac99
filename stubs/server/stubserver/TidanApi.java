/*
 * Stands in for the app's backend server: order submission. Internet users' loan requests
 * (multipart, into the order hall or to a chosen broker), brokers' new orders (flag 1) and the
 * acceptance of an order with due-diligence date and pictures (flag 0), the product names of a
 * city and an order's data for the acceptance form.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import stubserver.Store.Order;
import stubserver.Store.OrderPic;
import stubserver.Store.Product;
import stubserver.Store.User;
import stubserver.YifangServer.ApiException;
import stubserver.YifangServer.Part;
import stubserver.YifangServer.Request;

import static stubserver.YifangServer.map;
import static stubserver.YifangServer.ok;

class TidanApi {

    static final String PRODUCT_NAME_LIST = "product/productNameList";
    static final String TIDAN_FROM_NET = "tidan/tidanFromNet";
    static final String TIDAN_FROM_BROKER = "tidan/tidanFromBroker";
    static final String TIDAN_JINDAO_PICS = "tidan/tidanJindaoPics";

    static final int ID_FRONT = 100;
    static final int ID_BACK = 200;
    static final int HOUSE_DEED = 300;

    private final Store store;

    private TidanApi(YifangServer server) {
        this.store = server.store;
    }

    static void register(YifangServer server) {
        final TidanApi api = new TidanApi(server);
        server.route(PRODUCT_NAME_LIST, r -> api.productNames(r));
        server.route(TIDAN_FROM_NET, r -> api.fromNet(r));
        server.route(TIDAN_FROM_BROKER, r -> api.fromBroker(r));
        server.route(TIDAN_JINDAO_PICS, r -> api.orderData(r));
    }

    private Object productNames(Request r) {
        int cityId = r.getInt("cityId", 0);
        List<Object> list = new ArrayList<>();
        for (Product p : store.products) {
            if (p.cityId == 0 || cityId == 0 || p.cityId == cityId) {
                list.add(map("id", p.id, "productName", p.name));
            }
        }
        return ok("", list);
    }

    /** A new order from the form fields common to every submission. */
    private Order newOrder(Request r) throws ApiException {
        Order o = new Order();
        o.id = store.nextOrderId();
        o.loanCode = "YF" + (100000 + o.id);
        fill(o, r);
        o.status = 1;
        o.submitTime = System.currentTimeMillis();
        o.endTime = o.submitTime + OrderApi.ACCEPT_TIME;
        o.message = store.cityName(o.cityId) + o.borrowerName.substring(0, 1)
                + (o.borrowerSex == 0 ? "女士" : "先生") + "申请" + store.productName(o.productId)
                + (o.amount / 10000) + "万，期限" + o.deadline + "个月";
        return o;
    }

    /** Sets the order's fields from the form. */
    private void fill(Order o, Request r) throws ApiException {
        String name = r.get("borrowerName");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException(2, "请填写借款人姓名");
        }
        try {
            o.amount = Long.parseLong(r.get("amount").trim());
            o.deadline = Integer.parseInt(r.get("deadline").trim());
        } catch (RuntimeException e) {
            throw new ApiException(3, "请填写借款金额和期限");
        }
        if (o.amount <= 0) {
            throw new ApiException(3, "请填写借款金额和期限");
        }
        o.borrowerName = name.trim();
        o.productId = r.getInt("productType", o.productId);
        o.cityId = r.getInt("cityId", o.cityId);
        o.borrowerSex = r.getInt("sex", o.borrowerSex);
        if (r.get("borrowerMobile") != null) {
            o.borrowerMobile = r.get("borrowerMobile");
        }
        if (r.get("houseInfo") != null) {
            o.houseInfo = r.get("houseInfo");
        }
    }

    /** Keeps the uploaded files as the order's pictures, typed by their file names. */
    private void addFiles(Order o, Request r) {
        for (Part part : r.files) {
            String fn = part.filename == null ? "" : part.filename;
            int type = fn.startsWith("身份证正面") ? ID_FRONT : fn.startsWith("身份证反面") ? ID_BACK : HOUSE_DEED;
            o.pics.add(new OrderPic(store.addPic(part.data), type));
        }
    }

    /** An internet user's loan request: to the chosen broker, or into the order hall. */
    private Object fromNet(Request r) throws ApiException {
        User user = OrderApi.user(store, r);
        Order o = newOrder(r);
        o.userId = user.id;
        o.borrowerMobile = user.phone;
        User broker = store.user(r.get("brokerId"));
        if (broker != null && broker.isBroker()) {
            o.brokerId = broker.id;
            o.isAppoint = 1;
        }
        addFiles(o, r);
        store.addFlow(o, broker != null && broker.isBroker() ? "已提交，指定经纪人" + broker.name : "已提交，等待经纪人抢单");
        store.orders.add(o);
        return ok("提单成功", null);
    }

    /** flag 1: a broker's new order; flag 0: the broker accepts order thoLoanId. */
    private Object fromBroker(Request r) throws ApiException {
        User user = OrderApi.user(store, r);
        if (!user.isBroker()) {
            throw new ApiException(2, "您没有提单权限");
        }
        if ("1".equals(r.get("flag"))) {
            Order o = newOrder(r);
            o.brokerId = user.id;
            addFiles(o, r);
            store.addFlow(o, user.name + "已提单，等待受理");
            store.orders.add(o);
            return ok("提单成功", null);
        }
        Order o = store.order(r.getInt("thoLoanId", 0));
        if (o == null) {
            throw new ApiException(1, "订单不存在");
        }
        if (o.brokerId != user.id || o.status != 1) {
            throw new ApiException(4, "该订单不能受理");
        }
        fill(o, r);
        List<String> kept = Arrays.asList(r.get("pics") == null ? new String[0] : r.get("pics").split(","));
        for (Iterator<OrderPic> it = o.pics.iterator(); it.hasNext(); ) {
            if (!kept.contains(it.next().id + "")) {
                it.remove();
            }
        }
        addFiles(o, r);
        o.jindiaoDate = r.get("jindiaoDate") == null ? "" : r.get("jindiaoDate");
        o.status = 2;
        o.urgeMessage = 0;
        store.addFlow(o, "已受理，尽调时间" + o.jindiaoDate);
        return ok("受理成功", null);
    }

    /** The order's amount, term and pictures for the acceptance form. */
    private Object orderData(Request r) throws ApiException {
        OrderApi.user(store, r);
        Order o = store.order(r.getInt("thoLoanId", 0));
        if (o == null) {
            throw new ApiException(1, "订单不存在");
        }
        List<Object> pics = new ArrayList<>();
        for (OrderPic p : o.pics) {
            pics.add(map("id", p.id, "type", p.type));
        }
        return ok("", map("loanDetail", map("id", o.id, "loanCode", o.loanCode, "amount", o.amount,
                "deadline", o.deadline, "borrowerName", o.borrowerName, "borrowerMobile", o.borrowerMobile,
                "houseInfo", o.houseInfo, "productId", o.productId), "picList", pics));
    }
}
