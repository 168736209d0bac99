/*
 * Stands in for the app's backend server: profile edits (name, sex, constellation, main business,
 * introduction, interest), avatar and life-photo uploads (multipart) and deleting a life photo.
 * The profile itself is read through the "me" summary (HomeApi).
 */
package stubserver;

import stubserver.Store.User;
import stubserver.YifangServer.ApiException;
import stubserver.YifangServer.Part;
import stubserver.YifangServer.Request;

class ProfileApi extends Api {

    ProfileApi(YifangServer server) {
        super(server);
        server.route("me/updateBasicInfo", this::update);
        server.route("me/updateExtendInfo", this::update);
        server.route("me/uploadUserPic", this::upload);
        server.route("me/deleteUserPic", r -> {
            user(r).lifePicIds.remove(Integer.valueOf(r.getInt("userPicId", 0)));
            return ok("删除成功", null);
        });
    }

    /** The field sent: name or sex (basic info), constellation, mainBusiness, introduction or interest. */
    private Object update(Request r) throws ApiException {
        User user = user(r);
        user.name = r.params.getOrDefault("name", user.name);
        user.sex = r.getInt("sex", user.sex);
        user.constellation = r.params.getOrDefault("constellation", user.constellation);
        user.mainBusiness = r.params.getOrDefault("mainBusiness", user.mainBusiness);
        user.introduction = r.params.getOrDefault("introduction", user.introduction);
        user.interest = r.params.getOrDefault("interest", user.interest);
        return ok("修改成功", null);
    }

    /** picType 1: the file replaces the avatar; picType 2: the files are added to the photo wall. */
    private Object upload(Request r) throws ApiException {
        User user = user(r);
        for (Part part : r.files) {
            if ("1".equals(r.get("picType"))) {
                user.userPicId = store.addPic(part.data);
            } else {
                user.lifePicIds.add(store.addPic(part.data));
            }
        }
        return ok("上传成功", null);
    }
}
