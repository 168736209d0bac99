/*
 * Stands in for the app's backend server: the broker directory of a city (with search by name),
 * the brokers a user follows, following and unfollowing, and a broker's detail page.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.User;
import stubserver.YifangServer.ApiException;
import stubserver.YifangServer.Request;

import static stubserver.YifangServer.map;
import static stubserver.YifangServer.ok;

class BrokerApi {

    static final String BROKER_LIST = "broker/brokerList";
    static final String ATTENTION_BROKER_LIST = "broker/attentionBrokerList";
    static final String BROKER_DETAIL = "broker/brokerDetail";
    static final String PAY_ATTENTION_TO = "broker/payAttentionTo";

    private final Store store;

    private BrokerApi(YifangServer server) {
        this.store = server.store;
    }

    static void register(YifangServer server) {
        final BrokerApi api = new BrokerApi(server);
        server.route(BROKER_LIST, r -> api.list(r));
        server.route(ATTENTION_BROKER_LIST, r -> api.followed(r));
        server.route(BROKER_DETAIL, r -> api.detail(r));
        server.route(PAY_ATTENTION_TO, r -> api.follow(r));
    }

    /** A broker row (ActivityAllmanBean / ZhiPaiManBean). */
    static Map<String, Object> broker(Store store, User u) {
        return map("id", u.id, "name", u.name, "cityName", store.cityName(u.cityId),
                "mainBusiness", u.mainBusiness, "totalAmount", u.totalAmount,
                "serviceCustomer", u.serviceCustomer, "sex", u.sex, "headPicId", u.userPicId);
    }

    /** Active brokers of the city (of the user, if none is sent), optionally by name. */
    private Object list(Request r) {
        int cityId = r.getInt("cityId", 0);
        if (cityId == 0) {
            User user = store.user(r.get("userID"));
            cityId = user == null ? 0 : user.cityId;
        }
        String name = r.get("name") == null ? "" : r.get("name").trim();
        List<Object> rows = new ArrayList<>();
        for (User u : store.users) {
            if (u.isBroker() && u.invalid != 0 && (cityId == 0 || u.cityId == cityId)
                    && u.name.contains(name)) {
                rows.add(broker(store, u));
            }
        }
        return ok("", YifangServer.page(r.getInt("currentPage", 1), "voList", rows, OrderApi.PAGE_SIZE));
    }

    private Object followed(Request r) throws ApiException {
        User user = OrderApi.user(store, r);
        List<Object> rows = new ArrayList<>();
        for (int id : user.follows) {
            User u = store.user(id);
            if (u != null) {
                rows.add(broker(store, u));
            }
        }
        return ok("", YifangServer.page(r.getInt("currentPage", 1), "voList", rows, OrderApi.PAGE_SIZE));
    }

    private Object detail(Request r) throws ApiException {
        User u = store.user(r.get("brokerId"));
        if (u == null || !u.isBroker()) {
            throw new ApiException(1, "经纪人不存在");
        }
        User viewer = store.user(r.get("userID"));
        List<String> pics = new ArrayList<>();
        Map<String, Object> otherPics = map();
        for (int i = 0; i < u.lifePicIds.size(); i++) {
            pics.add(u.lifePicIds.get(i) + "");
            otherPics.put("otherPic" + i, u.lifePicIds.get(i));
        }
        return ok("", map("brokerDetail", map("id", u.id, "name", u.name, "phone", u.phone,
                "cityId", u.cityId, "cityName", store.cityName(u.cityId), "sex", u.sex,
                "serviceCustomer", u.serviceCustomer, "totalAmount", u.totalAmount,
                "mainBusiness", u.mainBusiness, "introduction", u.introduction, "interest", u.interest,
                "constellation", u.constellation, "invalid", u.invalid, "branchId", u.branchId,
                "createDatetime", u.createDatetime, "typeid", u.typeId),
                "headPic", map("headPic0", u.userPicId), "otherPics", otherPics, "picArray", pics,
                "isAttention", viewer != null && viewer.follows.contains(u.id) ? 1 : 0));
    }

    /** flag "1" follows the broker, "0" unfollows. */
    private Object follow(Request r) throws ApiException {
        User user = OrderApi.user(store, r);
        User u = store.user(r.get("brokerId"));
        if (u == null || !u.isBroker()) {
            throw new ApiException(2, "经纪人不存在");
        }
        if ("1".equals(r.get("flag"))) {
            if (!user.follows.contains(u.id)) {
                user.follows.add(u.id);
            }
            return ok("关注成功", null);
        }
        user.follows.remove(Integer.valueOf(u.id));
        return ok("已取消关注", null);
    }
}
