/*
 * Stands in for the app's backend server: the broker directory of a city (with search by name),
 * the brokers a user follows, following and unfollowing, and a broker's detail page.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store.User;
import stubserver.YifangServer.ApiException;
import stubserver.YifangServer.Request;

class BrokerApi extends Api {

    BrokerApi(YifangServer server) {
        super(server);
        server.route("broker/brokerList", r -> {
            List<Object> rows = new ArrayList<>();
            for (User u : brokers(r.getInt("cityId", 0), r.params.getOrDefault("name", "").trim())) {
                rows.add(broker(u));
            }
            return ok("", page(r, "voList", rows));
        });
        server.route("broker/attentionBrokerList", r -> {
            List<Object> rows = new ArrayList<>();
            for (int id : user(r).follows) {
                rows.add(broker(store.user(id)));
            }
            return ok("", page(r, "voList", rows));
        });
        server.route("broker/brokerDetail", this::detail);
        server.route("broker/payAttentionTo", this::follow);
    }

    private Object detail(Request r) {
        User u = store.user(r.getInt("brokerId", 0));
        User viewer = store.user(r.getInt("userID", 0));
        List<String> pics = new ArrayList<>();
        for (int id : u.lifePicIds) {
            pics.add(id + "");
        }
        return ok("", map("brokerDetail", map("id", u.id, "name", u.name, "phone", u.phone,
                "cityName", store.cityName(u.cityId), "sex", u.sex,
                "serviceCustomer", u.serviceCustomer, "totalAmount", u.totalAmount,
                "mainBusiness", u.mainBusiness, "introduction", u.introduction, "interest", u.interest,
                "constellation", u.constellation),
                "headPic", map("headPic0", u.userPicId), "picArray", pics,
                "isAttention", viewer != null && viewer.follows.contains(u.id) ? 1 : 0));
    }

    /** flag "1" follows the broker, "0" unfollows. */
    private Object follow(Request r) throws ApiException {
        User user = user(r);
        Integer id = r.getInt("brokerId", 0);
        user.follows.remove(id);
        if ("1".equals(r.get("flag"))) {
            user.follows.add(id);
            return ok("关注成功", null);
        }
        return ok("已取消关注", null);
    }
}
