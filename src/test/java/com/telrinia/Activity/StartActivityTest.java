/*
 * Robolectric tests of Start_activity. One checks that its slideshow alternates two backgrounds on
 * a 3-second timer and stops posting once the activity is destroyed. Others check that storage
 * permissions are requested only when missing and that denial toasts. The last checks that each
 * category button opens Category_activity with its own id and title, which the opened screen
 * shows. The slideshow test reaches into the activity's imageView, handler and slideshowTask, so
 * those must stay visible to tests in this package.
 */
package com.telrinia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.photoapp.doubleexplosure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void homeSlideshowShowsOne1ThenTwo2EveryThreeSeconds() {
        ActivityController<Start_activity> controller = Robolectric.buildActivity(Start_activity.class).setup();
        Start_activity activity = controller.get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Nothing is shown before the first 3-second tick.
        assertNull(activity.imageView.getBackground());

        // idleFor moves the paused clock forward and runs what falls due. One1 appears at 3 s,
        // two2 at 6 s and one1 again at 9 s.
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.one1, shadowOf(activity.imageView.getBackground()).getCreatedFromResId());
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.two2, shadowOf(activity.imageView.getBackground()).getCreatedFromResId());
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.one1, shadowOf(activity.imageView.getBackground()).getCreatedFromResId());

        controller.destroy();
        // After destroy the handler must hold no pending slideshowTask, so the timer cannot touch
        // the destroyed activity's view.
        assertFalse(activity.handler.hasCallbacks(activity.slideshowTask));
    }

    @Test
    public void storagePermissionIsRequestedAndItsDenialToasts() {
        Start_activity activity = Robolectric.setupActivity(Start_activity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 100, asking for write and then read, in that order.
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[1]);

        // The result is delivered by hand; denying both must show the toast.
        activity.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("No Permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedStoragePermissionIsNotRequested() {
        // Granting both before setup means onCreate finds nothing to ask for.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Start_activity activity = Robolectric.setupActivity(Start_activity.class);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void eachCategoryButtonOpensCategoryWithItsIdAndTitle() {
        int[] buttons = {R.id.backg_btn, R.id.animal_btn, R.id.skycap_btn, R.id.galaxy_btn,
                R.id.cloud_btn, R.id.levita_btn, R.id.text_btn, R.id.artist_btn};
        // buttons and titles are parallel. The classic_id extra is expected to be the pressed
        // button's own view id.
        String[] titles = {"Classic", "Scenery", "Skycaper", "Galaxy", "Cloud", "Levitation", "Text", "Artist"};
        Start_activity activity = Robolectric.setupActivity(Start_activity.class);
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Category_activity.class.getName(), intent.getComponent().getClassName());
            assertEquals(buttons[i], intent.getIntExtra("classic_id", 0));
            assertEquals(titles[i], intent.getStringExtra("action_title"));

            // The category screen is built from the very intent the button sent, and is destroyed
            // each pass so screens do not pile up.
            ActivityController<Category_activity> category = Robolectric.buildActivity(Category_activity.class, intent).setup();
            assertEquals(titles[i], ((TextView) category.get().findViewById(R.id.action_title)).getText().toString());
            category.destroy();
        }
    }
}
