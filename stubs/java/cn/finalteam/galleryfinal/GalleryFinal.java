// Stands in for cn.finalteam.galleryfinal.GalleryFinal (GalleryFinal library, served by no
// registry): take a picture with the device's camera, pick pictures on the device, or crop one,
// and hand the files back to a callback on the main thread with the caller's request code. Only
// what the app calls, written from its callers; init(Context) is called once before the others.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    static final String EXTRA_ACTION = "action";
    static final String EXTRA_REQUEST_CODE = "requestCode";
    static final String EXTRA_MAX_SIZE = "maxSize";
    static final int ACTION_CAMERA = 1;
    static final int ACTION_GALLERY = 2;

    private static Context context;
    // The callback of the GalleryFinalActivity started last.
    private static OnHanlderResultCallback callback;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(Context context) {
        GalleryFinal.context = context.getApplicationContext();
    }

    /** Takes one picture with the device's camera app. */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        start(ACTION_CAMERA, requestCode, 1, callback);
    }

    /** Lets the user pick one picture on the device. */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        start(ACTION_GALLERY, requestCode, 1, callback);
    }

    /** Lets the user pick up to config's maximum of pictures on the device. */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        start(ACTION_GALLERY, requestCode, config.getMaxSize(), callback);
    }

    /**
     * Writes the centre square of photoPath (or the whole picture, if config does not ask for a
     * square) to a new JPEG file, and hands that file back.
     */
    public static void openCrop(final int requestCode, FunctionConfig config, String photoPath, final OnHanlderResultCallback callback) {
        final List<PhotoInfo> result = new ArrayList<>();
        Bitmap source = decode(photoPath);
        if (source != null) {
            int width = source.getWidth();
            int height = source.getHeight();
            if (config.isCropSquare()) {
                width = Math.min(width, height);
                height = width;
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            File file = newPictureFile("CROP_");
            try {
                FileOutputStream out = new FileOutputStream(file);
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPhotoPath(file.getAbsolutePath());
                result.add(photoInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isEmpty()) {
                    callback.onHanlderFailure(requestCode, "裁剪图片失败");
                } else {
                    callback.onHanlderSuccess(requestCode, result);
                }
            }
        });
    }

    // A new file for a picture under the app's external pictures dir.
    static File newPictureFile(String prefix) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /** Hands the result (or the error; nothing when cancelled) to the callback. */
    static void deliver(int requestCode, List<PhotoInfo> resultList, String errorMsg) {
        if (resultList != null) {
            callback.onHanlderSuccess(requestCode, resultList);
        } else if (errorMsg != null) {
            callback.onHanlderFailure(requestCode, errorMsg);
        }
    }

    private static void start(int action, int requestCode, int maxSize, OnHanlderResultCallback callback) {
        GalleryFinal.callback = callback;
        Intent intent = new Intent(context, GalleryFinalActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Decodes the picture scaled down by powers of two to at most 2048 pixels a side.
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
