/*
 * Shows a full-screen page with three icon buttons that swap a SIM or Wi‑Fi info fragment into one
 * frame, while an interstitial ad loads behind a progress dialog. onCreate binds the views, wires
 * the clicks, shows the dialog and starts the ad request. It then reads both SIM slots and the
 * Wi‑Fi switch to choose the first fragment, and enables only the buttons whose service is up.
 * Every click goes through showFragment, then resetSimIcons, then a single highlight, so after any
 * click exactly one icon is highlighted. The dialog is closed by a five-second timer, by the ad
 * listener, or in onDestroy, whichever happens first.
 */
package com.calnonex.autonetworkrefresh.ActivityFol;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calnonex.autonetworkrefresh.R;
import com.calnonex.autonetworkrefresh.AppUtils;

import netinfo.SimInfoFragment;
import netinfo.WifiInfoFragment;

public class radiant_SignalInfoPage extends AppCompatActivity {

    Context context = this;

    /**
     * Starts false and is only ever set to true, in onCreate, when Wi‑Fi is on at page start. It
     * is never refreshed, so the Wi‑Fi button's enabled state reflects the moment the page opened.
     */
    private boolean wifiEnabled;


    FrameLayout layoutFrame;
    ImageView sim1Button, sim2Button, wifiButton, backButton;

    private InterstitialAd interstitialAd;
    /**
     * Assigned in onCreate before loadInterstitialAd runs, because the ad callbacks and onDestroy
     * dismiss it with no null check.
     */
    private ProgressDialog progressDialog;

    /**
     * Requests one interstitial using the placement id from resources. The listener shows the ad
     * as soon as it loads, or on error closes the dialog two seconds later; the other callbacks do
     * nothing.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(radiant_SignalInfoPage.this, getString(R.string.mainfbint));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.i("ok", "onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage());
                // The onCreate timer may still fire after this one, and dismissing a dialog that
                // is no longer showing does nothing, so the two timers cannot conflict.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    // Dismissed before show so that the loading dialog does not stay on top of the
                    // ad.
                    progressDialog.dismiss();
                    interstitialAd.show();
                }


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * replace removes whatever fragment sits in layframe, so only the newest selection remains.
     * commit only schedules the change, so the new fragment appears after the current main-thread
     * work finishes.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layframe, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Each service button builds a fresh fragment, then resets all three icons before setting its
     * own highlight. Highlighting first would let resetSimIcons overwrite it.
     */
    public void setClickListeners() {
        sim1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new SimInfoFragment());

                resetSimIcons();
                sim1Button.setImageResource(R.drawable.sim_1_h);
            }
        });

        sim2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new SimInfoFragment());

                resetSimIcons();
                sim2Button.setImageResource(R.drawable.sim_2_h);
            }
        });

        wifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new WifiInfoFragment());

                resetSimIcons();
                wifiButton.setImageResource(R.drawable.wifi_h);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back icon through the same path as the hardware back key.
                onBackPressed();
            }
        });
    }

    /**
     * Puts all three buttons back on their plain drawables. Every caller sets one highlighted
     * drawable right after.
     */
    public void resetSimIcons() {
        sim1Button.setImageResource(R.drawable.sim_1);
        sim2Button.setImageResource(R.drawable.sim_2);
        wifiButton.setImageResource(R.drawable.wifi);
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout. It calls
     * setLayoutSizes last because that method dereferences the fields bound here.
     */
    public void findViews() {
        layoutFrame = (FrameLayout) findViewById(R.id.layframe);
        sim1Button = (ImageView) findViewById(R.id.btnsim1);
        sim2Button = (ImageView) findViewById(R.id.btnsim2);
        wifiButton = (ImageView) findViewById(R.id.btnwifi);
        backButton = (ImageView) findViewById(R.id.btnback);

        setLayoutSizes();
    }

    public void setLayoutSizes() {
        // The three service buttons share this single LayoutParams instance, built by AppUtils
        // from the activity context and the two numbers given.
        LinearLayout.LayoutParams params = AppUtils.getLayoutParams(context, 296, 165);
        sim1Button.setLayoutParams(params);
        sim2Button.setLayoutParams(params);
        wifiButton.setLayoutParams(params);
        backButton.setLayoutParams(AppUtils.getLayoutParams(context, 60, 60));
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.signal_info_page);
        findViews();
        setClickListeners();
        // The dialog is shown before the ad request starts, and the 5000 ms timer below closes it
        // even if the ad never answers.
        progressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 5000);
        loadInterstitialAd();
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // getSimState with a slot index reads slot 0 and slot 1 separately. Each result is
        // compared with SIM_STATE_READY below.
        int simState = tm.getSimState(0);
        Log.d("simStateMain", "" + simState);

        int simState1 = tm.getSimState(1);
        Log.d("simStateSecond", "" + simState1);

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm.isWifiEnabled()) {
            wifiEnabled = true;
        }

        //////// Setting proper fragment on start /////////

        if (simState == TelephonyManager.SIM_STATE_READY) {
            // The chain checks slot 0, then slot 1, then Wi‑Fi, and takes the first that is
            // available. For example, with slot 0 empty, slot 1 ready and Wi‑Fi on, the sim2
            // branch runs and Wi‑Fi is not shown. If none is available, no fragment is added and
            // the frame stays empty.
            showFragment(new SimInfoFragment());

            resetSimIcons();
            sim1Button.setImageResource(R.drawable.sim_1_h);
        } else if (simState1 == TelephonyManager.SIM_STATE_READY) {
            showFragment(new SimInfoFragment());

            resetSimIcons();
            sim2Button.setImageResource(R.drawable.sim_2_h);
        } else if (wifiEnabled) {
            showFragment(new WifiInfoFragment());

            resetSimIcons();
            wifiButton.setImageResource(R.drawable.wifi_h);
        }


        //////// Disabling the Buttons when service is OFF /////////

        if (wifiEnabled) {
            // A disabled button's click listener cannot fire, so a service that was off at start
            // cannot be selected. These are the same three conditions used for the start-up choice
            // above.
            wifiButton.setEnabled(true);
        } else {
            wifiButton.setEnabled(false);
        }

        if (simState == TelephonyManager.SIM_STATE_READY) {
            sim1Button.setEnabled(true);
        } else {

            sim1Button.setEnabled(false);

        }

        if (simState1 == TelephonyManager.SIM_STATE_READY) {
            sim2Button.setEnabled(true);
        } else {
            sim2Button.setEnabled(false);

        }

    }

    @Override
    protected void onDestroy() {
        // The ad is released only if loadInterstitialAd has created it.
        if (interstitialAd != null)
            interstitialAd.destroy();
        // Closed here, so a page left before its ad answered keeps no dialog window.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
