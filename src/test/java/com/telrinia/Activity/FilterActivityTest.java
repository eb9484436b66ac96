/*
 * Robolectric tests of Filter_activity that start it on a 100×100 snapshot and drive it through
 * real touch gestures. The tests check the filter strip, stickers, saving, the banner and the back
 * button. @Before puts the snapshot in the static SharedImages.sharedBitmap and only then builds
 * the activity. It then drains the main looper so work posted during setup has run before any test
 * looks at the views. touch and tapItem build full down/move/up sequences, and matrixOf turns a
 * view's color filter into its 20 floats. The tests compare those arrays rather than filter
 * objects.
 */
package com.telrinia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.photoapp.doubleexplosure.R;
import com.photoapp.doubleexplosure.utils.AppConfig;
import com.photoapp.doubleexplosure.view.HorizontalListView;
import com.photoapp.doubleexplosure.view.StickerView;
import com.telrinia.data.SharedImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {
    /**
     * Rebuilt for every test by openWithSnapshot, so no test sees another's stickers, filter or
     * saved state.
     */
    private Filter_activity activity;

    @Before
    public void openWithSnapshot() {
        Bitmap snapshot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        snapshot.eraseColor(Color.rgb(0x40, 0x80, 0xC0));
        // Must be assigned before setupActivity: the first test asserts the photo shows this exact
        // object, not a copy.
        SharedImages.sharedBitmap = snapshot;
        // Glide keeps the application of the test that first used it; each test starts it afresh.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        activity = Robolectric.setupActivity(Filter_activity.class);
        // Runs what setup posted to the main looper; without it the lists may have no children
        // yet.
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper; it does not move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a gesture to the view as the window would: down, the moves, then up, at these points. */
    private static void touch(ViewGroup target, float... points) {
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            // Points come as x,y pairs, so i steps by 2. With a single pair, i == 0 wins and only
            // a DOWN is sent, never an UP; every caller passes at least two pairs.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart. For four pairs, that is DOWN at start, MOVE at +20 and +40,
            // and UP at +60.
            target.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10L, action, points[i], points[i + 1], 0));
        }
        idle();
    }

    private static void tapItem(HorizontalListView list, int position) {
        View item = list.getChildAt(position);
        // Both pairs sit 5 px inside the item's left edge, so the gesture is a tap in place.
        // Subtracting scrollX turns the item's position in the content into a point on the strip.
        // With left 600 and scrollX 420 the tap lands at x 185. This assumes child index equals
        // entry position, which the child counts asserted below support.
        touch(list, item.getLeft() - list.getScrollX() + 5f, 5f, item.getLeft() - list.getScrollX() + 5f, 5f);
    }

    /**
     * A null filter or one that is not a ColorMatrixColorFilter fails the test with an exception
     * rather than an assertion message.
     */
    private static float[] matrixOf(ColorFilter filter) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(matrix);
        return matrix.getArray();
    }

    private static float[] thumbnailMatrix(HorizontalListView filters, int position) {
        // The thumbnail is the ImageView with id img inside the entry; its filter is what the
        // entry promises.
        return matrixOf(((ImageView) filters.getChildAt(position).findViewById(R.id.img)).getColorFilter());
    }

    @Test
    public void eachFilterEntryAppliesTheFilterItsThumbnailShows() {
        HorizontalListView filters = activity.findViewById(R.id.effect_list);
        ImageView photo = activity.findViewById(R.id.filters_image);
        assertSame(SharedImages.sharedBitmap, ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap());
        activity.findViewById(R.id.filters_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, filters.getVisibility());
        // The strip holds 19 filter entries, all laid out as children at once.
        assertEquals(19, filters.getChildCount());

        tapItem(filters, 2);
        float[] applied = matrixOf(photo.getColorFilter());
        assertTrue(Arrays.equals(thumbnailMatrix(filters, 2), applied));
        tapItem(filters, 0);
        assertTrue(Arrays.equals(thumbnailMatrix(filters, 0), matrixOf(photo.getColorFilter())));
        // Proves the photo's filter changed from entry 2's rather than merely matching entry 0 by
        // chance.
        assertFalse(Arrays.equals(applied, matrixOf(photo.getColorFilter())));

        // The same button toggles the strip: a second press hides it.
        activity.findViewById(R.id.filters_btn).performClick();
        assertEquals(View.GONE, filters.getVisibility());
    }

    @Test
    public void filterStripScrollsToItsLastEntry() {
        HorizontalListView filters = activity.findViewById(R.id.effect_list);
        ImageView photo = activity.findViewById(R.id.filters_image);
        activity.findViewById(R.id.filters_btn).performClick();
        idle();
        float y = filters.getHeight() / 2f;
        // The drag starts 10 px from the right edge and runs to 5000 px past the left. The strip
        // must stop at its end: a last entry ending at 1900 in a 480-wide strip gives scrollX
        // 1420.
        touch(filters, filters.getWidth() - 10f, y, filters.getWidth() / 2f, y, -5000f, y, -5000f, y);
        assertEquals(filters.getChildAt(18).getRight() - filters.getWidth(), filters.getScrollX());

        // tapItem subtracts the scroll, so entry 18 is hit where it now shows on screen.
        tapItem(filters, 18);
        assertTrue(Arrays.equals(thumbnailMatrix(filters, 18), matrixOf(photo.getColorFilter())));
    }

    @Test
    public void stickersAreAddedSelectedDraggedAndRemoved() {
        RelativeLayout canvas = activity.findViewById(R.id.filt_reative_img);
        HorizontalListView stickers = activity.findViewById(R.id.sticker_list);
        activity.findViewById(R.id.stickers_btn).performClick();
        idle();
        // The sticker strip holds 29 entries.
        assertEquals(29, stickers.getChildCount());
        tapItem(stickers, 0);
        assertEquals(View.GONE, stickers.getVisibility());
        // The test expects each new sticker to be appended to the canvas after child 0, so the
        // first is child 1 and the second child 2.
        StickerView first = (StickerView) canvas.getChildAt(1);
        assertSame(first, activity.activeSticker);

        activity.findViewById(R.id.stickers_btn).performClick();
        idle();
        tapItem(stickers, 3);
        idle();
        StickerView second = (StickerView) canvas.getChildAt(2);
        assertSame(second, activity.activeSticker);

        // Both are centred; the image's top-left corner holds the delete control in edit mode.
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        Bitmap image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.s1);
        // Both stickers are centred, so the corner is the centre minus half of s1's decoded size.
        // On a 400×600 canvas, a 100×80 image puts it at (150, 260).
        float cornerX = cx - image.getWidth() / 2f, cornerY = cy - image.getHeight() / 2f;

        // Dragging the second one moves it away: the centre now holds only the first one.
        touch(canvas, cx, cy, cx + 50, cy + 50, cx + 100, cy + 100, cx + 100, cy + 100);
        assertSame(second, activity.activeSticker);
        touch(canvas, cx, cy, cx, cy);
        assertSame(first, activity.activeSticker);
        touch(canvas, cx + 100, cy + 100, cx + 100, cy + 100);
        assertSame(second, activity.activeSticker);

        // The first one is not in edit mode: a touch on its corner selects it, the next removes it.
        touch(canvas, cornerX, cornerY, cornerX, cornerY);
        // One touch on the corner of a sticker that is not in edit mode only selects it; nothing
        // is removed.
        assertSame(first, canvas.getChildAt(1));
        assertSame(first, activity.activeSticker);
        touch(canvas, cornerX, cornerY, cornerX, cornerY);
        // The canvas drops from three children to two, and the second sticker moves down to index
        // 1.
        assertEquals(2, canvas.getChildCount());
        assertSame(second, canvas.getChildAt(1));

        // A tap on the empty canvas ends editing, so the second one's corner selects it again.
        touch(canvas, 5f, 5f, 5f, 5f);
        // The second sticker's corner moved with it, hence the +100 offsets. The first touch
        // selects it and the next removes it.
        touch(canvas, cornerX + 100, cornerY + 100, cornerX + 100, cornerY + 100);
        assertEquals(2, canvas.getChildCount());
        touch(canvas, cornerX + 100, cornerY + 100, cornerX + 100, cornerY + 100);
        assertEquals(1, canvas.getChildCount());
    }

    @Test
    public void saveWritesTheJpegScansItAndOpensShare() {
        // No idle follows the click: the test expects the file, broadcast and next activity to
        // exist when performClick returns.
        activity.findViewById(R.id.filt_save_btn).performClick();

        File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // Eight digits, an underscore, six digits, then .jpeg.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        assertEquals(saved[0], SharedImages.finalImageFile);
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        View canvas = activity.findViewById(R.id.filt_reative_img);
        // The saved width equals the canvas view's width, not the snapshot's 100 px, so the canvas
        // is what gets rendered.
        assertEquals(canvas.getWidth(), written.getWidth());

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The media scan must be the last broadcast sent, and it must name the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertNotNull(SharedImages.finalBitmap);
        assertEquals(Share_activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndStays() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        // A plain file with the folder's name keeps the folder from being made, so the write
        // fails.
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.filt_save_btn).performClick();

        assertEquals("The image could not be saved", ShadowToast.getTextOfLatestToast());
        // After the failure no activity is started, so the user stays on this screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannerShowsItsImageAndOpensTheStorePage() throws InterruptedException {
        ImageView banner = activity.findViewById(R.id.banner_gif);
        // The banner image loads off the main thread. The loop polls for up to 100 × 50 ms = 5 s,
        // idling each time so the load's result, once posted back, is delivered.
        for (int i = 0; i < 100 && banner.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(banner.getDrawable());

        banner.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + AppConfig.packageName), store.getData());

        // From here, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent. The banner is expected to catch it and toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        banner.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.filt_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
