/*
 * Robolectric tests of Share_activity, which reads the static SharedImages.finalBitmap and
 * finalImageFile. @Before sets both before any activity is built. The tests check the shown frame
 * and image, the send intents each share button starts, the missing-app toasts, the home and back
 * buttons, and which ad slot shows with and without a network. Started intents are read one at a
 * time with getNextStartedActivity, which removes each one it returns.
 */
package com.telrinia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.photoapp.doubleexplosure.R;
import com.photoapp.doubleexplosure.utils.AppConfig;
import com.telrinia.data.SharedImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * BUTTONS, PACKAGES and NAMES are parallel: index i names one app in all three, so reordering
     * one array alone breaks both share tests.
     */
    private static final int[] BUTTONS = {R.id.iv_whatsapp, R.id.iv_instagram, R.id.iv_facebook};
    private static final String[] PACKAGES = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
    private static final String[] NAMES = {"WhatsApp", "Instagram", "Facebook"};

    @Before
    public void saved() {
        SharedImages.finalBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // The file need not exist; only its file Uri is compared with what the intents carry.
        SharedImages.finalImageFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "20261216_101010.jpeg");
    }

    @Test
    public void showsTheImageAndSendsTheSavedJpegToEachApp() {
        Share_activity activity = Robolectric.setupActivity(Share_activity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.roundFrame).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.simpleFrame).getVisibility());
        ImageView shown = activity.findViewById(R.id.finalimg);
        // The screen must show the very bitmap object from SharedImages.
        assertSame(SharedImages.finalBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        Uri jpeg = Uri.fromFile(SharedImages.finalImageFile);
        for (int i = 0; i < BUTTONS.length; i++) {
            activity.findViewById(BUTTONS[i]).performClick();
            // Each click must start exactly one intent. Popping it here leaves the next iteration
            // reading the next button's intent.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(PACKAGES[i], sent.getPackage());
            assertEquals(jpeg, sent.getParcelableExtra(Intent.EXTRA_STREAM));
            // The text is built from AppConfig, so changing appName or creatorName changes the
            // expected extra.
            assertEquals(AppConfig.appName + " Created By : " + AppConfig.creatorName, sent.getStringExtra(Intent.EXTRA_TEXT));
        }

        activity.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The more button wraps a plain send in a chooser; the wrapped intent travels in
        // EXTRA_INTENT.
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertEquals(jpeg, more.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aMissingAppToastsItsName() {
        // Set before setup so no targeted send resolves; each click must then toast the app's
        // display name instead of starting anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Share_activity activity = Robolectric.setupActivity(Share_activity.class);
        for (int i = 0; i < BUTTONS.length; i++) {
            activity.findViewById(BUTTONS[i]).performClick();
            // The message text is matched verbatim as the activity shows it.
            assertEquals(NAMES[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void homeReturnsToTheHomeScreenAsTheTasksOnlyActivity() {
        Share_activity activity = Robolectric.setupActivity(Share_activity.class);
        activity.findViewById(R.id.home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Start_activity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly these two, so the task is cleared and the home screen becomes
        // its only activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(home.getBooleanExtra("ToHome", false));
        assertTrue(activity.isFinishing());

        // A fresh instance, because the first one is already finishing.
        Share_activity other = Robolectric.setupActivity(Share_activity.class);
        other.findViewById(R.id.ic_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void theAdSlotShowsTheNativeAdOnlyWithANetwork() {
        Share_activity online = Robolectric.setupActivity(Share_activity.class);
        // Robolectric starts with an active network, so the native ad container shows and the
        // banner layout is hidden.
        assertEquals(View.VISIBLE, online.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.banner_layout).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the new instance is expected to swap the two.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Share_activity offline = Robolectric.setupActivity(Share_activity.class);
        assertEquals(View.GONE, offline.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.banner_layout).getVisibility());
    }
}
