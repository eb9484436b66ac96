/*
 * Plain static fields with no access control or locking; a screen reads what an earlier screen
 * wrote, so the writer must run first.
 */
package com.telrinia.data;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Static hand-over between the screens: the category chosen on the home screen, the snapshot of
 * the layered photos (Category_activity to Filter_activity) and the saved composite (Filter_activity
 * to Share_activity).
 */
public class SharedImages {
    public static int classicId;
    public static String actionTitle;
    /**
     * Held by reference: Filter_activity shows this very instance.
     */
    public static Bitmap sharedBitmap;
    public static Bitmap finalBitmap;
    /** The JPEG that Filter_activity's save wrote for finalBitmap; Share_activity sends it. */
    public static File finalImageFile;
}
