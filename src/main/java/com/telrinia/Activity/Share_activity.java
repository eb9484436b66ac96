/*
 * Shows the saved composite from SharedImages.finalBitmap and shares SharedImages.finalImageFile.
 * onCreate picks which ad area to show, then binds the views; on API 21 and later the image goes
 * in the round frame, below that in the simple frame. Each click builds an ACTION_SEND image
 * intent with a caption and the file's URI; the WhatsApp, Instagram and Facebook buttons pin it to
 * that app's package, the more button sends its own intent through a chooser, and back and home
 * leave the screen.
 */
package com.telrinia.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.photoapp.doubleexplosure.R;
import com.photoapp.doubleexplosure.utils.AppConfig;
import com.photoapp.doubleexplosure.gcm_notification.NotificationHelper;
import com.telrinia.data.SharedImages;

public class Share_activity extends Activity implements View.OnClickListener {
    private ImageView backButton,homeButton, finalImage;
    private ImageView whatsappButton,instagramButton,facebookButton,shareMoreButton;
    private NotificationHelper notificationHelper;
    private LinearLayout bannerLayout;
    private LinearLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_activity);

        notificationHelper = new NotificationHelper();
        setupAds();
        bindViews();
    }

    private void bindViews(){
        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(this);

        // Only one of the two frames is visible, and finalImage refers to the ImageView inside the
        // visible one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finalImage = findViewById(R.id.finalimg);
            findViewById(R.id.simpleFrame).setVisibility(View.GONE);
            findViewById(R.id.roundFrame).setVisibility(View.VISIBLE);
        } else {
            finalImage = findViewById(R.id.img);
            findViewById(R.id.roundFrame).setVisibility(View.GONE);
            findViewById(R.id.simpleFrame).setVisibility(View.VISIBLE);
        }

        finalImage.setImageBitmap(SharedImages.finalBitmap);
        homeButton = findViewById(R.id.home);
        homeButton.setOnClickListener(this);
        whatsappButton = findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);
        instagramButton = findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);
        facebookButton = findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);
        shareMoreButton = findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);
    }

    /**
     * With a connection, the banner layout is hidden and a native express ad is requested; without
     * one, the banner layout shows and no ad request is made.
     */
    private void setupAds() {
        bannerLayout = findViewById(R.id.banner_layout);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        if(isNetworkAvailable()) {
            bannerLayout.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.VISIBLE);
            NativeExpressAdView adView = findViewById(R.id.adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);

        }else{
            bannerLayout.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when there is no active network; a network that is still connecting counts as
     * available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View view) {

        // Built on every click, including back and home, which do not use it.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.appName+" Created By : "+AppConfig.creatorName);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(SharedImages.finalImageFile));

        switch (view.getId()){
            case R.id.ic_back:
                finish();
                break;
            case R.id.home:
                Intent intent = new Intent(this, Start_activity.class);
                // NEW_TASK together with CLEAR_TASK clears the task, so Start_activity becomes its
                // only activity and back does not return here. The extra ToHome is set to true.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("ToHome",true);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_whatsapp:
                // setPackage limits the intent to a single app; if that app is not installed,
                // startActivity throws ActivityNotFoundException, which is caught here to show a
                // toast.
                try {
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(SharedImages.finalImageFile));
                    startActivity(shareIntent);

                } catch (Exception ex) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;


            case R.id.iv_instagram:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(SharedImages.finalImageFile));
                    startActivity(shareIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.iv_facebook:
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(SharedImages.finalImageFile));
                    startActivity(shareIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Share_More:

                // No package is set here, so the chooser lists every app that accepts an image
                // share.
                Intent moreIntent = new Intent(Intent.ACTION_SEND);
                moreIntent.setType("image/*");

                moreIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.appName+" Create By : "+AppConfig.creatorName);

                moreIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(SharedImages.finalImageFile));

                startActivity(Intent.createChooser(moreIntent, "Share Image using"));
                break;
        }
    }


}
