/*
 * Runs the app's home screen: it asks for storage read and write access on Android 6.0 and later,
 * binds the category image buttons, and starts a two-picture background slideshow. Each category
 * tap opens Category_activity with two extras, the tapped view's id under "classic_id" and a
 * display title under "action_title", so the next screen knows which category was chosen. The
 * slideshow is a Runnable that the handler runs on the main thread every 3 seconds, stepping
 * currentIndex through imageIds and playing backAnimation each time. onCreate binds imageView and
 * loads backAnimation before the first post, and the runnable relies on both.
 */
package com.telrinia.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.photoapp.doubleexplosure.R;

public class Start_activity extends AppCompatActivity implements View.OnClickListener {
    ImageView backgroundButton;
    ImageView imageView, skyscraperButton, cloudButton,
            levitationButton, galaxyButton,
            rateUsButton, facebookButton,artistButton;
    ImageView settingButton, animalButton;
    ImageView textButton;
    public Animation settingAnimation, backAnimation;
    /**
     * Drawables the slideshow shows in turn; the array's length is where currentIndex wraps back
     * to 0.
     */
    int[] imageIds = new int[]{R.drawable.one1, R.drawable.two2};
    /**
     * Index of the next picture to show; between runs it stays within 0..imageIds.length-1 because
     * run resets it when it reaches the length.
     */
    int currentIndex = 0;
    /**
     * Created without a Looper argument while the activity is constructed, so it posts to the main
     * thread and the runnable may touch views.
     */
    Handler handler = new Handler();
    Boolean isRunning = true;
    Runnable slideshowTask = new SlideshowRunnable();

    /**
     * onCreate calls this before setting listeners, since textButton, skyscraperButton,
     * cloudButton, levitationButton, galaxyButton, artistButton and settingButton are bound only
     * here and a null field would make setOnClickListener throw a NullPointerException.
     */
    private void bindViews() {
        imageView = findViewById(R.id.image);
        backgroundButton = findViewById(R.id.backg_btn);
        animalButton = findViewById(R.id.animal_btn);
        textButton = findViewById(R.id.text_btn);
        skyscraperButton = findViewById(R.id.skycap_btn);
        cloudButton = findViewById(R.id.cloud_btn);
        levitationButton = findViewById(R.id.levita_btn);
        galaxyButton = findViewById(R.id.galaxy_btn);
        artistButton = findViewById(R.id.artist_btn);
        settingButton = findViewById(R.id.setting_btn);
    }

    /**
     * Returns true only when both write and read external storage are granted, so one missing
     * permission is enough for onCreate to request both.
     */
    private boolean hasStoragePermission() {
        int sdCard = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int sdCardRead = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        if (sdCard == PackageManager.PERMISSION_GRANTED && sdCardRead == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestStoragePermission() {

        // Asks for both storage permissions in one dialog; the answer arrives later in
        // onRequestPermissionsResult under request code 100, and onCreate carries on without
        // waiting for it.
        ActivityCompat.requestPermissions(Start_activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                100);
    }

    @Override
    public void onClick(View v) {
        // Clicks from settingButton, rateUsButton and facebookButton also reach this listener but
        // match no case, so they start nothing.
        switch (v.getId()) {

            case R.id.backg_btn:
                Intent intent = new Intent(Start_activity.this, Category_activity.class);
                intent.putExtra("classic_id", R.id.backg_btn);
                intent.putExtra("action_title", "Classic");
                startActivity(intent);
                break;
            case R.id.animal_btn:
                Intent intent1 = new Intent(Start_activity.this, Category_activity.class);
                intent1.putExtra("classic_id", R.id.animal_btn);
                intent1.putExtra("action_title", "Scenery");
                startActivity(intent1);
                break;
            case R.id.skycap_btn:
                Intent intent3 = new Intent(Start_activity.this, Category_activity.class);
                intent3.putExtra("classic_id", R.id.skycap_btn);
                intent3.putExtra("action_title", "Skycaper");
                startActivity(intent3);
                break;
            case R.id.galaxy_btn:
                Intent intent4 = new Intent(Start_activity.this, Category_activity.class);
                intent4.putExtra("classic_id", R.id.galaxy_btn);
                intent4.putExtra("action_title", "Galaxy");
                startActivity(intent4);
                break;
            case R.id.cloud_btn:
                Intent intent5 = new Intent(Start_activity.this, Category_activity.class);
                intent5.putExtra("classic_id", R.id.cloud_btn);
                intent5.putExtra("action_title", "Cloud");
                startActivity(intent5);
                break;
            case R.id.levita_btn:
                Intent intent6 = new Intent(Start_activity.this, Category_activity.class);
                intent6.putExtra("classic_id", R.id.levita_btn);
                intent6.putExtra("action_title", "Levitation");
                startActivity(intent6);
                break;


            case R.id.text_btn:
                Intent intent7 = new Intent(Start_activity.this, Category_activity.class);
                intent7.putExtra("classic_id", R.id.text_btn);
                intent7.putExtra("action_title", "Text");
                startActivity(intent7);
                break;
            case R.id.artist_btn:
                Intent intent8 = new Intent(Start_activity.this, Category_activity.class);
                intent8.putExtra("classic_id", R.id.artist_btn);
                intent8.putExtra("action_title", "Artist");
                startActivity(intent8);
                break;

        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_activity);

        // Runtime permission checks apply only from API 23; earlier versions grant storage access
        // at install time, so the check is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasStoragePermission()) {
                requestStoragePermission();
            }
        }


        bindViews();

        imageView = findViewById(R.id.image);

        // facebookButton and rateUsButton are looked up only here, and both are hidden below while
        // still being given this listener.
        facebookButton = findViewById(R.id.facebook);
        rateUsButton = findViewById(R.id.rateus);
        backgroundButton = findViewById(R.id.backg_btn);
        animalButton = findViewById(R.id.animal_btn);


        backAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.back_anim);
        settingAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.setting_anim);



        // The first slide appears only after the delay: one1 at 3 s, two2 at 6 s, then one1 again
        // at 9 s.
        handler.postDelayed(slideshowTask, 3000);




        rateUsButton.setVisibility(View.GONE);
        backgroundButton.setOnClickListener(this);
        animalButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        skyscraperButton.setOnClickListener(this);
        cloudButton.setOnClickListener(this);
        levitationButton.setOnClickListener(this);
        galaxyButton.setOnClickListener(this);
        artistButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        ;
        facebookButton.setVisibility(View.GONE);
        rateUsButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults) {

        // Reacts only to the request sent by requestStoragePermission. grantResults is
        // length-checked first because it can be empty when the request is interrupted. Only its
        // first entry, the write permission, decides whether the toast shows.
        if (requestCode == 100) {

            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "No Permission", Toast.LENGTH_SHORT).show();
            }
        }

    }


    class SlideshowRunnable implements Runnable {
        @Override
        public void run() {
            // The post-increment shows the current picture and advances in one step: with two ids,
            // a run at index 0 shows one1 and leaves 1, and the next run shows two2 and leaves 2,
            // which equals the length and resets to 0.
            imageView.setBackgroundDrawable(getResources().getDrawable(imageIds[currentIndex++]));
            if (currentIndex == imageIds.length) {
                currentIndex = 0;
            }
            // Replays the same Animation object, loaded once in onCreate, on every slide.
            imageView.startAnimation(backAnimation);
            // Posts itself again, so the slideshow repeats every 3 seconds until onDestroy.
            handler.postDelayed(slideshowTask, 3000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The slideshow reposts itself, so it runs until it is removed here.
        handler.removeCallbacks(slideshowTask);
        super.onDestroy();
    }

}
