/*
 * Application subclass whose onCreate runs before any activity in the process, so the shared
 * ImageLoader singleton is configured with default settings before the first screen asks it for an
 * image.
 */
package com.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises Universal Image Loader once: the screens call displayImage, which needs it.
 */
public class HappyMilkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
