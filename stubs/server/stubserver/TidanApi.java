/*
 * Stands in for the app's backend server: order submission. Internet users' loan requests
 * (multipart, into the order hall or to a chosen broker), brokers' new orders (flag 1) and the
 * acceptance of an order with due-diligence date and pictures (flag 0), the product names of a
 * city and an order's data for the acceptance form.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store.Order;
import stubserver.Store.OrderPic;
import stubserver.Store.Product;
import stubserver.Store.User;
import stubserver.YifangServer.ApiException;
import stubserver.YifangServer.Part;
import stubserver.YifangServer.Request;

class TidanApi extends Api {

    TidanApi(YifangServer server) {
        super(server);
        server.route("product/productNameList", r -> {
            List<Object> list = new ArrayList<>();
            for (Product p : products(r.getInt("cityId", 0))) {
                list.add(map("id", p.id, "productName", p.name));
            }
            return ok("", list);
        });
        server.route("tidan/tidanFromNet", this::fromNet);
        server.route("tidan/tidanFromBroker", this::fromBroker);
        server.route("tidan/tidanJindaoPics", this::orderData);
    }

    /** A new order of the form, with its pictures, for the hall (broker 0) or the broker. */
    private Order newOrder(Request r, int brokerId) {
        Order o = new Order();
        o.id = store.nextOrderId();
        o.loanCode = "YF" + (100000 + o.id);
        o.brokerId = brokerId;
        fill(o, r);
        o.submitTime = System.currentTimeMillis();
        o.endTime = o.submitTime + ACCEPT_TIME;
        o.message = store.cityName(o.cityId) + o.borrowerName.substring(0, 1)
                + (o.borrowerSex == 0 ? "女士" : "先生") + "申请" + store.productName(o.productId)
                + (o.amount / 10000) + "万，期限" + o.deadline + "个月";
        store.orders.add(o);
        return o;
    }

    /**
     * Sets the order's fields from the form and adds the uploaded files as its pictures, typed by
     * their file names.
     */
    private void fill(Order o, Request r) {
        o.borrowerName = r.get("borrowerName");
        o.amount = r.getInt("amount", 0);
        o.deadline = r.getInt("deadline", 0);
        o.productId = r.getInt("productType", o.productId);
        o.cityId = r.getInt("cityId", o.cityId);
        o.borrowerSex = r.getInt("sex", o.borrowerSex);
        o.borrowerMobile = r.params.getOrDefault("borrowerMobile", o.borrowerMobile);
        o.houseInfo = r.params.getOrDefault("houseInfo", o.houseInfo);
        for (Part part : r.files) {
            String fn = part.filename;
            int type = fn.startsWith("身份证正面") ? 100 : fn.startsWith("身份证反面") ? 200 : 300;
            o.pics.add(new OrderPic(store.addPic(part.data), type));
        }
    }

    /** An internet user's loan request: to the chosen broker, or into the order hall. */
    private Object fromNet(Request r) throws ApiException {
        User user = user(r);
        User broker = store.user(r.getInt("brokerId", 0));
        Order o = newOrder(r, broker == null ? 0 : broker.id);
        o.userId = user.id;
        o.borrowerMobile = user.phone;
        o.isAppoint = broker == null ? 0 : 1;
        store.addFlow(o, broker == null ? "已提交，等待经纪人抢单" : "已提交，指定经纪人" + broker.name);
        return ok("提单成功", null);
    }

    /** flag 1: a broker's new order; flag 0: the broker accepts order thoLoanId. */
    private Object fromBroker(Request r) throws ApiException {
        User user = user(r);
        if ("1".equals(r.get("flag"))) {
            store.addFlow(newOrder(r, user.id), user.name + "已提单，等待受理");
            return ok("提单成功", null);
        }
        Order o = order(r, "thoLoanId");
        // The pictures kept are those the form still lists; the uploaded ones are added.
        List<String> kept = Arrays.asList(r.params.getOrDefault("pics", "").split(","));
        o.pics.removeIf(p -> !kept.contains(p.id + ""));
        fill(o, r);
        o.jindiaoDate = r.get("jindiaoDate");
        o.status = 2;
        o.urgeMessage = 0;
        store.addFlow(o, "已受理，尽调时间" + o.jindiaoDate);
        return ok("受理成功", null);
    }

    /** The order's amount, term and pictures for the acceptance form. */
    private Object orderData(Request r) throws ApiException {
        Order o = order(r, "thoLoanId");
        List<Object> pics = new ArrayList<>();
        for (OrderPic p : o.pics) {
            pics.add(map("id", p.id, "type", p.type));
        }
        return ok("", map("loanDetail", map("amount", o.amount, "deadline", o.deadline), "picList", pics));
    }
}
