/*
 * Shows a menu page whose four tiles open the storage, phone, refresh-signal and signal info
 * pages, and loads a full-screen interstitial ad when the page opens. onCreate makes the window
 * full screen, inflates the layout and binds the views. It then shows a "Loading Ads.." dialog
 * with a five-second close timer, starts the ad load and wires the tap listeners. bindViews must
 * run before setClickListeners, because the listeners are attached to the fields it fills. The
 * dialog is shared by onCreate, the ad listener and onDestroy, and whichever comes first of the
 * timer, a loaded ad or an ad error closes it.
 */
package com.calnonex.autonetworkrefresh.ActivityFol;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calnonex.autonetworkrefresh.R;

public class radiant_CategoryPage extends AppCompatActivity {

    ImageView refreshSignalButton, phoneInfoButton, storageInfoButton, signalInfoButton, backButton;
    RelativeLayout refreshLayout, phoneInfoLayout, storageInfoLayout, signalInfoLayout;

    /**
     * Holds the activity itself for the anonymous listeners, where this refers to the listener and
     * can't serve as the Intent context.
     */
    Context context = this;

    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;


    /**
     * Creates a new interstitial from the string resource id and starts loading it. The result
     * arrives later through the listener, so this method returns before any ad is shown.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.mainfbint));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the error code and message are logged and the dialog closes two
                // seconds later. The five-second timer from onCreate may already have closed it.
                Log.i("ok", "onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // The ad is shown only while the field still holds it and it reports loaded. The
                // dialog is dismissed first so it doesn't stay over the ad.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    progressDialog.dismiss();
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }
    /**
     * Each icon opens its page directly. Each surrounding layout passes its tap on with
     * performClick to the matching icon, so a tile and its icon behave alike, and changing an
     * icon's listener changes both.
     */
    public void setClickListeners()
    {

        storageInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, radiant_StorageInfoPage.class));
            }
        });

        phoneInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, radiant_PhoneInfoPage.class));
            }
        });

        refreshSignalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, radiant_RefreshSignalPage.class));
            }
        });

        signalInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, radiant_SignalInfoPage.class));
            }
        });

        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick runs the refresh icon's listener, so a tap on this tile opens the
                // refresh-signal page.
                refreshSignalButton.performClick();
            }
        });

        phoneInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneInfoButton.performClick();
            }
        });

        storageInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storageInfoButton.performClick();
            }
        });

        signalInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signalInfoButton.performClick();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon takes the same path as the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * Looks up every view this page uses. Until it runs these fields are null, so onCreate calls
     * it right after setContentView and before setClickListeners.
     */
    public void bindViews() {
        refreshSignalButton = (ImageView) findViewById(R.id.btnrefreshsignal);
        phoneInfoButton = (ImageView) findViewById(R.id.btnphoneinfo);
        phoneInfoLayout = (RelativeLayout) findViewById(R.id.layphoneinfo);
        storageInfoButton = (ImageView) findViewById(R.id.btnstorageinfo);
        storageInfoLayout = (RelativeLayout) findViewById(R.id.laystorageinfo);
        signalInfoButton = (ImageView) findViewById(R.id.btnsignalinfo);
        signalInfoLayout = (RelativeLayout) findViewById(R.id.laysignalinfo);
        refreshLayout = (RelativeLayout) findViewById(R.id.layrefresh);
        backButton = (ImageView) findViewById(R.id.btnback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.radiant_category_page);
        bindViews();
        // The dialog is created before loadInterstitialAd because the ad callbacks dismiss it and
        // need the field set.
        progressDialog = new ProgressDialog(this,R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();
        // Upper bound on the wait: after five seconds the dialog closes even if the ad never
        // answers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 5000);
        loadInterstitialAd();

        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Closed here, so a page left before its ad answered keeps no dialog window.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
