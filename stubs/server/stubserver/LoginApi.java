/*
 * Stands in for the app's backend server: log-in by phone number and SMS code (also used by the
 * forgotten-gesture re-login), the "is this number registered" check and the SMS send. An unknown
 * number logs in as a new internet user (type 1); the check refuses a number that is not a mobile
 * number (1 and ten digits).
 */
package stubserver;

import stubserver.Store.User;
import stubserver.YifangServer.ApiException;
import stubserver.YifangServer.Request;

class LoginApi extends Api {

    LoginApi(YifangServer server) {
        super(server);
        // typeId of the number's user, -1 if it is not registered
        server.route("login/existUser", r -> {
            if (!r.get("mobile").matches("1\\d{10}")) {
                throw new ApiException("手机号码格式不正确");
            }
            User user = store.userByPhone(r.get("mobile"));
            return ok("", map("typeId", user == null ? -1 : user.typeId));
        });
        server.route("login/sendCode", r -> {
            server.sendSmsCode(r.get("mobile"));
            return ok("验证码已发送", null);
        });
        server.route("login/login", this::login);
    }

    private Object login(Request r) throws ApiException {
        String phone = r.get("mobile");
        String code = server.smsCode(phone);
        if (code == null || !code.equals(r.get("mobileCode"))) {
            throw new ApiException("验证码错误");
        }
        User user = store.userByPhone(phone);
        if (user == null) {
            user = new User();
            user.id = store.nextUserId();
            user.phone = phone;
            user.typeId = 1;
            user.name = "";
            user.sex = 1;
            user.cityId = store.cities.get(0).id;
            store.users.add(user);
            YifangServer.log("registered " + phone + " as user " + user.id);
        }
        return ok("登录成功", map("userID", user.id + "", "typeId", user.typeId, "cityId", user.cityId,
                "invalid", user.invalid, "name", user.name, "sex", user.sex));
    }
}
