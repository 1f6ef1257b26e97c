/*
 * Offers two buttons that cycle a network connection, and loads an interstitial ad when the page
 * opens. The data button calls AppUtils.setMobileDataEnabled with false. The Wi-Fi button turns
 * Wi-Fi off, turns it back on, and then reports the connected network name. Both show
 * progressLayout as an overlay that blocks taps and hide it later through Handler delays; while it
 * is visible the back key does nothing. The wifiManager field is written by disableWifi and
 * enableWifi and read by the delayed SSID step. The ad dialog is shared by onCreate, the ad
 * listener and onDestroy.
 */
package com.calnonex.autonetworkrefresh.ActivityFol;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calnonex.autonetworkrefresh.AppUtils;
import com.calnonex.autonetworkrefresh.R;

public class radiant_RefreshSignalPage extends AppCompatActivity {

    ImageView backButton, refreshDataButton, refreshWifiButton;
    LinearLayout canvasLayout, progressLayout;

    /**
     * The activity itself, used as the context inside anonymous listeners and runnables.
     */
    Context context = this;
    /**
     * Null until the first Wi-Fi refresh; disableWifi and enableWifi set it before the delayed
     * SSID read uses it.
     */
    private WifiManager wifiManager;
    private InterstitialAd interstitialAd;
    /**
     * The Wi-Fi state read on the latest refresh tap.
     */
    private NetworkInfo networkInfo;
    private ProgressDialog progressDialog;

    private void loadInterstitialAd() {
        // onCreate calls this twice: the first ad is destroyed, so only one load can answer.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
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
                // The error is logged, and the dialog closes two seconds later unless the onCreate
                // timer already closed it.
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
                // The ad is shown only while the field holds it and it reports loaded, with the
                // dialog dismissed first.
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
     * Shows the overlay and, time seconds later, shows the success message and hides the overlay:
     * 3 gives a 3000 ms delay. The message appears whatever the data call did.
     */
    public void refreshAfterDelay(int time) {
        progressLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showMessage(context, "Refresh Successfully");
                progressLayout.setVisibility(View.GONE);
            }
        }, time*1000);
    }

    public void setClickListeners() {
        // The empty listener makes the overlay consume taps, so the buttons beneath it can't be
        // pressed while it is visible.
        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        refreshDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh runs only while mobile data is on. The overlay timer is posted
                // before the data call, so it still ends if that call throws.
                if (AppUtils.isMobileDataEnabled(context)) {
                    refreshAfterDelay(3);
                    try {
                        AppUtils.setMobileDataEnabled(context, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showMessage(context, "Please On Mobile Data");
                }
            }
        });
        refreshWifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only a connected Wi-Fi network starts a refresh; otherwise the user is asked to
                // connect.
                if (networkInfo.isConnected()) {
                    progressLayout.setVisibility(View.VISIBLE);
                    // Wi-Fi goes off now, back on after one second, and the name is read four
                    // seconds after that, so the overlay stays up about five seconds.
                    disableWifi();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enableWifi();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads through wifiManager, which enableWifi set in the step
                                    // before.
                                    WifiInfo info = wifiManager.getConnectionInfo();
                                    String wifiName = info.getSSID();
                                    Log.e("AAA", "Wifi Name : " + wifiName);
                                    AppUtils.showMessage(context, "Connected to : " + wifiName);
                                    progressLayout.setVisibility(View.GONE);
                                }
                            }, 4000);
                        }
                    }, 1000);
                } else {
                    AppUtils.showMessage(context, "Please Connect wifi");
                }
            }
        });
    }

    /**
     * Each of these two methods fetches the Wi-Fi service again into the shared field before
     * switching it.
     */
    public void enableWifi() {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    public void disableWifi() {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
    }

    public void bindViews() {
        refreshWifiButton = (ImageView) findViewById(R.id.btnrefreshwifi);
        refreshDataButton = (ImageView) findViewById(R.id.btnrefreshdata);
        canvasLayout = (LinearLayout) findViewById(R.id.laycanvas);
        backButton = (ImageView) findViewById(R.id.btnback);
        progressLayout = (LinearLayout) findViewById(R.id.layprogress);
    }

    public void setLayoutSizes() {
        // One params object is shared by both buttons, so they get the same size.
        LinearLayout.LayoutParams params = AppUtils.getLayoutParams(context, 432, 321);
        refreshWifiButton.setLayoutParams(params);
        refreshDataButton.setLayoutParams(params);
        canvasLayout.setLayoutParams(AppUtils.getLayoutParams(context, 1068, 1256));
        backButton.setLayoutParams(AppUtils.getLayoutParams(context, 60, 60));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the overlay is visible, so the page can't be left mid-refresh. The
        // back icon also comes through here.
        if(progressLayout.getVisibility() !=View.VISIBLE) {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.radiant_refresh_signal_page);
        bindViews();

        // Created before loadInterstitialAd, since its callbacks dismiss this dialog.
        progressDialog = new ProgressDialog(this,R.style.FbAdDialogStyle);

        progressDialog.setMessage("Loading Ads..");

        progressDialog.show();

        // After five seconds the dialog closes even if the ad never answers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 5000);
        loadInterstitialAd();
        setLayoutSizes();
        setClickListeners();
        loadInterstitialAd();
        // Runs after bindViews has filled the field, and leaves the overlay hidden until a refresh
        // starts.
        progressLayout.setVisibility(View.GONE);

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
