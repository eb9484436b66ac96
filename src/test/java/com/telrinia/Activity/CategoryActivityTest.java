/*
 * Drives Category_activity under Robolectric the way a user would. The tests click buttons, answer
 * the picker and crop screens with real files and results, and tap list rows with touch events;
 * then they check layer pixels, visibility and the static hand-over fields. The helpers must be
 * chained in order: a click that starts a picker is followed by pick, and a pick of a readable
 * file is followed by confirmCrop, because each one takes the next activity started for a result.
 * Every photo is a solid-colour PNG, so any one pixel tells which photo a layer shows.
 */
package com.telrinia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.photoapp.doubleexplosure.R;
import com.telrinia.adapter.EffectAdapter;
import com.telrinia.adapter.ThumbnailAdapter;
import com.telrinia.data.SharedImages;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Native graphics mode makes bitmaps hold real pixels, so getPixel and the blend results can be
 * compared exactly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryActivityTest {
    /**
     * The channels differ in both directions between the two colours, so DARKEN (per-channel
     * minimum) gives (0x20, 0x40, 0x20), LIGHTEN (maximum) gives (0x80, 0x60, 0xA0), and neither
     * equals an input.
     */
    private static final int BACK_COLOUR = Color.rgb(0x80, 0x40, 0x20);
    private static final int FRONT_COLOUR = Color.rgb(0x20, 0x60, 0xA0);

    static Category_activity open(int classicId, String title) {
        // The extras carry the category chosen on the home screen, passed as a button id and a
        // title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Category_activity.class)
                .putExtra("classic_id", classicId).putExtra("action_title", title);
        // setup runs create, start and resume; idling the main looper then runs any work the
        // activity posted.
        Category_activity activity = Robolectric.buildActivity(Category_activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Uri writeImage(File dir, int colour) throws IOException {
        // A 64×64 image filled with one colour; createTempFile gives each call its own file name.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        dir.mkdirs();
        File file = File.createTempFile("photo", ".png", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Uri privateImage(int colour) throws IOException {
        // The app's private files folder; unlike external storage, a pick from here starts no
        // permission request.
        return writeImage(RuntimeEnvironment.getApplication().getFilesDir(), colour);
    }

    /** Plays the picker's part: it returns the image for the request that the last tap made. */
    static void pick(Activity activity, Uri image) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // Returns RESULT_OK with the chosen Uri as the data, as a picker would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** Runs the crop screen that the activity started, confirms it and hands its result back. */
    static void confirmCrop(Activity activity) {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The crop screen uses request code 203, distinct from the picker's 200.
        assertEquals(203, crop.requestCode);
        // Runs the library's real crop screen on the exact intent the activity built, so the crop
        // options are exercised too.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        // This relies on the second child of the crop screen's content layout being the confirm
        // control; if that layout changes, the click hits something else.
        content.getChildAt(1).performClick();
        // The crop screen's own result code and intent are passed back unchanged, so a failing
        // crop would surface here.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    static int colourOf(ImageView view) {
        // Needs the layer to hold a BitmapDrawable; on a solid image, pixel (10, 10) matches every
        // other pixel.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10);
    }

    /** A real tap, down and up, at the middle of the view, sent through the RecyclerView. */
    static void tap(RecyclerView list, View child) {
        float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap rather than a drag; the list's own
        // touch handling then turns it into a row click.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View rowNamed(RecyclerView list, String name) {
        // Only rows currently attached are searched; a row scrolled out of view gives the
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.effect_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row named " + name);
    }

    /** Classic: panel 1 fills the back layer, panel 2 the front one, each with its thumbnail and label. */
    static Category_activity classicWithBothPhotos() throws IOException {
        // The Classic category is opened with the backg_btn id.
        Category_activity activity = open(R.id.backg_btn, "Classic");
        activity.findViewById(R.id.class_add_photo).performClick();
        pick(activity, privateImage(BACK_COLOUR));
        confirmCrop(activity);
        activity.findViewById(R.id.class_add_photo2).performClick();
        pick(activity, privateImage(FRONT_COLOUR));
        confirmCrop(activity);
        // Lets posted updates from the second crop finish before the caller checks the layers.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void classicPanelsPickAndCropIntoBackAndFrontLayers() throws IOException {
        // Each photo must appear both in its layer and in its panel thumbnail, and its adjust
        // label must become visible.
        Category_activity activity = classicWithBothPhotos();

        assertEquals(BACK_COLOUR, colourOf(activity.findViewById(R.id.image_back)));
        assertEquals(BACK_COLOUR, colourOf(activity.findViewById(R.id.back_image_btn1)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_image_btn1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adjust_text1).getVisibility());
        assertEquals(FRONT_COLOUR, colourOf(activity.findViewById(R.id.image_front)));
        assertEquals(FRONT_COLOUR, colourOf(activity.findViewById(R.id.front_image_btn2)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adjust_text2).getVisibility());
    }

    /** The permission request is the only screen started: the crop waits for the answer. */
    static void assertNoCropYet(Activity activity) {
        // The first activity started for a result must be the system permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Nothing else has been started, so the crop was held back.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Picks a file under external storage into the back layer, which needs the read permission first. */
    static ShadowActivity.PermissionsRequest pickNeedingReadPermission(Category_activity activity) throws IOException {
        activity.findViewById(R.id.class_add_photo).performClick();
        // A file under external storage, so the activity must request read access before it can
        // crop.
        pick(activity, writeImage(Environment.getExternalStorageDirectory(), BACK_COLOUR));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertNoCropYet(activity);
        return request;
    }

    @Test
    public void readPermissionIsAskedFirstAndTheCropFollowsAGrant() throws IOException {
        Category_activity activity = open(R.id.backg_btn, "Classic");
        ShadowActivity.PermissionsRequest request = pickNeedingReadPermission(activity);
        // Delivers the user's answer straight to the activity's callback; a grant must then start
        // the crop.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        confirmCrop(activity);
        assertEquals(BACK_COLOUR, colourOf(activity.findViewById(R.id.image_back)));
    }

    @Test
    public void deniedReadPermissionCancelsTheCrop() throws IOException {
        Category_activity activity = open(R.id.backg_btn, "Classic");
        ShadowActivity.PermissionsRequest request = pickNeedingReadPermission(activity);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows this exact message and starts no crop.
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledCropLeavesTheLayersAsTheyWere() throws IOException {
        Category_activity activity = open(R.id.backg_btn, "Classic");
        activity.findViewById(R.id.class_add_photo).performClick();
        pick(activity, privateImage(BACK_COLOUR));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled crop returns no data, and the layer must stay empty with its thumbnail still
        // hidden.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertNull(((ImageView) activity.findViewById(R.id.image_back)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.back_image_btn1).getVisibility());
    }

    @Test
    public void otherCategoryAddPhotoFillsTheFrontLayer() throws IOException {
        // Outside Classic, the single add-photo button goes to the front layer.
        Category_activity activity = open(R.id.cloud_btn, "Cloud");
        activity.findViewById(R.id.categ_add_photo).performClick();
        pick(activity, privateImage(FRONT_COLOUR));
        confirmCrop(activity);
        assertEquals(FRONT_COLOUR, colourOf(activity.findViewById(R.id.image_front)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adjust_text2).getVisibility());
    }

    @Test
    public void frameListPutsItsImageInTheBackLayerAndEntryZeroPicks() {
        // The Scenery category opens with the animal_btn id; its frame list has 11 entries.
        Category_activity activity = open(R.id.animal_btn, "Scenery");
        RecyclerView frames = activity.findViewById(R.id.frame_recycler);
        activity.findViewById(R.id.categ_add_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertEquals(11, frames.getAdapter().getItemCount());

        // A tap on entry 3 puts that bundled drawable straight into the back layer, with no
        // picker.
        tap(frames, frames.getLayoutManager().findViewByPosition(3));
        ImageView back = activity.findViewById(R.id.image_back);
        assertEquals(R.drawable.scen3, shadowOf(back.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_image_btn1).getVisibility());

        // Entry 0 starts the picker instead; the content Uri points at nothing, and the test
        // checks only the slot left pending, not any crop.
        tap(frames, frames.getLayoutManager().findViewByPosition(0));
        pick(activity, Uri.parse("content://media/external/images/1"));
        assertEquals(3, Category_activity.pendingPickSlot);

        // A second click on the same button hides the list again.
        activity.findViewById(R.id.categ_add_frame).performClick();
        assertEquals(View.GONE, frames.getVisibility());
    }

    @Test
    public void eachListAdapterKeepsItsOwnList() {
        Context context = RuntimeEnvironment.getApplication();
        // A second adapter built with a longer list must not change the first one's count, so each
        // list is held per instance.
        ThumbnailAdapter frames = new ThumbnailAdapter(context, new ArrayList<>(Arrays.asList(R.drawable.one1)));
        new ThumbnailAdapter(context, new ArrayList<>(Arrays.asList(R.drawable.one1, R.drawable.two2)));
        assertEquals(1, frames.getItemCount());

        EffectAdapter modes = new EffectAdapter(context, new ArrayList<>(Arrays.asList("NORMAL")));
        new EffectAdapter(context, new ArrayList<>(Arrays.asList("NORMAL", "DARKEN")));
        assertEquals(1, modes.getItemCount());
    }

    @Test
    public void classicHasNoFrameList() {
        // In Classic the frame button never shows the list.
        Category_activity activity = open(R.id.backg_btn, "Classic");
        activity.findViewById(R.id.categ_add_frame).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.frame_recycler).getVisibility());
    }

    @Test
    public void adjustingRotatesFlipsFadesAndRepicksTheSelectedLayer() throws IOException {
        Category_activity activity = classicWithBothPhotos();
        ImageView back = activity.findViewById(R.id.image_back);
        ImageView front = activity.findViewById(R.id.image_front);

        // adjust_text1 selects the back layer and shows the edit panel.
        activity.findViewById(R.id.adjust_text1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_edit).getVisibility());
        // Rotation and flip go to the selected layer only: 90° around Z, 180° around Y, and the
        // front layer stays at 0.
        activity.findViewById(R.id.rotate_btn2).performClick();
        activity.findViewById(R.id.flip_btn).performClick();
        assertEquals(90f, back.getRotation(), 0f);
        assertEquals(180f, back.getRotationY(), 0f);
        assertEquals(0f, front.getRotation(), 0f);

        activity.findViewById(R.id.opasity_photo_btn).performClick();
        SeekBar backOpacity = activity.findViewById(R.id.seekbar_opacity);
        assertEquals(View.VISIBLE, backOpacity.getVisibility());
        // Progress 51 out of 255 gives alpha 51 / 255 = 0.2.
        backOpacity.setProgress(51);
        assertEquals(0.2f, back.getAlpha(), 0.001f);
        // The opacity button toggles its bar, so a second click hides it.
        activity.findViewById(R.id.opasity_photo_btn).performClick();
        assertEquals(View.GONE, backOpacity.getVisibility());

        // Picking again replaces the photo in the selected layer.
        activity.findViewById(R.id.edit_photo_btn).performClick();
        pick(activity, privateImage(Color.GREEN));
        confirmCrop(activity);
        assertEquals(Color.GREEN, colourOf(back));

        // Selecting the front layer moves the rotate and opacity controls to it; its opacity bar
        // is a separate SeekBar.
        activity.findViewById(R.id.adjust_text2).performClick();
        activity.findViewById(R.id.rotate_btn2).performClick();
        assertEquals(90f, front.getRotation(), 0f);
        activity.findViewById(R.id.opasity_photo_btn).performClick();
        SeekBar frontOpacity = activity.findViewById(R.id.seekbar_opacity1);
        assertEquals(View.VISIBLE, frontOpacity.getVisibility());
        // Full progress, 255, gives alpha 1.
        frontOpacity.setProgress(255);
        assertEquals(1f, front.getAlpha(), 0.001f);
    }

    @Test
    public void editingTheBackLayerOutsideClassicOpensTheFrameList() {
        // Outside Classic, editing the back layer opens the frame list and starts no picker.
        Category_activity activity = open(R.id.galaxy_btn, "Galaxy");
        activity.findViewById(R.id.adjust_text1).performClick();
        activity.findViewById(R.id.edit_photo_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_recycler).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.findViewById(R.id.adjust_text2).performClick();
        // Editing the front layer does start a picker, and slot 4 is left pending rather than 3.
        activity.findViewById(R.id.edit_photo_btn).performClick();
        pick(activity, Uri.parse("content://media/external/images/2"));
        assertEquals(4, Category_activity.pendingPickSlot);
    }

    @Test
    public void eachBlendEntryAppliesTheModeItNames() throws IOException {
        Category_activity activity = classicWithBothPhotos();
        ImageView blend = activity.findViewById(R.id.image_blend);
        RecyclerView modes = activity.findViewById(R.id.effect_recycler);
        activity.findViewById(R.id.adjust_text1).performClick();
        // The effect button shows the blend-mode list; idling lets it lay out its rows before they
        // are tapped.
        activity.findViewById(R.id.effect_photo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        tap(modes, rowNamed(modes, "DARKEN"));
        assertEquals(View.VISIBLE, blend.getVisibility());
        // DARKEN over BACK_COLOUR and FRONT_COLOUR gives the per-channel minimum.
        assertEquals(Color.rgb(0x20, 0x40, 0x20), colourOf(blend));
        tap(modes, rowNamed(modes, "LIGHTEN"));
        assertEquals(Color.rgb(0x80, 0x60, 0xA0), colourOf(blend));
        // NORMAL hides the blend layer instead of drawing it.
        tap(modes, rowNamed(modes, "NORMAL"));
        assertEquals(View.GONE, blend.getVisibility());

        activity.findViewById(R.id.effect_photo_btn).performClick();
        assertEquals(View.GONE, modes.getVisibility());
    }

    @Test
    public void blendWithNoPhotosIsHarmless() {
        Category_activity activity = open(R.id.backg_btn, "Classic");
        RecyclerView modes = activity.findViewById(R.id.effect_recycler);
        activity.findViewById(R.id.effect_photo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With both layers empty, tapping a blend mode must not throw; the assertion only confirms
        // the test got past the tap.
        tap(modes, rowNamed(modes, "DARKEN"));
        assertNotNull(activity.findViewById(R.id.image_blend));
    }

    @Test
    public void everyBlendRowShowsItsOwnNameAlsoWhenBoundAgain() {
        Category_activity activity = open(R.id.backg_btn, "Classic");
        RecyclerView modes = activity.findViewById(R.id.effect_recycler);
        activity.findViewById(R.id.effect_photo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Forces every row to be bound again, so labels must come from the row's position, not
        // from earlier state.
        modes.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        // The expected labels, in adapter order.
        String[] names = {"NORMAL", "DARKEN", "MULTIPLY", "ADD", "DST", "LIGHTEN", "OVERLAY", "SCREEN"};
        for (int i = 0; i < modes.getChildCount(); i++) {
            View row = modes.getChildAt(i);
            assertEquals(names[modes.getChildAdapterPosition(row)],
                    ((TextView) row.findViewById(R.id.effect_name)).getText().toString());
        }
    }

    @Test
    public void nextSnapshotsTheLayersIntoTheFilterScreen() throws IOException {
        Category_activity activity = classicWithBothPhotos();
        // The next arrow must copy the layered view into SharedImages.sharedBitmap and start
        // Filter_activity.
        activity.findViewById(R.id.rightarrow_btn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Filter_activity.class.getName(), next.getComponent().getClassName());
        Bitmap snapshot = SharedImages.sharedBitmap;
        View container = activity.findViewById(R.id.relative_image);
        // The snapshot is as wide as the image container, and the container is square.
        assertEquals(container.getWidth(), snapshot.getWidth());
        assertEquals(container.getWidth(), container.getHeight());
        Filter_activity filter = Robolectric.buildActivity(Filter_activity.class, next).setup().get();
        ImageView shown = filter.findViewById(R.id.filters_image);
        // The filter screen shows the very same Bitmap object, not a copy.
        assertSame(snapshot, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        // The back button finishes the activity.
        activity.findViewById(R.id.category_back).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
