/*
 * Loads URLs into image views through Universal Image Loader, whose global loader is set up once
 * with default settings when the helper is first fetched.
 */
package com.telnotix.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images from URLs through Universal Image Loader, set up on first use.
 */
public class ImageHelper {
    private static ImageHelper instance;

    public static ImageHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the global loader from holding on to an activity.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
            instance = new ImageHelper();
        }
        return instance;
    }

    public void displayImage(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
