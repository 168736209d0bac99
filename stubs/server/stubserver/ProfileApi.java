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

import static stubserver.YifangServer.ok;

class ProfileApi {

    static final String UPDATE_BASIC_INFO = "me/updateBasicInfo";
    static final String UPDATE_EXTEND_INFO = "me/updateExtendInfo";
    static final String UPLOAD_USER_PIC = "me/uploadUserPic";
    static final String DELETE_USER_PIC = "me/deleteUserPic";

    /** The photo wall holds at most this many life photos. */
    static final int MAX_LIFE_PICS = 9;

    private final Store store;

    private ProfileApi(YifangServer server) {
        this.store = server.store;
    }

    static void register(YifangServer server) {
        final ProfileApi api = new ProfileApi(server);
        server.route(UPDATE_BASIC_INFO, r -> api.basicInfo(r));
        server.route(UPDATE_EXTEND_INFO, r -> api.extendInfo(r));
        server.route(UPLOAD_USER_PIC, r -> api.upload(r));
        server.route(DELETE_USER_PIC, r -> api.deletePic(r));
    }

    /** name or sex. */
    private Object basicInfo(Request r) throws ApiException {
        User user = OrderApi.user(store, r);
        String name = r.get("name");
        if (name != null) {
            if (name.trim().isEmpty() || name.trim().length() > 5) {
                throw new ApiException(2, "姓名为1到5个字");
            }
            user.name = name.trim();
        }
        if (r.get("sex") != null) {
            int sex = r.getInt("sex", -1);
            if (sex != 0 && sex != 1) {
                throw new ApiException(2, "性别有误");
            }
            user.sex = sex;
        }
        return ok("修改成功", null);
    }

    /** constellation, mainBusiness, introduction or interest. */
    private Object extendInfo(Request r) throws ApiException {
        User user = OrderApi.user(store, r);
        if (r.get("constellation") != null) {
            user.constellation = r.get("constellation");
        }
        if (r.get("mainBusiness") != null) {
            user.mainBusiness = r.get("mainBusiness");
        }
        if (r.get("introduction") != null) {
            user.introduction = r.get("introduction");
        }
        if (r.get("interest") != null) {
            user.interest = r.get("interest");
        }
        return ok("修改成功", null);
    }

    /** picType 1: the files replace the avatar; picType 2: they are added to the photo wall. */
    private Object upload(Request r) throws ApiException {
        User user = OrderApi.user(store, r);
        if (r.files.isEmpty()) {
            throw new ApiException(2, "请选择图片");
        }
        if ("1".equals(r.get("picType"))) {
            for (Part part : r.files) {
                user.userPicId = store.addPic(part.data);
            }
        } else if ("2".equals(r.get("picType"))) {
            if (user.lifePicIds.size() + r.files.size() > MAX_LIFE_PICS) {
                throw new ApiException(3, "最多上传" + MAX_LIFE_PICS + "张生活照片");
            }
            for (Part part : r.files) {
                user.lifePicIds.add(store.addPic(part.data));
            }
        } else {
            throw new ApiException(4, "图片类型有误");
        }
        return ok("上传成功", null);
    }

    private Object deletePic(Request r) throws ApiException {
        User user = OrderApi.user(store, r);
        Integer id = r.getInt("userPicId", -1);
        if (!user.lifePicIds.remove(id)) {
            throw new ApiException(2, "照片不存在");
        }
        return ok("删除成功", null);
    }
}
