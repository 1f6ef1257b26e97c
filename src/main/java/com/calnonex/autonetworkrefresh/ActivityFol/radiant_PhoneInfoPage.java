/*
 * Shows device facts: maker and model, Android version name and release, top CPU clock, screen
 * resolution, diagonal size, density, and back and front camera megapixels. It also loads an
 * interstitial ad when the page opens. onCreate binds and sizes the views and starts the ad load
 * behind a "Loading Ads.." dialog. It then fills each text in turn from Build, a sysfs file read
 * by getMaxCpuFreq, the display metrics and the legacy Camera API. Every value is computed once
 * during onCreate and nothing updates while the page stays open. The dialog is shared with the ad
 * listener and onDestroy, and whichever comes first of the five-second timer, a loaded ad or an ad
 * error closes it.
 */
package com.calnonex.autonetworkrefresh.ActivityFol;

import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calnonex.autonetworkrefresh.AppUtils;
import com.calnonex.autonetworkrefresh.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class radiant_PhoneInfoPage extends AppCompatActivity {

    ImageView backButton;
    LinearLayout backCameraLayout, frontCameraLayout, sizeLayout, resolutionLayout, cpuLayout, canvasLayout, canvasLayout1, densityLayout;
    TextView deviceNameText, versionText, backCameraText, frontCameraText, resolutionText, sizeText, cpuText, densityText;

    Context context = this;

    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;

    // Highest CPU frequency (in MHz) that has a non-zero time in state, or -1
    public static int getMaxCpuFreq() {
        int result = -1;
        try {
            // Each line of this file holds a frequency in kHz and the time spent at it, and only
            // frequencies with a non-zero time count. Example: lines "1800000 523" and "2000000 0"
            // give 1800, because the 2000 MHz entry has zero time.
            RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r");
            String line = "";
            while ((line = reader.readLine()) != null) {
                String[] splitted = line.split("\\s+");
                int time = Integer.parseInt(splitted[1]);
                if (time > 0) {
                    // Converts kHz to MHz by integer division, so 1800000 becomes 1800 and 1800999
                    // also becomes 1800.
                    int mhz = Integer.parseInt(splitted[0]) / 1000;
                    if (mhz > result) {
                        result = mhz;
                    }
                }
            }
            reader.close();
        } catch (IOException e) {
            // A missing or unreadable file leaves result at -1.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Creates the interstitial and starts its load; the listener below handles the answer later.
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
     * Ends by calling setLayoutSizes, which sizes these views. Every lookup must therefore come
     * before that call, or the sizing would reach null fields.
     */
    public void bindViews() {
        backCameraText = (TextView) findViewById(R.id.setbackcamera);
        frontCameraText = (TextView) findViewById(R.id.setfrontcamera);
        resolutionText = (TextView) findViewById(R.id.setresolution);
        sizeText = (TextView) findViewById(R.id.setsize);
        densityText = (TextView) findViewById(R.id.setdensity);
        cpuText = (TextView) findViewById(R.id.setcpu);
        deviceNameText = (TextView) findViewById(R.id.setdevicename);
        versionText = (TextView) findViewById(R.id.setversion);
        canvasLayout = (LinearLayout) findViewById(R.id.laycanvas);
        canvasLayout1 = (LinearLayout) findViewById(R.id.laycanvas1);
        backButton = (ImageView) findViewById(R.id.btnback);
        backCameraLayout = (LinearLayout) findViewById(R.id.laybackcamera);
        frontCameraLayout = (LinearLayout) findViewById(R.id.layfrontcamera);
        sizeLayout = (LinearLayout) findViewById(R.id.laysize);
        resolutionLayout = (LinearLayout) findViewById(R.id.layresolution);
        cpuLayout = (LinearLayout) findViewById(R.id.laycpu);
        densityLayout = (LinearLayout) findViewById(R.id.laydensity);
        setLayoutSizes();
    }

    public void setLayoutSizes() {
        canvasLayout.setLayoutParams(AppUtils.getLayoutParams(context, 1060, 1686));
        canvasLayout1.setLayoutParams(AppUtils.getLayoutParams(context, 644, 272));
        backButton.setLayoutParams(AppUtils.getLayoutParams(context, 60, 60));

        // One params object is shared by the six info boxes, so they all get the same size.
        LinearLayout.LayoutParams params = AppUtils.getLayoutParams(context, 406, 180);
        backCameraLayout.setLayoutParams(params);
        frontCameraLayout.setLayoutParams(params);
        sizeLayout.setLayoutParams(params);
        resolutionLayout.setLayoutParams(params);
        densityLayout.setLayoutParams(params);
        cpuLayout.setLayoutParams(params);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon goes through the same onBackPressed path as the system key.
                onBackPressed();
            }
        });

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
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.radiant_phone_info_page);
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

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Maker and model joined with one space.
        String productName = manufacturer + " " + model;

        String versionNumber = Build.VERSION.RELEASE;

        deviceNameText.setText(productName);
        // This first value holds only the release string and is replaced a few lines below once
        // the code name is known.
        versionText.setText(versionNumber);

        String versionName = "";

        Log.e("AAA", versionName);

        StringBuilder builder = new StringBuilder();
        // Scans the public fields of VERSION_CODES by reflection. getInt ignores its object
        // argument for static fields. Every field equal to SDK_INT is appended with no separator:
        // on SDK 28 only P matches, giving "P : 9".
        final Field[] fields = Build.VERSION_CODES.class.getFields();
        for (final Field field : fields) {
            String fieldName = field.getName();
            try {
                if (field.getInt(new Object()) == Build.VERSION.SDK_INT) {
                    builder.append(fieldName);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Shows the name of the VERSION_CODES field equal to SDK_INT, followed by the release string.
        versionText.setText(builder + " : " + versionNumber);
        Log.d("AAA", "OS: " + builder.toString());

        // A failed read returns -1, which becomes -0.001 below and displays as "-0.0GHz".
        float maxFreq = getMaxCpuFreq();
        // Converts MHz to GHz: 1800 becomes 1.8, shown as "1.8GHz".
        maxFreq = maxFreq / 1000;
        cpuText.setText(String.format("%.1f", maxFreq) + "GHz");
        // Resolution comes from the resources' display metrics, e.g. "1080 x 1920".
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        resolutionText.setText(width + " x " + height);

        // The diagonal uses each axis's pixel count divided by that axis's physical dots per inch.
        // Example: 1080 px at 400 dpi is 2.7 in wide and 1920 px at 400 dpi is 4.8 in tall, so
        // sqrt(2.7² + 4.8²) ≈ 5.51, shown as "5.51".
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int x = dm.widthPixels;
        int y = dm.heightPixels;
        double wi = (double) x / (double) dm.xdpi;
        double hi = (double) y / (double) dm.ydpi;
        double screenInches = Math.sqrt(Math.pow(wi, 2) + Math.pow(hi, 2));
        sizeText.setText(String.format("%.2f", screenInches));

        float density = context.getResources().getDisplayMetrics().density;
        // density is a multiple of the 160 dpi baseline and the cast truncates: 2.625 gives 420,
        // shown as "420 ppi".
        int dpi = (int) (160 * density);
        densityText.setText(dpi + " ppi");

        // Camera 0 fills the back-camera text. The legacy Camera API holds the device exclusively
        // until release. A camera that is missing or held by another app can't be opened: then
        // it gives no sizes and its text keeps its layout value.
        Camera backCamera = null;
        List<Camera.Size> backSizes = new ArrayList<>();
        try {
            backCamera = Camera.open(0);
            Camera.Parameters backParams = backCamera.getParameters();
            backSizes = backParams.getSupportedPictureSizes();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        List<Integer> list_w = new ArrayList<>();
        List<Integer> list_h = new ArrayList<>();

        // Widths and heights go into separate lists. Only on Lollipop or later are they filled;
        // below that both stay empty and the back-camera text keeps its layout value.
        for (int i = 0; i < backSizes.size(); i++) {
            Camera.Size size = backSizes.get(i);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                list_w.add(size.width);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                list_h.add(size.height);
            }

            System.out.println("BACK PictureSize Supported Size: " + ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? size.width : "") + "height : " + ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? size.height : ""));
        }

        if (list_w.size() != 0 && list_h.size() != 0) {
            System.out.println("Back max W :" + Collections.max(list_w));
            System.out.println("Back max H :" + Collections.max(list_h));
            System.out.println("Back Megapixel :" + ((Collections.max(list_w) * Collections.max(list_h)) / 1024000));
            // Max width and max height are taken independently, so they can come from different
            // sizes. Their product is divided by 1024000 with integer division: 4000 and 3000 give
            // 12000000 / 1024000 = 11, shown as "11 MP".
            String megapixels = (((Collections.max(list_w) * Collections.max(list_h)) / 1024000)) + "";
            backCameraText.setText(megapixels + " MP");
        }


        // Released before camera 1 is opened. If the open failed, backCamera is still null and
        // there is nothing to release.
        if (backCamera != null) {
            backCamera.release();
        }
        // Cleared so the front-camera maxima aren't taken over back-camera sizes.
        list_w.clear();
        list_h.clear();

        Camera frontCamera = null;
        List<Camera.Size> frontSizes = new ArrayList<>();
        try {
            // Camera 1 fills the front-camera text under the same rules as camera 0.
            frontCamera = Camera.open(1);
            Camera.Parameters frontParams = frontCamera.getParameters();
            frontSizes = frontParams.getSupportedPictureSizes();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }


        for (int i = 0; i < frontSizes.size(); i++) {
            Camera.Size size = frontSizes.get(i);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                list_w.add(size.width);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                list_h.add(size.height);
            }

            System.out.println("FRONT PictureSize Supported Size: " + ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? size.width : "") + "height : " + ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? size.height : ""));
        }

        if (list_w.size() != 0 && list_h.size() != 0) {
            System.out.println("FRONT max W :" + Collections.max(list_w));
            System.out.println("FRONT max H :" + Collections.max(list_h));
            System.out.println("FRONT Megapixel :" + ((Collections.max(list_w) * Collections.max(list_h)) / 1024000));
            // Same arithmetic as the back camera: max width times max height, integer-divided by
            // 1024000.
            String megapixels = (((Collections.max(list_w) * Collections.max(list_h)) / 1024000)) + "";
            frontCameraText.setText(megapixels + " MP");
        }
        // Released last, once its sizes have been read.
        if (frontCamera != null) {
            frontCamera.release();
        }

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
