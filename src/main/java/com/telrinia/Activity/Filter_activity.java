/*
 * Runs the editing screen for the image in SharedImages.sharedBitmap: onCreate shows it in
 * filteredImage, wires the effect and sticker lists and the buttons, and loads an interstitial ad.
 * Picking an effect runs one EffectFilters method on filteredImage. Picking a sticker adds a new
 * StickerView to canvasLayout, records it in stickerViews and makes it the only sticker in edit.
 * On save, canvasLayout is drawn to a bitmap and written as a JPEG, and its File goes to
 * SharedImages.finalImageFile. A scaled drawing-cache copy goes to SharedImages.finalBitmap, then
 * Share_activity starts and the ad may show.
 */
package com.telrinia.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.photoapp.doubleexplosure.R;
import com.photoapp.doubleexplosure.utils.AppConfig;
import com.photoapp.doubleexplosure.utils.EffectFilters;
import com.photoapp.doubleexplosure.view.HorizontalListView;
import com.photoapp.doubleexplosure.view.StickerView;
import com.telrinia.adapter.EffectImageAdapter;
import com.telrinia.adapter.StickerAdapter;
import com.telrinia.adapter.ThumbnailAdapter;
import com.telrinia.data.SharedImages;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Editing screen: filters are applied to filteredImage, stickers are layered on canvasLayout, and
 * the composite is saved and handed to Share_activity through SharedImages.finalBitmap.
 */
public class Filter_activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Sticker views are added to this layout, and captureCanvas saves whatever it draws.
     */
    public RelativeLayout canvasLayout;
    /**
     * The one sticker in edit at a time; null until the first sticker is added, after which
     * setActiveSticker and onSelect move the edit state from one sticker to another.
     */
    public StickerView activeSticker;
    ImageView saveButton, backButton, filtersButton, stickersButton;
    private Boolean stickersVisible;
    /**
     * Stickers in the order they were added; onBringToFront moves one to the end, and onRemove
     * drops it together with its view.
     */
    private ArrayList<View> stickerViews;
    RecyclerView stickerRecycler;
    HorizontalListView stickerList;
    HorizontalListView effectList;
    private ArrayList<Integer> stickerResIds = new ArrayList<>();
    private StickerAdapter stickerAdapter;
    /**
     * True means the next filters-button click shows effectList; each click flips it.
     */
    private boolean effectsVisible = true;
    private InterstitialAd interstitialAd;
    ImageView filteredImage;
    ArrayList<Integer> effectResIds;
    private ArrayList<View> canvasLayers;
    boolean isStickerEditing;
    /**
     * Drawable id of the sticker picked last from stickerList.
     */
    int selectedStickerRes;
    /**
     * stickerToggle is 0 or 1 and flips each time the stickers_btn case of onClick runs.
     */
    int stickerMode, stickerToggle;


    /**
     * Writes the bitmap as a JPEG into AppConfig.folderName under the external storage root. The
     * name comes from the pattern yyyyMMdd_HHmmss, giving 15 characters plus ".jpeg". Two saves
     * within the same second get the same name, and the second overwrites the first. Returns
     * whether the file was written.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        /* NOTE :- here second parameter (quality) is taking as a 100 but
        u can minimize it as u want but in range 0 to 100
        as 100 is for heigh quality or no compression
         */
        Log.v("TAG", "saveImageInCache is called");
        File root = Environment.getExternalStorageDirectory();
        File cachePath = new File(root.getAbsolutePath() + "/" + AppConfig.folderName);

        // mkdirs returns false when the folder already exists; the result is ignored, so an
        // existing folder is fine. If the folder cannot be made, the FileOutputStream below throws
        // and saveBitmap returns false.
        cachePath.mkdirs(); // don't forget to make the directory
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = simpleDateFormat.format(new Date()) + ".jpeg";
        File file = new File(cachePath, fileName); // the File to save
        file.renameTo(file);
        // Set before the write, so finalImageFile names this file even if the write below fails;
        // Share_activity attaches it to its share intents.
        SharedImages.finalImageFile = file;
        // Built only for the log line below.
        String dispaly_file_name = "file://" + root.getAbsolutePath() + "/" + AppConfig.folderName + "/" + fileName;
        Log.d("cache uri=", dispaly_file_name);
        try {
            // try-with-resources closes the stream also when compress or flush throws, and the
            // exception then reaches the outer catch.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); // bmp is your Bitmap instance
                fos.flush();
            }

            // Asks the media scanner to index the new JPEG so gallery apps can list it; sent only
            // after a write that did not throw.
            Intent scanFileIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file));
            sendBroadcast(scanFileIntent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The previous active sticker, if any, leaves edit mode before the new one enters it, so at
     * most one sticker is in edit. sticker must not be null, since setInEdit is called on it.
     */
    private void setActiveSticker(StickerView sticker) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }

        activeSticker = sticker;
        activeSticker.setInEdit(true);
    }

    /**
     * Appends 29 drawables in the order the sticker list shows them, and a list position is used
     * directly as an index here: position 5 gives s7 and position 9 gives s29. Called once from
     * setupStickers; a second call would append all 29 again.
     */
    private void loadStickerResources() {
        stickerResIds.add(R.drawable.s1);
        stickerResIds.add(R.drawable.s2);
        stickerResIds.add(R.drawable.s3);
        stickerResIds.add(R.drawable.s4);
        stickerResIds.add(R.drawable.s5);
        stickerResIds.add(R.drawable.s7);
        stickerResIds.add(R.drawable.s6);
        stickerResIds.add(R.drawable.s8);
        stickerResIds.add(R.drawable.s9);
        stickerResIds.add(R.drawable.s29);
        stickerResIds.add(R.drawable.s30);
        stickerResIds.add(R.drawable.s10);
        stickerResIds.add(R.drawable.s11);
        stickerResIds.add(R.drawable.s12);
        stickerResIds.add(R.drawable.s13);
        stickerResIds.add(R.drawable.s14);
        stickerResIds.add(R.drawable.s15);
        stickerResIds.add(R.drawable.s16);
        stickerResIds.add(R.drawable.s17);
        stickerResIds.add(R.drawable.s18);
        stickerResIds.add(R.drawable.s19);
        stickerResIds.add(R.drawable.s20);
        stickerResIds.add(R.drawable.s21);
        stickerResIds.add(R.drawable.s22);
        stickerResIds.add(R.drawable.s23);
        stickerResIds.add(R.drawable.s24);
        stickerResIds.add(R.drawable.s25);
        stickerResIds.add(R.drawable.s26);
        stickerResIds.add(R.drawable.s27);
    }

    /**
     * Each item click creates a fresh StickerView, so the same drawable can be placed on the
     * canvas any number of times.
     */
    private void setupStickers() {
        // Sticker button click will show the sticker list
        loadStickerResources();

        stickerList = findViewById(R.id.sticker_list);
        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Show the selected sticker
                // After showing, the sticker will have an active border
                final StickerView sticker = new StickerView(Filter_activity.this);
                // position indexes stickerResIds, the same list the adapter was given.
                selectedStickerRes = stickerResIds.get(position);
                sticker.setImageResource(selectedStickerRes);

                sticker.setOperationListener(new StickerView.StickerOperationListener() {
                    // When the remove button of sticker got clicked, remove the sticker form canvas layout
                    @Override
                    public void onRemove() {
                        // Removing from both the list and the layout keeps stickerViews matching
                        // the stickers on canvasLayout.
                        stickerViews.remove(sticker);
                        canvasLayout.removeView(sticker);
                    }

                    // When the sticker is selected, the current active sticker will be inactive
                    // and currently selected sticker will be active.
                    @Override
                    public void onSelect(StickerView sticker) {
                        activeSticker.setInEdit(false);
                        activeSticker = sticker;
                        activeSticker.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerView sticker) {
                        // Only stickerViews is reordered: with [A, B, C] and B at index 1, B is
                        // removed and appended to give [A, C, B]; a sticker already last is left
                        // in place.
                        int currentIndex = stickerViews.indexOf(sticker);
                        // If the sticker is not the last one, we delete it and add it to the last
                        if (currentIndex != stickerViews.size() - 1) {
                            StickerView lastSticker = (StickerView) stickerViews.remove(currentIndex);
                            stickerViews.add(stickerViews.size(), lastSticker);
                        }
                    }
                });
                FrameLayout.LayoutParams stickerParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));

                // The new sticker is added over what canvasLayout already holds, recorded, made
                // the one in edit, and the list is hidden so the canvas is in view.
                canvasLayout.addView(sticker, stickerParams);
                stickerViews.add(sticker);
                setActiveSticker(sticker);
                stickerList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the ad with its unit id from string resources; the listener's c() calls
     * loadInterstitial to request another ad, while a() and b() do nothing.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() { }

            @Override
            public void b() { }

            @Override
            public void c() { loadInterstitial(); }
        });
        return interstitialAd;
    }

    /**
     * Uses the interstitialAd field, so createInterstitial must have run first; onCreate calls
     * them in that order.
     */
    private void loadInterstitial() {
        // Load the ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * b() is called only when the ad exists and a() returns true; otherwise nothing happens.
     */
    private void showInterstitial() {
        // Show the ad if it's ready
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    /**
     * Draws canvasLayout, stickers included, into a new ARGB_8888 bitmap of the layout's current
     * size; the layout must already be laid out, as createBitmap throws for a zero width or
     * height. Enabling the drawing cache here is what lets the save path read getDrawingCache
     * afterwards.
     */
    private Bitmap captureCanvas(){
        canvasLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvasLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Binds nineteen thumbnails, all the same drawable, to effectList; the click handler maps list
     * position n to the filter numbered n + 1, applied to filteredImage.
     */
    public void setupEffects() {
        effectList = findViewById(R.id.effect_list);
        ArrayList<Integer> effectResIds = new ArrayList<Integer>();

        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);
        effectResIds.add(R.drawable.flower);

        EffectImageAdapter adapter = new EffectImageAdapter(this, effectResIds);
        effectList.setAdapter(adapter);


        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 runs applyFilter1 and position 18 runs applyFilter19; at most one
                // branch matches, and a position outside 0 to 18 does nothing.
                if (position == 0)
                    EffectFilters.applyFilter1(filteredImage);
                if (position == 1)
                    EffectFilters.applyFilter2(filteredImage);
                if (position == 2)
                    EffectFilters.applyFilter3(filteredImage);
                if (position == 3)
                    EffectFilters.applyFilter4(filteredImage);
                if (position == 4)
                    EffectFilters.applyFilter5(filteredImage);
                if (position == 5)
                    EffectFilters.applyFilter6(filteredImage);
                if (position == 6)
                    EffectFilters.applyFilter7(filteredImage);
                if (position == 7)
                    EffectFilters.applyFilter8(filteredImage);
                if (position == 8)
                    EffectFilters.applyFilter9(filteredImage);
                if (position == 9)
                    EffectFilters.applyFilter10(filteredImage);
                if (position == 10)
                    EffectFilters.applyFilter11(filteredImage);
                if (position == 11)
                    EffectFilters.applyFilter12(filteredImage);
                if (position == 12)
                    EffectFilters.applyFilter13(filteredImage);
                if (position == 13)
                    EffectFilters.applyFilter14(filteredImage);
                if (position == 14)
                    EffectFilters.applyFilter15(filteredImage);
                if (position == 15)
                    EffectFilters.applyFilter16(filteredImage);
                if (position == 16)
                    EffectFilters.applyFilter17(filteredImage);
                if (position == 17)
                    EffectFilters.applyFilter18(filteredImage);
                if (position == 18)
                    EffectFilters.applyFilter19(filteredImage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filt_save_btn:

                // Taking the active sticker out of edit before the capture means the saved image
                // shows it as not in edit.
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                if (isStickerEditing) {
                    isStickerEditing = false;
                }
                // The file is written first; if it can't be, a toast says so and the screen stays.
                // The drawing cache is then rebuilt and scaled to the measured size to give the
                // bitmap the share screen shows.
                if (!saveBitmap(captureCanvas())) {
                    Toast.makeText(this, "The image could not be saved", Toast.LENGTH_LONG).show();
                    break;
                }
                // invalidate and buildDrawingCache refresh the cache that captureCanvas enabled,
                // and createScaledBitmap copies it at the measured size for the share screen.
                canvasLayout.invalidate();
                canvasLayout.buildDrawingCache();
                SharedImages.finalBitmap = Bitmap.createScaledBitmap(canvasLayout.getDrawingCache(),canvasLayout.getMeasuredWidth(),canvasLayout.getMeasuredHeight(),true);
                startActivity(new Intent(Filter_activity.this, Share_activity.class));
                // The ad is asked to show only after Share_activity has been started.
                showInterstitial();
                break;

            case R.id.filt_back_btn:
                finish();
                break;

            case R.id.stickers_btn:
                // Toggle the thumbnail list
                stickersVisible = false;
                // With stickerToggle 0, stickerRecycler is shown with a horizontal
                // ThumbnailAdapter over effectResIds and the toggle becomes 1; with 1 it is hidden
                // and the toggle returns to 0.
                if (stickerToggle == 0) {
                    stickerToggle = 1;
                    stickerMode = 0;
                    stickerRecycler.setVisibility(View.VISIBLE);
                    ThumbnailAdapter thumbAdapter = new ThumbnailAdapter(getApplicationContext(), effectResIds);
                    stickerRecycler.setAdapter(thumbAdapter);
                    stickerRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

                } else {
                    stickerToggle = 0;
                    stickerRecycler.setVisibility(View.GONE);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_);

        // The ad object must exist before loadInterstitial uses it.
        interstitialAd = createInterstitial();
        loadInterstitial();

        Glide.with(Filter_activity.this)
                .load(AppConfig.bannerGifUrl)
                .into((ImageView) findViewById(R.id.banner_gif));

        // Opens the store page for AppConfig.packageName through a market URI; if no app can
        // handle it, startActivity throws ActivityNotFoundException and a toast is shown instead.
        findViewById(R.id.banner_gif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=" + AppConfig.packageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Filter_activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        canvasLayers = new ArrayList<View>();
        saveButton = findViewById(R.id.filt_save_btn);
        backButton = findViewById(R.id.filt_back_btn);
        filtersButton = findViewById(R.id.filters_btn);
        stickersButton = findViewById(R.id.stickers_btn);

        canvasLayout = findViewById(R.id.filt_reative_img);
        filteredImage = findViewById(R.id.filters_image);

        // stickerViews is created before setupStickers, whose click handler adds to it.
        stickerViews = new ArrayList<View>();
        setupEffects();
        setupStickers();

        filtersButton.setOnClickListener(this);
        stickersButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


        // Shows SharedImages.sharedBitmap as the image that the filters act on; a null bitmap
        // leaves the ImageView empty.
        filteredImage.setImageBitmap(SharedImages.sharedBitmap);

        // Each click flips effectsVisible: when true, effectList is shown and stickerList hidden;
        // when false, both are hidden.
        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectList.setVisibility(View.VISIBLE);
                if (effectsVisible) {
                    effectList.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(View.GONE);
                    effectsVisible = false;
                } else {
                    effectList.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);
                    effectsVisible = true;
                }
            }
        });

        // Shows the sticker list and hides the effect list; picking a sticker hides the list
        // again.
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);
            }
        });


        effectList = findViewById(R.id.effect_list);

        // A tap on the canvas takes the active sticker out of edit but keeps it as activeSticker.
        canvasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
