/*
 * Stands in for the app's backend server: log-in by phone number and SMS code (also used by the
 * forgotten-gesture re-login), the "is this number registered" check and the SMS send. An unknown
 * number logs in as a new internet user (type 1).
 */
package stubserver;

import stubserver.Store.User;
import stubserver.YifangServer.ApiException;
import stubserver.YifangServer.Request;

import static stubserver.YifangServer.map;
import static stubserver.YifangServer.ok;

class LoginApi {

    static final String EXIST_USER = "login/existUser";
    static final String LOGIN_SEND = "login/sendCode";
    static final String LOGIN = "login/login";

    private final YifangServer server;
    private final Store store;

    private LoginApi(YifangServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(YifangServer server) {
        final LoginApi api = new LoginApi(server);
        server.route(EXIST_USER, r -> api.existUser(r));
        server.route(LOGIN_SEND, r -> api.send(r));
        server.route(LOGIN, r -> api.login(r));
    }

    /** typeId of the number's user, -1 if it is not registered. */
    private Object existUser(Request r) {
        User user = store.userByPhone(phone(r));
        return ok("", map("typeId", user == null ? -1 : user.typeId));
    }

    private Object send(Request r) throws ApiException {
        String phone = phone(r);
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException(1, "请输入正确的手机号");
        }
        server.sendSmsCode(phone);
        return ok("验证码已发送", null);
    }

    private Object login(Request r) throws ApiException {
        String phone = phone(r);
        String code = server.smsCode(phone);
        if (code == null || !code.equals(r.get("mobileCode"))) {
            throw new ApiException(1, "验证码错误");
        }
        server.forgetSmsCode(phone);
        User user = store.userByPhone(phone);
        if (user == null) {
            user = new User();
            user.id = store.nextUserId();
            user.phone = phone;
            user.typeId = 1;
            user.name = "";
            user.sex = 1;
            user.cityId = store.cities.isEmpty() ? 0 : store.cities.get(0).id;
            user.createDatetime = System.currentTimeMillis();
            store.users.add(user);
            YifangServer.log("registered " + phone + " as user " + user.id);
        }
        return ok("登录成功", map("userID", user.id + "", "typeId", user.typeId, "cityId", user.cityId,
                "invalid", user.invalid, "name", user.name, "sex", user.sex));
    }

    private static String phone(Request r) {
        String phone = r.get("mobile");
        return phone == null ? "" : phone.trim();
    }
}
