/*
 * Builds a two-layer photo composition in a square container from a back image and a front image.
 * Either layer can come from a crop that onActivityResult routes by pendingPickSlot, and the back
 * layer can also come from a bundled drawable tapped in a thumbnail list picked by
 * SharedImages.classicId. The adjust labels set backSelected, and the flip, rotate, edit and
 * opacity controls act on the layer it names. A blend-mode tap composites both layers with a
 * PorterDuff mode into blendImage. The next arrow snapshots the container into
 * SharedImages.sharedBitmap and starts Filter_activity.
 */
package com.telrinia.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.photoapp.doubleexplosure.R;
import com.telrinia.adapter.EffectAdapter;
import com.telrinia.adapter.ThumbnailAdapter;
import com.telrinia.data.SharedImages;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Category_activity extends AppCompatActivity implements View.OnClickListener{

    ImageView backButton;
    TextView titleText;
    TextView backAdjustLabel;
    TextView frontAdjustLabel;
    /**
     * Set only from a crop result for slots 1 or 3. adjust_text2 reads it to decide whether the
     * back label should reappear.
     */
    private Uri backUri;
    /**
     * Decoded from backUri after a back-layer crop and shown in both backImage and backThumb.
     */
    private Bitmap backBitmap;
    ImageView backThumb;
    ImageView frontThumb;
    private Uri frontUri;
    /**
     * Decoded from frontUri after a crop for slots 2 or 4. adjust_text1 tests it for null to
     * decide whether to offer the front label.
     */
    private Bitmap frontBitmap;
    CropImageView cropView;
    ImageView nextButton;
    ImageView editPhotoButton;
    ImageView opacityButton;
    ImageView effectButton;
    ImageView rotateButton;
    ImageView flipButton;
    ImageView backImage;
    public ImageView frontImage;
    /**
     * Shows the composite from blendBitmaps. It is hidden again whenever the back layer changes
     * through the frame list, the NORMAL entry is tapped or an opacity bar opens.
     */
    ImageView blendImage;
    LinearLayout backAddLayout;
    LinearLayout frontAddLayout;
    LinearLayout frameAddLayout;
    LinearLayout photoAddLayout;
    TextView addPhotoText;
    TextView addPhotoHint1;
    TextView addPhotoHint2;
    TextView addFrameLabel;
    LinearLayout editLayout;
    RecyclerView frameRecycler;
    RecyclerView effectRecycler;
    SeekBar backOpacitySeek;
    SeekBar frontOpacitySeek;
    RelativeLayout imageContainer;
    /**
     * Both sides come from the container's measured width in LayoutSizer, so they end up equal.
     * They stay 0 until that posted task runs.
     */
    int canvasWidth;
    int canvasSide;
    /**
     * True when the back layer is the edit target and false for the front. Only the adjust_text1
     * and adjust_text2 taps set it, and flip, rotate, edit, opacity and the seek listener read it
     * as a primitive, so they depend on one of those labels having been tapped first.
     */
    Boolean backSelected;
    /**
     * 0 while the frame list is hidden and 1 while it is shown. Each categ_add_frame tap in a
     * category with a thumbnail list flips it.
     */
    private int frameMenuOpen = 0;
    private int defaultAlpha = 150;
    private int extraState = 0;
    /**
     * One flag serves both seek bars. A tap that opens the selected layer's bar sets it to 1, and
     * the next tap resets it to 0, whichever layer is selected by then.
     */
    private int opacityPanelOpen = 0;
    /**
     * Toggle for the effect list: 0 hidden, 1 shown.
     */
    private int effectPanelOpen = 0;
    /**
     * Last composite returned by blendBitmaps, replaced on each blend tap that yields a bitmap.
     */
    private Bitmap blendedBitmap;
    /**
     * This single listener instance goes to both seek bars. It picks the layer from backSelected
     * at the moment of each change, not from which bar moved.
     */
    SeekBar.OnSeekBarChangeListener opacityListener = new OpacitySeekListener();
    int currentMode = 1;
    /**
     * Becomes true once a bundled back image is applied from the frame list, and nothing here sets
     * it back. adjust_text2 treats it like a set backUri.
     */
    Boolean imageReplaced = false;
    private int modeCode1 = 1;
    private int modeCode2 = 2;
    private int modeCode3 = 3;
    private int modeCode4 = 4;
    /**
     * Eight names whose index is the mode number given to blendBitmaps. Index 0, NORMAL, only
     * hides the composite, and 1 DARKEN through 7 SCREEN match its switch cases.
     */
    ArrayList<String> blendModeNames;
    /**
     * Each category has a pair of eleven-entry drawable lists with galary_btn at index 0. onClick
     * passes the Alt list as the first ThumbnailAdapter argument and the plain list as the second.
     */
    ArrayList<Integer> sceneIds;
    ArrayList<Integer> sceneAltIds;
    ArrayList<Integer> textIds;
    ArrayList<Integer> textAltIds;
    ArrayList<Integer> cloudIds;
    ArrayList<Integer> cloudAltIds;
    ArrayList<Integer> skyIds;
    ArrayList<Integer> skyAltIds;
    ArrayList<Integer> leviIds;
    ArrayList<Integer> leviAltIds;
    ArrayList<Integer> galaxyIds;
    ArrayList<Integer> galaxyAltIds;
    ArrayList<Integer> artistIds;
    ArrayList<Integer> artistAltIds;
    /**
     * Holds a picked URI while READ_EXTERNAL_STORAGE is requested, so onRequestPermissionsResult
     * can resume the crop with it.
     */
    private Uri pendingPermissionUri;
    // Target of the next cropped image: 1 and 3 fill the back image, 2 and 4 the front image.
    public static int pendingPickSlot = 0;

    /**
     * Second step of the pick flow. It takes the URI handed back on the pick result, and
     * onRequestPermissionsResult also calls it once the read permission is granted.
     */
    private void startCrop(Uri imageUri) {
        CropImage.a(imageUri).a(CropImageView.c.ON).a(true).a(this);
    }

    /**
     * Every caller stores pendingPickSlot first, because the crop result that follows is routed to
     * a layer by that value alone.
     */
    private void startCropFromView(View view) {
        CropImage.a(this);
    }

    // Makes the image container square, using its measured width.
    class LayoutSizer implements Runnable {
        @Override
        public void run() {
            canvasWidth = imageContainer.getMeasuredWidth();
            // The width fills both dimensions, so a container measured 1080 pixels wide becomes
            // 1080 by 1080. Run before layout, the measured width would still be 0, which is why
            // onCreate posts this task.
            canvasSide = imageContainer.getMeasuredWidth();
            imageContainer.setLayoutParams(new RelativeLayout.LayoutParams(canvasWidth, canvasSide));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category_activity);
        // getExtras() must be non-null and carry classic_id and action_title. Both are stored in
        // SharedImages statics, and classicId then decides which thumbnail list and which
        // edit-button behaviour the rest of the activity uses. A missing int extra reads as 0,
        // which none of the category ids tested here equal.
        SharedImages.classicId = getIntent().getExtras().getInt("classic_id");
        SharedImages.actionTitle = getIntent().getExtras().getString("action_title");
        cropView = findViewById(R.id.cropImageView);
        frameRecycler = findViewById(R.id.frame_recycler);
        effectRecycler = findViewById(R.id.effect_recycler);
        backOpacitySeek = findViewById(R.id.seekbar_opacity);
        frontOpacitySeek = findViewById(R.id.seekbar_opacity1);
        backButton = findViewById(R.id.category_back);
        addPhotoHint1 = findViewById(R.id.txt_addphoto);
        addPhotoHint2 = findViewById(R.id.addphoto2);
        addFrameLabel = findViewById(R.id.txt_addframe);
        addPhotoText = findViewById(R.id.addphoto);
        titleText = findViewById(R.id.action_title);
        backAdjustLabel = findViewById(R.id.adjust_text1);
        frontAdjustLabel = findViewById(R.id.adjust_text2);
        backThumb = findViewById(R.id.back_image_btn1);
        frontThumb = findViewById(R.id.front_image_btn2);
        nextButton = findViewById(R.id.rightarrow_btn);
        editPhotoButton = findViewById(R.id.edit_photo_btn);
        opacityButton = findViewById(R.id.opasity_photo_btn);
        effectButton = findViewById(R.id.effect_photo_btn);
        rotateButton = findViewById(R.id.rotate_btn2);
        flipButton = findViewById(R.id.flip_btn);
        backImage = findViewById(R.id.image_back);
        frontImage = findViewById(R.id.image_front);
        blendImage = findViewById(R.id.image_blend);
        backAddLayout = findViewById(R.id.class_add_photo);
        frontAddLayout = findViewById(R.id.class_add_photo2);
        frameAddLayout = findViewById(R.id.categ_add_frame);
        photoAddLayout = findViewById(R.id.categ_add_photo);
        editLayout = findViewById(R.id.linear_edit);
        imageContainer = findViewById(R.id.relative_image);
        // Every list, label, seek bar, thumbnail, add-photo area and the crop view start hidden,
        // and later taps reveal them as the user works.
        frameRecycler.setVisibility(View.GONE);
        effectRecycler.setVisibility(View.GONE);
        backAddLayout.setVisibility(View.GONE);
        frontAddLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        backAdjustLabel.setVisibility(View.GONE);
        frontAdjustLabel.setVisibility(View.GONE);
        cropView.setVisibility(View.GONE);
        backOpacitySeek.setVisibility(View.GONE);
        frontOpacitySeek.setVisibility(View.GONE);
        backThumb.setVisibility(View.GONE);
        frontThumb.setVisibility(View.GONE);
        // Every id list must exist before the first categ_add_frame tap passes a pair of them to
        // ThumbnailAdapter, and the blend names before the effect list opens.
        loadBlendModeNames();
        loadSceneIds();
        loadSceneAltIds();
        loadTextIds();
        loadTextAltIds();
        loadCloudIds();
        loadCloudAltIds();
        loadSkyIds();
        loadSkyAltIds();
        loadLeviIds();
        loadLeviAltIds();
        loadGalaxyIds();
        loadGalaxyAltIds();
        loadArtistIds();
        loadArtistAltIds();
        titleText.setText(SharedImages.actionTitle);
        // The backg_btn category starts by offering both add-photo areas and hides the frame and
        // add-photo labels. In that category both layers come from crops through slots 1 and 2,
        // and categ_add_frame has no branch for it.
        if (SharedImages.classicId == R.id.backg_btn) {
            addPhotoHint1.setVisibility(View.VISIBLE);
            addPhotoHint2.setVisibility(View.VISIBLE);
            addFrameLabel.setVisibility(View.GONE);
            addPhotoText.setVisibility(View.GONE);
            backAddLayout.setVisibility(View.VISIBLE);
            frontAddLayout.setVisibility(View.VISIBLE);
        }
        // Every button goes to onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        backAddLayout.setOnClickListener(this);
        frontAddLayout.setOnClickListener(this);
        frameAddLayout.setOnClickListener(this);
        photoAddLayout.setOnClickListener(this);
        backAdjustLabel.setOnClickListener(this);
        frontAdjustLabel.setOnClickListener(this);
        backThumb.setOnClickListener(this);
        frontThumb.setOnClickListener(this);
        editPhotoButton.setOnClickListener(this);
        opacityButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        // Posting defers LayoutSizer until after the first layout pass, when the container's
        // measured width is known.
        imageContainer.post(new LayoutSizer());
        // Both lists share the same tap class and differ only in the callback. FrameTapHandler
        // applies bundled back images and EffectTapHandler applies blend modes.
        frameRecycler.addOnItemTouchListener(new ItemTapListener(getApplicationContext(), new FrameTapHandler()));
        effectRecycler.addOnItemTouchListener(new ItemTapListener(getApplicationContext(), new EffectTapHandler()));
    }

    /**
     * Turns single taps on a RecyclerView child into ItemTapCallback calls that carry the child's
     * adapter position, and never takes the touch stream from the list.
     */
    public static class ItemTapListener implements RecyclerView.OnItemTouchListener {
        GestureDetector gestureDetector;
        private ItemTapCallback tapCallback;

        /**
         * Receives the tapped child view and its adapter position. The handlers here test fixed
         * positions only, so a position that matches none of their checks, such as
         * RecyclerView.NO_POSITION, does nothing.
         */
        public interface ItemTapCallback {
            void onItemTap(View tappedView, int position);
        }

        /**
         * The detector is built from the given context and a TapDetector, and it is fed the events
         * that reach the intercept check below.
         */
        public ItemTapListener(Context context, ItemTapCallback callback) {
            this.tapCallback = callback;
            this.gestureDetector = new GestureDetector(context, new TapDetector());
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // The callback fires only when a child lies under the touch, a callback is set and the
            // detector reports the event handled. TapDetector returns true only from
            // onSingleTapUp, so that is in practice the up event of a single tap.
            if (!(child == null || this.tapCallback == null || !this.gestureDetector.onTouchEvent(motionEvent))) {
                this.tapCallback.onItemTap(child, recyclerView.getChildAdapterPosition(child));
            }
            // Returning false leaves the stream with the RecyclerView, so scrolls and flings still
            // work after a tap has been reported.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        }

        /**
         * Reports a handled gesture only for single-tap-up, which is the result the intercept
         * check above waits for.
         */
        class TapDetector extends GestureDetector.SimpleOnGestureListener {
            TapDetector() {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        }
    }

    /**
     * Applies a tapped frame-list entry to the back layer. Entry 0 starts a crop for slot 3, and
     * entries 1 to 10 load the Integer at the same index of ThumbnailAdapter.secondaryIds into
     * backImage and backThumb.
     */
    class FrameTapHandler implements ItemTapListener.ItemTapCallback {
        @Override
        public void onItemTap(View v, int position) {
            // Entry 0 is galary_btn in every list, so tapping it starts a crop whose result lands
            // on the back layer through slot 3.
            if (position == 0) {
                pendingPickSlot = 3;
                startCropFromView(v);
            }
            // Entries 1 to 10 all run these steps. The composite is hidden because it was built
            // from the old back image. imageReplaced tells adjust_text2 that a back image exists,
            // since backUri and backBitmap keep their earlier values. For example, entry 4 shows
            // secondaryIds.get(4) in both backImage and backThumb.
            if (position == 1) {
                Category_activity.this.imageReplaced = true;
                Category_activity.this.blendImage.setVisibility(View.GONE);
                Category_activity.this.backImage.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
                Category_activity.this.backThumb.setVisibility(View.VISIBLE);
                Category_activity.this.backThumb.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
            }
            if (position == 2) {
                Category_activity.this.imageReplaced = true;
                Category_activity.this.blendImage.setVisibility(View.GONE);
                Category_activity.this.backImage.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
                Category_activity.this.backThumb.setVisibility(View.VISIBLE);
                Category_activity.this.backThumb.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
            }
            // Same steps as entry 1. With eleven entries per list, these branches together cover
            // every index.
            if (position == 3) {
                Category_activity.this.imageReplaced = true;
                Category_activity.this.blendImage.setVisibility(View.GONE);
                Category_activity.this.backImage.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
                Category_activity.this.backThumb.setVisibility(View.VISIBLE);
                Category_activity.this.backThumb.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
            }
            if (position == 4) {
                Category_activity.this.imageReplaced = true;
                Category_activity.this.blendImage.setVisibility(View.GONE);
                Category_activity.this.backImage.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
                Category_activity.this.backThumb.setVisibility(View.VISIBLE);
                Category_activity.this.backThumb.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
            }
            if (position == 5) {
                Category_activity.this.imageReplaced = true;
                Category_activity.this.blendImage.setVisibility(View.GONE);
                Category_activity.this.backImage.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
                Category_activity.this.backThumb.setVisibility(View.VISIBLE);
                Category_activity.this.backThumb.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
            }
            if (position == 6) {
                Category_activity.this.imageReplaced = true;
                Category_activity.this.blendImage.setVisibility(View.GONE);
                Category_activity.this.backImage.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
                Category_activity.this.backThumb.setVisibility(View.VISIBLE);
                Category_activity.this.backThumb.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
            }
            if (position == 7) {
                Category_activity.this.imageReplaced = true;
                Category_activity.this.blendImage.setVisibility(View.GONE);
                Category_activity.this.backImage.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
                Category_activity.this.backThumb.setVisibility(View.VISIBLE);
                Category_activity.this.backThumb.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
            }
            if (position == 8) {
                Category_activity.this.imageReplaced = true;
                Category_activity.this.blendImage.setVisibility(View.GONE);
                Category_activity.this.backImage.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
                Category_activity.this.backThumb.setVisibility(View.VISIBLE);
                Category_activity.this.backThumb.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
            }
            if (position == 9) {
                Category_activity.this.imageReplaced = true;
                Category_activity.this.blendImage.setVisibility(View.GONE);
                Category_activity.this.backImage.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
                Category_activity.this.backThumb.setVisibility(View.VISIBLE);
                Category_activity.this.backThumb.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
            }
            if (position == 10) {
                Category_activity.this.imageReplaced = true;
                Category_activity.this.blendImage.setVisibility(View.GONE);
                Category_activity.this.backImage.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
                Category_activity.this.backThumb.setVisibility(View.VISIBLE);
                Category_activity.this.backThumb.setImageResource(ThumbnailAdapter.secondaryIds.get(position));
            }
        }
    }

    /**
     * Maps seek progress to the view alpha of whichever layer backSelected names.
     */
    class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (Category_activity.this.backSelected) {
                // Alpha is progress divided by 255: progress 255 gives 1.0, 150 gives about 0.59
                // and 0 makes the layer invisible.
                Category_activity.this.backImage.setAlpha(progress / 255.0f);
            }
            // The two checks are complementary, so each change updates exactly one layer.
            if (!Category_activity.this.backSelected) {
                Category_activity.this.frontImage.setAlpha(progress / 255.0f);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Applies a tapped entry of the blend-mode list, whose positions follow blendModeNames.
     */
    class EffectTapHandler implements ItemTapListener.ItemTapCallback {
        @Override
        public void onItemTap(View v, int position) {
            // Entry 0, NORMAL, only hides the composite, so the two layers show through again with
            // no new bitmap built.
            if (position == 0 && Category_activity.this.backImage != null && Category_activity.this.frontImage != null) {
                Category_activity.this.blendImage.setVisibility(View.GONE);
            }
            // Entries 1 to 7 share one path. Both layers need a drawable, whether from a crop or a
            // bundled resource, and the position itself is passed as the blendBitmaps mode. A
            // non-null result replaces blendedBitmap and is shown in blendImage.
            if (position == 1) {
                if (Category_activity.this.backImage.getDrawable() == null || Category_activity.this.frontImage.getDrawable() == null) {
                    Toast.makeText(Category_activity.this.getApplicationContext(), "Select both image!", Toast.LENGTH_SHORT).show();
                } else {
                    Category_activity.this.blendedBitmap = Category_activity.this.blendBitmaps(position);
                    if (Category_activity.this.blendedBitmap != null) {
                        Category_activity.this.blendImage.invalidate();
                        Category_activity.this.blendImage.setVisibility(View.VISIBLE);
                        Category_activity.this.blendImage.setImageBitmap(Category_activity.this.blendedBitmap);
                    } else {
                        Toast.makeText(Category_activity.this.getApplicationContext(), "Something wrong in processing!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Entry 2 gives MULTIPLY, by the same steps as entry 1.
            if (position == 2) {
                if (Category_activity.this.backImage.getDrawable() == null || Category_activity.this.frontImage.getDrawable() == null) {
                    Toast.makeText(Category_activity.this.getApplicationContext(), "Select both image!", Toast.LENGTH_SHORT).show();
                } else {
                    Category_activity.this.blendedBitmap = Category_activity.this.blendBitmaps(position);
                    if (Category_activity.this.blendedBitmap != null) {
                        Category_activity.this.blendImage.invalidate();
                        Category_activity.this.blendImage.setVisibility(View.VISIBLE);
                        Category_activity.this.blendImage.setImageBitmap(Category_activity.this.blendedBitmap);
                    } else {
                        Toast.makeText(Category_activity.this.getApplicationContext(), "Something wrong in processing!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Entry 3 gives ADD, by the same steps.
            if (position == 3) {
                if (Category_activity.this.backImage.getDrawable() == null || Category_activity.this.frontImage.getDrawable() == null) {
                    Toast.makeText(Category_activity.this.getApplicationContext(), "Select both image!", Toast.LENGTH_SHORT).show();
                } else {
                    Category_activity.this.blendedBitmap = Category_activity.this.blendBitmaps(position);
                    if (Category_activity.this.blendedBitmap != null) {
                        Category_activity.this.blendImage.invalidate();
                        Category_activity.this.blendImage.setVisibility(View.VISIBLE);
                        Category_activity.this.blendImage.setImageBitmap(Category_activity.this.blendedBitmap);
                    } else {
                        Toast.makeText(Category_activity.this.getApplicationContext(), "Something wrong in processing!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Entry 4 gives DST, so the composite shows the back layer alone.
            if (position == 4) {
                if (Category_activity.this.backImage.getDrawable() == null || Category_activity.this.frontImage.getDrawable() == null) {
                    Toast.makeText(Category_activity.this.getApplicationContext(), "Select both image!", Toast.LENGTH_SHORT).show();
                } else {
                    Category_activity.this.blendedBitmap = Category_activity.this.blendBitmaps(position);
                    if (Category_activity.this.blendedBitmap != null) {
                        Category_activity.this.blendImage.invalidate();
                        Category_activity.this.blendImage.setVisibility(View.VISIBLE);
                        Category_activity.this.blendImage.setImageBitmap(Category_activity.this.blendedBitmap);
                    } else {
                        Toast.makeText(Category_activity.this.getApplicationContext(), "Something wrong in processing!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Entry 5 gives LIGHTEN.
            if (position == 5) {
                if (Category_activity.this.backImage.getDrawable() == null || Category_activity.this.frontImage.getDrawable() == null) {
                    Toast.makeText(Category_activity.this.getApplicationContext(), "Select both image!", Toast.LENGTH_SHORT).show();
                } else {
                    Category_activity.this.blendedBitmap = Category_activity.this.blendBitmaps(position);
                    if (Category_activity.this.blendedBitmap != null) {
                        Category_activity.this.blendImage.invalidate();
                        Category_activity.this.blendImage.setVisibility(View.VISIBLE);
                        Category_activity.this.blendImage.setImageBitmap(Category_activity.this.blendedBitmap);
                    } else {
                        Toast.makeText(Category_activity.this.getApplicationContext(), "Something wrong in processing!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Entry 6 gives OVERLAY.
            if (position == 6) {
                if (Category_activity.this.backImage.getDrawable() == null || Category_activity.this.frontImage.getDrawable() == null) {
                    Toast.makeText(Category_activity.this.getApplicationContext(), "Select both image!", Toast.LENGTH_SHORT).show();
                } else {
                    Category_activity.this.blendedBitmap = Category_activity.this.blendBitmaps(position);
                    if (Category_activity.this.blendedBitmap != null) {
                        Category_activity.this.blendImage.invalidate();
                        Category_activity.this.blendImage.setVisibility(View.VISIBLE);
                        Category_activity.this.blendImage.setImageBitmap(Category_activity.this.blendedBitmap);
                    } else {
                        Toast.makeText(Category_activity.this.getApplicationContext(), "Something wrong in processing!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Entry 7 gives SCREEN, the last name in blendModeNames.
            if (position == 7) {
                if (Category_activity.this.backImage.getDrawable() == null || Category_activity.this.frontImage.getDrawable() == null) {
                    Toast.makeText(Category_activity.this.getApplicationContext(), "Select both image!", Toast.LENGTH_SHORT).show();
                } else {
                    Category_activity.this.blendedBitmap = Category_activity.this.blendBitmaps(position);
                    if (Category_activity.this.blendedBitmap != null) {
                        Category_activity.this.blendImage.invalidate();
                        Category_activity.this.blendImage.setVisibility(View.VISIBLE);
                        Category_activity.this.blendImage.setImageBitmap(Category_activity.this.blendedBitmap);
                    } else {
                        Toast.makeText(Category_activity.this.getApplicationContext(), "Something wrong in processing!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    // Draws the back image, then paints the front image over it with the chosen blend mode.
    private Bitmap blendBitmaps(int mode) {
        // Each layer is captured from its view's drawing cache and then copied through the view's
        // own matrix. The rotation and the Y-axis flip set by the rotate and flip buttons
        // therefore carry into the copy, and the filter flag smooths the transformed pixels.
        backImage.invalidate();
        Matrix backMatrix = backImage.getMatrix();
        backImage.buildDrawingCache();
        Bitmap backCache = backImage.getDrawingCache();
        Bitmap back = Bitmap.createBitmap(backCache, 0, 0, backCache.getWidth(), backCache.getHeight(), backMatrix, true);
        frontImage.invalidate();
        Matrix frontMatrix = frontImage.getMatrix();
        frontImage.buildDrawingCache();
        Bitmap frontCache = frontImage.getDrawingCache();
        Bitmap front = Bitmap.createBitmap(frontCache, 0, 0, frontCache.getWidth(), frontCache.getHeight(), frontMatrix, true);
        // The canvas takes the larger width and the larger height of the two caches, measured
        // before the matrices apply. A 1080 by 900 back and a 1000 by 1080 front give a 1080 by
        // 1080 canvas.
        int w = backCache.getWidth() >= frontCache.getWidth() ? backCache.getWidth() : frontCache.getWidth();
        int h = backCache.getHeight() >= frontCache.getHeight() ? backCache.getHeight() : frontCache.getHeight();
        // The config follows the back copy and falls back to ARGB_8888 when getConfig() returns
        // null.
        Bitmap.Config config = back.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap bmOverlay = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bmOverlay);
        // The back copy is the destination, drawn unblended at the top-left corner. Any part of
        // the canvas it does not cover stays transparent.
        canvas.drawBitmap(back, 0.0f, 0.0f, null);
        Paint paint = new Paint();
        // Modes 1 to 7 match EffectTapHandler positions. Any other value leaves the paint with no
        // transfer mode, so the front would draw with the default source-over.
        switch (mode) {
            case 1:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
                break;
            case 2:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                break;
            case 3:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                break;
            case 4:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
                break;
            case 5:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                break;
            case 6:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                break;
            case 7:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                break;
        }
        // The front copy is applied as a clamped shader over a rectangle of exactly its own size
        // from the origin. The chosen mode therefore only affects that top-left overlap, and the
        // back copy is untouched outside it.
        paint.setShader(new BitmapShader(front, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRect(0.0f, 0.0f, front.getWidth(), front.getHeight(), paint);
        return bmOverlay;
    }

    /**
     * Eleven ids for the artist category, with galary_btn first so that position 0 of the list is
     * the gallery entry. Index n here lines up with index n of artistAltIds.
     */
    private void loadArtistIds() {
        artistIds = new ArrayList();
        artistIds.add(R.drawable.galary_btn);
        artistIds.add(R.drawable.art1);
        artistIds.add(R.drawable.art2);
        artistIds.add(R.drawable.art3);
        artistIds.add(R.drawable.art4);
        artistIds.add(R.drawable.art5);
        artistIds.add(R.drawable.art6);
        artistIds.add(R.drawable.art7);
        artistIds.add(R.drawable.art8);
        artistIds.add(R.drawable.art9);
        artistIds.add(R.drawable.art10);
    }

    /**
     * Alt list for the artist category, passed as the first ThumbnailAdapter argument. It has the
     * same length and the same galary_btn entry at index 0.
     */
    private void loadArtistAltIds() {
        artistAltIds = new ArrayList();
        artistAltIds.add(R.drawable.galary_btn);
        artistAltIds.add(R.drawable.bart1);
        artistAltIds.add(R.drawable.bart2);
        artistAltIds.add(R.drawable.bart3);
        artistAltIds.add(R.drawable.bart4);
        artistAltIds.add(R.drawable.bart5);
        artistAltIds.add(R.drawable.bart6);
        artistAltIds.add(R.drawable.bart7);
        artistAltIds.add(R.drawable.bart8);
        artistAltIds.add(R.drawable.bart9);
        artistAltIds.add(R.drawable.bart10);
    }

    /**
     * Same layout as the artist lists: galary_btn, then gal1 to gal10, for the galaxy_btn
     * category.
     */
    private void loadGalaxyIds() {
        galaxyIds = new ArrayList();
        galaxyIds.add(R.drawable.galary_btn);
        galaxyIds.add(R.drawable.gal1);
        galaxyIds.add(R.drawable.gal2);
        galaxyIds.add(R.drawable.gal3);
        galaxyIds.add(R.drawable.gal4);
        galaxyIds.add(R.drawable.gal5);
        galaxyIds.add(R.drawable.gal6);
        galaxyIds.add(R.drawable.gal7);
        galaxyIds.add(R.drawable.gal8);
        galaxyIds.add(R.drawable.gal9);
        galaxyIds.add(R.drawable.gal10);
    }

    /**
     * Alt partner of galaxyIds, index for index.
     */
    private void loadGalaxyAltIds() {
        galaxyAltIds = new ArrayList();
        galaxyAltIds.add(R.drawable.galary_btn);
        galaxyAltIds.add(R.drawable.bgal1);
        galaxyAltIds.add(R.drawable.bgal2);
        galaxyAltIds.add(R.drawable.bgal3);
        galaxyAltIds.add(R.drawable.bgal4);
        galaxyAltIds.add(R.drawable.bgal5);
        galaxyAltIds.add(R.drawable.bgal6);
        galaxyAltIds.add(R.drawable.bgal7);
        galaxyAltIds.add(R.drawable.bgal8);
        galaxyAltIds.add(R.drawable.bgal9);
        galaxyAltIds.add(R.drawable.bgal10);
    }

    /**
     * Plain list for the levita_btn category.
     */
    private void loadLeviIds() {
        leviIds = new ArrayList();
        leviIds.add(R.drawable.galary_btn);
        leviIds.add(R.drawable.levi1);
        leviIds.add(R.drawable.levi2);
        leviIds.add(R.drawable.levi3);
        leviIds.add(R.drawable.levi4);
        leviIds.add(R.drawable.levi5);
        leviIds.add(R.drawable.levi6);
        leviIds.add(R.drawable.levi7);
        leviIds.add(R.drawable.levi8);
        leviIds.add(R.drawable.levi9);
        leviIds.add(R.drawable.levi10);
    }

    /**
     * Alt partner of leviIds, index for index.
     */
    private void loadLeviAltIds() {
        leviAltIds = new ArrayList();
        leviAltIds.add(R.drawable.galary_btn);
        leviAltIds.add(R.drawable.blevi1);
        leviAltIds.add(R.drawable.blevi2);
        leviAltIds.add(R.drawable.blevi3);
        leviAltIds.add(R.drawable.blevi4);
        leviAltIds.add(R.drawable.blevi5);
        leviAltIds.add(R.drawable.blevi6);
        leviAltIds.add(R.drawable.blevi7);
        leviAltIds.add(R.drawable.blevi8);
        leviAltIds.add(R.drawable.blevi9);
        leviAltIds.add(R.drawable.blevi10);
    }

    /**
     * Alt list for the skycap_btn category, paired with skyIds.
     */
    private void loadSkyAltIds() {
        skyAltIds = new ArrayList();
        skyAltIds.add(R.drawable.galary_btn);
        skyAltIds.add(R.drawable.bsky1);
        skyAltIds.add(R.drawable.bsky2);
        skyAltIds.add(R.drawable.bsky3);
        skyAltIds.add(R.drawable.bsky4);
        skyAltIds.add(R.drawable.bsky5);
        skyAltIds.add(R.drawable.bsky6);
        skyAltIds.add(R.drawable.bsky7);
        skyAltIds.add(R.drawable.bsky8);
        skyAltIds.add(R.drawable.bsky9);
        skyAltIds.add(R.drawable.bsky10);
    }

    /**
     * Plain list for the skycap_btn category.
     */
    private void loadSkyIds() {
        skyIds = new ArrayList();
        skyIds.add(R.drawable.galary_btn);
        skyIds.add(R.drawable.sky1);
        skyIds.add(R.drawable.sky2);
        skyIds.add(R.drawable.sky3);
        skyIds.add(R.drawable.sky4);
        skyIds.add(R.drawable.sky5);
        skyIds.add(R.drawable.sky6);
        skyIds.add(R.drawable.sky7);
        skyIds.add(R.drawable.sky8);
        skyIds.add(R.drawable.sky9);
        skyIds.add(R.drawable.sky10);
    }

    /**
     * Alt list for the text_btn category, paired with textIds.
     */
    private void loadTextAltIds() {
        textAltIds = new ArrayList();
        textAltIds.add(R.drawable.galary_btn);
        textAltIds.add(R.drawable.btext1);
        textAltIds.add(R.drawable.btext2);
        textAltIds.add(R.drawable.btext3);
        textAltIds.add(R.drawable.btext4);
        textAltIds.add(R.drawable.btext5);
        textAltIds.add(R.drawable.btext6);
        textAltIds.add(R.drawable.btext7);
        textAltIds.add(R.drawable.btext8);
        textAltIds.add(R.drawable.btext9);
        textAltIds.add(R.drawable.btext10);
    }

    /**
     * Plain list for the text_btn category.
     */
    private void loadTextIds() {
        textIds = new ArrayList();
        textIds.add(R.drawable.galary_btn);
        textIds.add(R.drawable.text1);
        textIds.add(R.drawable.text2);
        textIds.add(R.drawable.text3);
        textIds.add(R.drawable.text4);
        textIds.add(R.drawable.text5);
        textIds.add(R.drawable.text6);
        textIds.add(R.drawable.text7);
        textIds.add(R.drawable.text8);
        textIds.add(R.drawable.text9);
        textIds.add(R.drawable.text10);
    }

    /**
     * Alt list for the cloud_btn category, paired with cloudIds.
     */
    private void loadCloudAltIds() {
        cloudAltIds = new ArrayList();
        cloudAltIds.add(R.drawable.galary_btn);
        cloudAltIds.add(R.drawable.bcloud1);
        cloudAltIds.add(R.drawable.bcloud2);
        cloudAltIds.add(R.drawable.bcloud3);
        cloudAltIds.add(R.drawable.bcloud4);
        cloudAltIds.add(R.drawable.bcloud5);
        cloudAltIds.add(R.drawable.bcloud6);
        cloudAltIds.add(R.drawable.bcloud7);
        cloudAltIds.add(R.drawable.bcloud8);
        cloudAltIds.add(R.drawable.bcloud9);
        cloudAltIds.add(R.drawable.bcloud10);
    }

    /**
     * Plain list for the cloud_btn category.
     */
    private void loadCloudIds() {
        cloudIds = new ArrayList();
        cloudIds.add(R.drawable.galary_btn);
        cloudIds.add(R.drawable.cloud1);
        cloudIds.add(R.drawable.cloud2);
        cloudIds.add(R.drawable.cloud3);
        cloudIds.add(R.drawable.cloud4);
        cloudIds.add(R.drawable.cloud5);
        cloudIds.add(R.drawable.cloud6);
        cloudIds.add(R.drawable.cloud7);
        cloudIds.add(R.drawable.cloud8);
        cloudIds.add(R.drawable.cloud9);
        cloudIds.add(R.drawable.cloud10);
    }

    /**
     * Order matters here. The list goes to EffectAdapter, and the tapped position is used
     * unchanged as the blend mode, so position 6, OVERLAY, reaches case 6 of blendBitmaps.
     */
    private void loadBlendModeNames() {
        blendModeNames = new ArrayList();
        blendModeNames.add("NORMAL");
        blendModeNames.add("DARKEN");
        blendModeNames.add("MULTIPLY");
        blendModeNames.add("ADD");
        blendModeNames.add("DST");
        blendModeNames.add("LIGHTEN");
        blendModeNames.add("OVERLAY");
        blendModeNames.add("SCREEN");
    }

    /**
     * Alt list used when classicId is animal_btn, paired with sceneIds.
     */
    private void loadSceneAltIds() {
        sceneAltIds = new ArrayList();
        sceneAltIds.add(R.drawable.galary_btn);
        sceneAltIds.add(R.drawable.bscen1);
        sceneAltIds.add(R.drawable.bscen2);
        sceneAltIds.add(R.drawable.bscen3);
        sceneAltIds.add(R.drawable.bscen4);
        sceneAltIds.add(R.drawable.bscen5);
        sceneAltIds.add(R.drawable.bscen6);
        sceneAltIds.add(R.drawable.bscen7);
        sceneAltIds.add(R.drawable.bscen8);
        sceneAltIds.add(R.drawable.bscen9);
        sceneAltIds.add(R.drawable.bscen10);
    }

    /**
     * Plain list for the animal_btn category.
     */
    private void loadSceneIds() {
        sceneIds = new ArrayList();
        sceneIds.add(R.drawable.galary_btn);
        sceneIds.add(R.drawable.scen1);
        sceneIds.add(R.drawable.scen2);
        sceneIds.add(R.drawable.scen3);
        sceneIds.add(R.drawable.scen4);
        sceneIds.add(R.drawable.scen5);
        sceneIds.add(R.drawable.scen6);
        sceneIds.add(R.drawable.scen7);
        sceneIds.add(R.drawable.scen8);
        sceneIds.add(R.drawable.scen9);
        sceneIds.add(R.drawable.scen10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 200 the returned URI either waits
        // in pendingPermissionUri while READ_EXTERNAL_STORAGE is requested, or goes straight to
        // startCrop. Control then reaches the 203 check below and returns.
        if (requestCode == CropImage.PICK_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.a(this, data);
            if (CropImage.a(this, imageUri)) {
                this.pendingPermissionUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                startCrop(imageUri);
            }
        }
        // Any request code other than the crop code stops here, including the pick code once its
        // branch above has run.
        if (requestCode != CropImage.CROP_IMAGE_REQUEST_CODE) {
            return;
        }
        CropImage.ActivityResult result = CropImage.a(data);
        // A cancelled crop leaves both layers, their thumbnails and pendingPickSlot as they were.
        if (resultCode == RESULT_OK) {
            // Slots 1 and 3 store into backUri and backBitmap and show the result in backImage.
            // Slots 2 and 4 store into frontUri and frontBitmap and show it in frontImage.
            // adjust_text1 tests frontBitmap and adjust_text2 tests backUri.
            if (pendingPickSlot == 1) {
                this.backUri = result.b();
                // try-with-resources closes the stream. If opening or reading throws, the trace is
                // printed and backBitmap keeps whatever it held before, which is then shown again.
                // If the data cannot be decoded, decodeStream returns null instead.
                try (InputStream in = getContentResolver().openInputStream(this.backUri)) {
                    this.backBitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.backImage.setImageBitmap(this.backBitmap);
                this.backThumb.setVisibility(View.VISIBLE);
                this.backThumb.setImageBitmap(this.backBitmap);
                // The back label lets the user select this layer for editing straight after the
                // crop.
                this.backAdjustLabel.setVisibility(View.VISIBLE);
            }
            // Front-layer path: the same steps as slot 1, writing frontUri and frontBitmap and
            // showing the front thumbnail and label.
            if (pendingPickSlot == 2) {
                this.frontUri = result.b();
                try (InputStream in = getContentResolver().openInputStream(this.frontUri)) {
                    this.frontBitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                frontImage.setImageBitmap(this.frontBitmap);
                this.frontThumb.setVisibility(View.VISIBLE);
                this.frontThumb.setImageBitmap(this.frontBitmap);
                this.frontAdjustLabel.setVisibility(View.VISIBLE);
            }
            // Slot 3 comes from the frame list's gallery entry and ends exactly like slot 1.
            if (pendingPickSlot == 3) {
                this.backUri = result.b();
                try (InputStream in = getContentResolver().openInputStream(this.backUri)) {
                    this.backBitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.backImage.setImageBitmap(this.backBitmap);
                this.backThumb.setVisibility(View.VISIBLE);
                this.backThumb.setImageBitmap(this.backBitmap);
                this.backAdjustLabel.setVisibility(View.VISIBLE);
            }
            // Slot 4 comes from categ_add_photo, or from the edit button with the front layer
            // selected outside backg_btn, and it ends like slot 2.
            if (pendingPickSlot == 4) {
                this.frontUri = result.b();
                try (InputStream in = getContentResolver().openInputStream(this.frontUri)) {
                    this.frontBitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                frontImage.setImageBitmap(this.frontBitmap);
                this.frontThumb.setVisibility(View.VISIBLE);
                this.frontThumb.setImageBitmap(this.frontBitmap);
                this.frontAdjustLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes this screen and leaves the SharedImages values as they are.
            case R.id.category_back:
                finish();
                return;
            // Toggles the category's thumbnail list. With one shared flag, the first tap shows the
            // list and sets it to 1, and the second hides it and sets it back to 0.
            case R.id.categ_add_frame:
                if (SharedImages.classicId == R.id.animal_btn) {
                    // Only the branch matching SharedImages.classicId runs. backg_btn has no
                    // branch, so this button does nothing in that category. Each time the list
                    // opens it gets a new adapter and a horizontal layout manager.
                    if (this.frameMenuOpen == 0) {
                        this.frameMenuOpen = 1;
                        this.frameRecycler.setVisibility(View.VISIBLE);
                        this.frameRecycler.setAdapter(new ThumbnailAdapter(getApplicationContext(), this.sceneAltIds, this.sceneIds));
                        this.frameRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                    } else {
                        this.frameMenuOpen = 0;
                        this.frameRecycler.setVisibility(View.GONE);
                    }
                }
                // skycap_btn uses the sky lists with the same toggle.
                if (SharedImages.classicId == R.id.skycap_btn) {
                    if (this.frameMenuOpen == 0) {
                        this.frameMenuOpen = 1;
                        this.frameRecycler.setVisibility(View.VISIBLE);
                        this.frameRecycler.setAdapter(new ThumbnailAdapter(getApplicationContext(), this.skyAltIds, this.skyIds));
                        this.frameRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                    } else {
                        this.frameMenuOpen = 0;
                        this.frameRecycler.setVisibility(View.GONE);
                    }
                }
                // cloud_btn uses the cloud lists.
                if (SharedImages.classicId == R.id.cloud_btn) {
                    if (this.frameMenuOpen == 0) {
                        this.frameMenuOpen = 1;
                        this.frameRecycler.setVisibility(View.VISIBLE);
                        this.frameRecycler.setAdapter(new ThumbnailAdapter(getApplicationContext(), this.cloudAltIds, this.cloudIds));
                        this.frameRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                    } else {
                        this.frameMenuOpen = 0;
                        this.frameRecycler.setVisibility(View.GONE);
                    }
                }
                // text_btn uses the text lists.
                if (SharedImages.classicId == R.id.text_btn) {
                    if (this.frameMenuOpen == 0) {
                        this.frameMenuOpen = 1;
                        this.frameRecycler.setVisibility(View.VISIBLE);
                        this.frameRecycler.setAdapter(new ThumbnailAdapter(getApplicationContext(), this.textAltIds, this.textIds));
                        this.frameRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                    } else {
                        this.frameMenuOpen = 0;
                        this.frameRecycler.setVisibility(View.GONE);
                    }
                }
                // levita_btn uses the levi lists.
                if (SharedImages.classicId == R.id.levita_btn) {
                    if (this.frameMenuOpen == 0) {
                        this.frameMenuOpen = 1;
                        this.frameRecycler.setVisibility(View.VISIBLE);
                        this.frameRecycler.setAdapter(new ThumbnailAdapter(getApplicationContext(), this.leviAltIds, this.leviIds));
                        this.frameRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                    } else {
                        this.frameMenuOpen = 0;
                        this.frameRecycler.setVisibility(View.GONE);
                    }
                }
                // galaxy_btn uses the galaxy lists.
                if (SharedImages.classicId == R.id.galaxy_btn) {
                    if (this.frameMenuOpen == 0) {
                        this.frameMenuOpen = 1;
                        this.frameRecycler.setVisibility(View.VISIBLE);
                        this.frameRecycler.setAdapter(new ThumbnailAdapter(getApplicationContext(), this.galaxyAltIds, this.galaxyIds));
                        this.frameRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                    } else {
                        this.frameMenuOpen = 0;
                        this.frameRecycler.setVisibility(View.GONE);
                    }
                }
                // The artist branch uses early returns. Every other category leaves here after its
                // own branch above, if any, has toggled the list.
                if (SharedImages.classicId != R.id.artist_btn) {
                    return;
                }
                if (this.frameMenuOpen == 0) {
                    this.frameMenuOpen = 1;
                    this.frameRecycler.setVisibility(View.VISIBLE);
                    this.frameRecycler.setAdapter(new ThumbnailAdapter(getApplicationContext(), this.artistAltIds, this.artistIds));
                    this.frameRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                    return;
                }
                this.frameMenuOpen = 0;
                this.frameRecycler.setVisibility(View.GONE);
                return;
            // Back-layer pick in the backg_btn category, landing in slot 1.
            case R.id.class_add_photo:
                pendingPickSlot = 1;
                startCropFromView(v);
                return;
            // Tapping the back thumbnail closes the edit bar, both lists and both seek bars, then
            // offers the back label again so the layer can be reselected. The toggle flags are
            // left as they are, so a later toggle tap may close rather than open.
            case R.id.back_image_btn1:
                this.editLayout.setVisibility(View.GONE);
                this.frameRecycler.setVisibility(View.GONE);
                this.effectRecycler.setVisibility(View.GONE);
                this.backOpacitySeek.setVisibility(View.GONE);
                this.frontOpacitySeek.setVisibility(View.GONE);
                this.backAdjustLabel.setVisibility(View.VISIBLE);
                return;
            case R.id.adjust_text1:
                // Selects the back layer for flip, rotate, edit and opacity. The back label always
                // hides and the edit bar always shows. When frontBitmap is set, the front label is
                // shown as well.
                this.backSelected = true;
                if (this.frontBitmap != null) {
                    this.backAdjustLabel.setVisibility(View.GONE);
                    this.frontAdjustLabel.setVisibility(View.VISIBLE);
                    this.editLayout.setVisibility(View.VISIBLE);
                }
                this.backAdjustLabel.setVisibility(View.GONE);
                this.editLayout.setVisibility(View.VISIBLE);
                return;
            // Front-layer pick outside backg_btn, landing in slot 4.
            case R.id.categ_add_photo:
                pendingPickSlot = 4;
                startCropFromView(v);
                return;
            // Front-layer pick in backg_btn, landing in slot 2.
            case R.id.class_add_photo2:
                pendingPickSlot = 2;
                startCropFromView(v);
                return;
            // In backg_btn the edit button re-picks the selected layer, slot 1 for back and slot 2
            // for front. Elsewhere a selected back layer reopens the frame list and closes the
            // other panels, while a selected front layer re-picks through slot 4.
            case R.id.edit_photo_btn:
                if (SharedImages.classicId == R.id.backg_btn) {
                    if (this.backSelected) {
                        pendingPickSlot = 1;
                        startCropFromView(v);
                    }
                    if (!this.backSelected) {
                        pendingPickSlot = 2;
                        startCropFromView(v);
                    }
                } else {
                    if (this.backSelected) {
                        this.frameRecycler.setVisibility(View.VISIBLE);
                        this.backOpacitySeek.setVisibility(View.GONE);
                        this.frontOpacitySeek.setVisibility(View.GONE);
                        this.effectRecycler.setVisibility(View.GONE);
                        this.editLayout.setVisibility(View.GONE);
                    }
                    if (!this.backSelected) {
                        pendingPickSlot = 4;
                        startCropFromView(v);
                    }
                }
                return;
            // Each opening builds a new EffectAdapter over blendModeNames and closes both seek
            // bars. The next tap only hides the list.
            case R.id.effect_photo_btn:
                if (this.effectPanelOpen == 0) {
                    this.effectPanelOpen = 1;
                    this.frontOpacitySeek.setVisibility(View.GONE);
                    this.backOpacitySeek.setVisibility(View.GONE);
                    this.effectRecycler.setVisibility(View.VISIBLE);
                    this.effectRecycler.setAdapter(new EffectAdapter(getApplicationContext(), this.blendModeNames));
                    this.effectRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                    return;
                }
                this.effectPanelOpen = 0;
                this.effectRecycler.setVisibility(View.GONE);
                return;
            // Each tap adds 180 degrees around the Y axis, so the value runs 0, 180, 360 and every
            // second tap restores the original facing.
            case R.id.flip_btn:
                if (this.backSelected) {
                    backImage.setRotationY(backImage.getRotationY() + 180.0f);
                }
                if (!this.backSelected) {
                    frontImage.setRotationY(frontImage.getRotationY() + 180.0f);
                    return;
                }
                return;
            // Mirror of the back thumbnail for the front layer, except that the frame list is left
            // as it is.
            case R.id.front_image_btn2:
                this.editLayout.setVisibility(View.GONE);
                this.effectRecycler.setVisibility(View.GONE);
                this.backOpacitySeek.setVisibility(View.GONE);
                this.frontOpacitySeek.setVisibility(View.GONE);
                this.frontAdjustLabel.setVisibility(View.VISIBLE);
                return;
            case R.id.adjust_text2:
                // Selects the front layer. When backUri is set or a bundled back image was
                // applied, the back label reappears so the user can switch layers. The frame list
                // is always closed here.
                this.backSelected = false;
                if (this.backUri != null || this.imageReplaced) {
                    this.backAdjustLabel.setVisibility(View.VISIBLE);
                    this.frontAdjustLabel.setVisibility(View.GONE);
                    this.editLayout.setVisibility(View.VISIBLE);
                }
                this.frontAdjustLabel.setVisibility(View.GONE);
                this.editLayout.setVisibility(View.VISIBLE);
                this.frameRecycler.setVisibility(View.GONE);
                return;
            // Both layers share opacityPanelOpen. Opening hides the composite and both lists,
            // shows only the selected layer's bar and attaches the shared listener. For example,
            // open the back bar (flag 1), switch to the front with adjust_text2 and tap: the flag
            // is 1, so this tap only resets it and hides the already hidden front bar, and the
            // next tap opens it.
            case R.id.opasity_photo_btn:
                if (this.backSelected) {
                    if (this.opacityPanelOpen == 0) {
                        this.opacityPanelOpen = 1;
                        this.blendImage.setVisibility(View.GONE);
                        this.frameRecycler.setVisibility(View.GONE);
                        this.effectRecycler.setVisibility(View.GONE);
                        this.frontOpacitySeek.setVisibility(View.GONE);
                        this.backOpacitySeek.setVisibility(View.VISIBLE);
                        this.backOpacitySeek.setOnSeekBarChangeListener(this.opacityListener);
                    } else {
                        this.opacityPanelOpen = 0;
                        this.backOpacitySeek.setVisibility(View.GONE);
                    }
                }
                if (!this.backSelected) {
                    if (this.opacityPanelOpen == 0) {
                        this.opacityPanelOpen = 1;
                        this.blendImage.setVisibility(View.GONE);
                        this.frameRecycler.setVisibility(View.GONE);
                        this.effectRecycler.setVisibility(View.GONE);
                        this.frontOpacitySeek.setVisibility(View.VISIBLE);
                        this.backOpacitySeek.setVisibility(View.GONE);
                        this.frontOpacitySeek.setOnSeekBarChangeListener(this.opacityListener);
                        return;
                    }
                    this.opacityPanelOpen = 0;
                    this.frontOpacitySeek.setVisibility(View.GONE);
                    return;
                }
                return;
            // The container's drawing cache is invalidated and rebuilt so the snapshot holds every
            // layer as currently drawn. It is scaled to the container's measured size and stored
            // in SharedImages.sharedBitmap before Filter_activity starts.
            case R.id.rightarrow_btn:
                this.imageContainer.invalidate();
                this.imageContainer.buildDrawingCache();
                SharedImages.sharedBitmap = Bitmap.createScaledBitmap(this.imageContainer.getDrawingCache(), this.imageContainer.getMeasuredWidth(), this.imageContainer.getMeasuredHeight(), true);
                startActivity(new Intent(this, Filter_activity.class));
                return;
            // Each tap adds 90 degrees to the selected layer, so four taps return it to its start,
            // while the stored value keeps growing: 90, 180, 270, 360.
            case R.id.rotate_btn2:
                if (this.backSelected) {
                    backImage.setRotation(backImage.getRotation() + 90.0f);
                }
                if (!this.backSelected) {
                    frontImage.setRotation(frontImage.getRotation() + 90.0f);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked. grantResults is empty when the request is interrupted. The
        // crop resumes with the stored URI only when a URI is waiting and the first permission was
        // granted.
        if (this.pendingPermissionUri == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // The same message appears when no URI is waiting, even if the permission was granted.
            Toast.makeText(getApplicationContext(), "Cancelling, required permissions are not granted", Toast.LENGTH_SHORT).show();
        } else {
            // Resumes the crop with the waiting URI. The field keeps the URI after this call.
            startCrop(this.pendingPermissionUri);
        }
    }
}
