package com.zalraren.heyu.yifangtidan.viewgalleryfinal;

import android.app.Activity;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

/**
 * Sets up GalleryFinal for the app and makes the options of one picker call: at most maxSize
 * pictures, and with crop a square crop (used for the avatar).
 */
public class YifangGalleryFinal {

    private FunctionConfig functionConfig;

    /**
     * Without a square crop.
     */
    public YifangGalleryFinal(Activity activity, int maxSize) {
        this(activity, maxSize, false);
    }

    public YifangGalleryFinal(Activity activity, int maxSize, boolean crop) {
        // No screen initialises GalleryFinal itself, so every config made here does.
        GalleryFinal.init(activity);
        // The config shapes only the picker call it is handed to; maxSize caps how many pictures
        // can be chosen.
        functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(maxSize)
                .setCropSquare(crop)
                .build();
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }
}
