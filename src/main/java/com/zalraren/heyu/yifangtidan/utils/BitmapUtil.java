/*
 * Shrinks a photo by decoding it at a reduced power-of-two sample size, re-encoding it as JPEG at
 * quality 60, and writing it into a yifangtidan folder under the public Pictures directory, whose
 * path is returned.
 */
package com.zalraren.heyu.yifangtidan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩 压缩后的图片保存在相册目录 yifangtidan 下
 */
public class BitmapUtil {

    /**
     * 压缩图片(质量60)保存为 相册目录/small_文件名 返回该路径
     */
    public static String toSmall(String photoPath) {
        File f = new File(photoPath);
        // The name is fixed per source file, so compressing the same photo again overwrites the
        // earlier small_ file.
        File small = new File(getAlbumDir(), "small_" + f.getName());
        try {
            Bitmap bm = getSmallBitmap(photoPath);
            FileOutputStream fos = new FileOutputStream(small);
            bm.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return small.getPath();
    }

    /**
     * 按 480x800 缩小采样读取图片
     */
    public static Bitmap getSmallBitmap(String photoPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(photoPath, options);
        int inSampleSize = 1;
        // The sample size doubles while the halved result stays at least 480 wide and 800 high:
        // 3000x4000 goes 1, 2, 4 (750x1000) and stops there, since 3000/8 = 375 < 480.
        while (options.outWidth / (inSampleSize * 2) >= 480 && options.outHeight / (inSampleSize * 2) >= 800) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(photoPath, options);
    }

    /**
     * 相册目录 不存在时创建
     */
    public static File getAlbumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "yifangtidan");
        dir.mkdirs();
        return dir;
    }
}
