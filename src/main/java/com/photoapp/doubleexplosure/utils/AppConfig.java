/*
 * Holds only constant strings that other screens read statically; none is computed or changed at
 * run time.
 */
package com.photoapp.doubleexplosure.utils;

/**
 * The app's fixed settings: the share text, the folder that saves go to, the package whose store
 * page the banner opens and the banner's image.
 */
public class AppConfig {
    public static final String appName = "Double Exposure";
    public static final String creatorName = "PhotoApp";
    /** Folder under external storage that Filter_activity saves into. */
    public static final String folderName = "DoubleExposure";
    /**
     * Matches the package this file declares, though nothing in the code ties the two together.
     */
    public static final String packageName = "com.photoapp.doubleexplosure";
    /** A bundled image, so the banner needs no network. */
    public static final String bannerGifUrl = "file:///android_asset/banner.png";
}
