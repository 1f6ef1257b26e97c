/*
 * Shows RAM and internal and external storage figures straight away, then totals file sizes by
 * type in a background task, while an interstitial ad loads behind a progress dialog. onCreate
 * shows the dialog, starts the ad, binds views, fills in the RAM and storage text synchronously,
 * reveals a progress layout, and starts LoadStorageTask. That task walks the primary external
 * storage and then /storage/ through scanDirectory. scanDirectory adds each recognised file's
 * length into shared long fields. onPostExecute reads those fields on the main thread, formats
 * them with formatSize and hides the progress layout.
 */
package com.calnonex.autonetworkrefresh.ActivityFol;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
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

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class radiant_StorageInfoPage extends AppCompatActivity {


    /**
     * The activity itself, passed to AppUtils whenever a view is sized.
     */
    Context context = this;

    //==================== Views ==================
    TextView totalRamText, availRamText, usedStorageExtText, freeStorageExtText;
    TextView totalStorageText, availStorageText, photoSizeText, videoSizeText, audioSizeText, docSizeText, apkSizeText, allSizeText;
    ImageView deviceIcon, sdcardIcon, photoIcon, videoIcon, audioIcon, docIcon, apkIcon, allIcon, backButton;
    LinearLayout ramLayout, canvasLayout, canvas52Layout, canvas53Layout, progressLayout;


    //==================== Variables ==================

    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;
    /**
     * Holds the listing of whichever directory scanDirectory entered last, and each recursive call
     * overwrites it. An outer loop is not disturbed, because the enhanced for reads the array
     * reference once before it starts iterating.
     */
    private File[] childFiles;
    /**
     * Running byte totals, written by scanDirectory on the background thread and read in
     * onPostExecute. They start at zero and are never reset, so they cover one scan of one page
     * instance. allSize is the sum of the five category totals only.
     */
    private long photoBytes = 0;
    private long videoBytes = 0;
    private long audioSize = 0;
    private long docSize = 0;
    private long apkSize = 0;
    private long allSize = 0;

    /**
     * Chooses the unit from the base-1024 logarithm, truncated to an int. For 1536,
     * log10(1536)/log10(1024) is about 1.06, giving index 1, and 1536/1024 prints as "1.5 KB". For
     * 1000 the index is 0 and the result is "1,000 B" in an English locale. Zero or negative input
     * returns a bare "0" with no unit, which also keeps log10 away from non-positive values.
     */
    public static String formatSize(long v) {
        if (v <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(v) / Math.log10(1024));
        return new DecimalFormat("#,##0.#")
                .format(v / Math.pow(1024, digitGroups))
                + " " + units[digitGroups];
    }

    // Whether the directory is the primary external storage, by its own path or through a link
    private static boolean isPrimaryStorage(File directory) {
        // Both sides are made canonical, so a linked or alternate path to the same place compares
        // equal. If either path cannot be resolved, the IOException makes the result false, and
        // that directory is scanned like any other.
        try {
            return directory.getCanonicalFile().equals(Environment.getExternalStorageDirectory().getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    // Walks the directory tree and adds each file's size to its category by extension
    private void scanDirectory(File directory) {
        // Leaving the page ends the scan: a destroyed page shows no totals.
        if (isDestroyed())
            return;
        // listFiles gives null for an unreadable path or a non-directory. The check below turns
        // that into no work.
        childFiles = directory.listFiles();
        if (childFiles != null) {
            for (File file : childFiles) {
                if (file != null) {
                    if (file.isDirectory()) {
                        // The primary storage is scanned on its own, so where another root holds
                        // it, it is skipped there and its files count once.
                        if (!isPrimaryStorage(file))
                            scanDirectory(file);
                    } else {
                        // Matching is on the end of the absolute path and is case-sensitive, so a
                        // file named X.JPG falls into no category. The first matching branch wins,
                        // so each file adds to at most one category and to allSize once. Unmatched
                        // files add to nothing.
                        if (file.getAbsolutePath().endsWith(".jpg")
                                || file.getAbsolutePath().endsWith(".png")
                                || file.getAbsolutePath().endsWith(".jpeg")) {
                            long photoFileSize = file.length();
                            photoBytes += photoFileSize;
                            allSize += photoFileSize;
                        }
                        else if (file.getAbsolutePath().endsWith(".mp4")
                                || file.getAbsolutePath().endsWith(".3gp")
                                || file.getAbsolutePath().endsWith(".mkv")
                                || file.getAbsolutePath().endsWith(".avi")
                                || file.getAbsolutePath().endsWith(".webm")) {
                            long videoFileSize = file.length();
                            videoBytes += videoFileSize;
                            allSize += videoFileSize;
                        }
                        else if (file.getAbsolutePath().endsWith(".mp3")
                                || file.getAbsolutePath().endsWith(".ogg")
                                || file.getAbsolutePath().endsWith(".wav")
                                || file.getAbsolutePath().endsWith(".m4a")
                                || file.getAbsolutePath().endsWith(".mid")
                                || file.getAbsolutePath().endsWith(".aac")
                                || file.getAbsolutePath().endsWith(".flac")) {
                            long audioFileSize = file.length();
                            audioSize += audioFileSize;
                            allSize += audioFileSize;
                        }
                        else if (file.getAbsolutePath().endsWith(".doc")
                                || file.getAbsolutePath().endsWith(".odt")
                                || file.getAbsolutePath().endsWith(".pdf")
                                || file.getAbsolutePath().endsWith(".rtf")
                                || file.getAbsolutePath().endsWith(".tex")
                                || file.getAbsolutePath().endsWith(".txt")
                                || file.getAbsolutePath().endsWith(".wks")
                                || file.getAbsolutePath().endsWith(".wpd")
                                || file.getAbsolutePath().endsWith(".zip")) {
                            // Archives ending in .zip are totalled together with the document
                            // types.
                            long docFileSize = file.length();
                            docSize += docFileSize;
                            allSize += docFileSize;
                        } else if (file.getAbsolutePath().endsWith(".apk")) {
                            apkSize += file.length();
                            allSize += file.length();
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests one interstitial using the placement id from resources. The listener shows the ad
     * as soon as it loads, closing the dialog first, or on error closes the dialog two seconds
     * later.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, getString(R.string.mainfbint));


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
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // The 5000 ms timer from onCreate may also fire. Dismissing a dialog that is
                // already closed has no effect, so the two timers cannot conflict.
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
                    // Closed before show so that the loading dialog does not remain over the ad.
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
     * Runs on the main thread inside onCreate. The four strings from AppUtils go into the text
     * views unchanged: the internal pair first, then the external pair.
     */
    public void setStorageInfo() {

        AppUtils.initStorage();

        String totalStorageInfo = AppUtils.getTotalStorage();
        String availStorageInfo = AppUtils.getAvailStorage();

        totalStorageText.setText(totalStorageInfo);
        availStorageText.setText(availStorageInfo);


        String usedStorageInfo = AppUtils.getUsedStorageExt();
        String freeStorageInfo = AppUtils.getFreeStorageExt();


        usedStorageExtText.setText(usedStorageInfo);
        freeStorageExtText.setText(freeStorageInfo);
    }

    public void setRamInfo() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // The division is done in long arithmetic before widening to double, so megabytes are
        // truncated. For example, an availMem of 3,000,000,000 bytes gives 2861 MB, and 2861/1024
        // ≈ 2.79 becomes the text "2.79". String.format uses the default locale, so the decimal
        // mark may be a comma.
        double availableMegs = mi.availMem / 1048576L;

        double total = mi.totalMem / 1048576L;
        float availGB = (float) availableMegs / 1024;


        String availText = String.format("%.2f", availGB);


        String totalText = String.format("%.2f", (float) total / 1024);
        availRamText.setText(availText);
        totalRamText.setText(totalText);


        Log.e("AAA", "");
    }

    /**
     * Must follow setContentView. It calls setLayoutSizes last because that method uses the fields
     * bound here.
     */
    public void findViews() {
        totalRamText = (TextView) findViewById(R.id.settotalram);
        availRamText = (TextView) findViewById(R.id.setavailram);
        totalStorageText = (TextView) findViewById(R.id.settotalstorage);
        availStorageText = (TextView) findViewById(R.id.setavailstorage);
        photoSizeText = (TextView) findViewById(R.id.setphoto);
        videoSizeText = (TextView) findViewById(R.id.setvideo);
        audioSizeText = (TextView) findViewById(R.id.setaudio);
        docSizeText = (TextView) findViewById(R.id.setdoc);
        apkSizeText = (TextView) findViewById(R.id.setapk);
        allSizeText = (TextView) findViewById(R.id.setall);
        backButton = (ImageView) findViewById(R.id.btnback);
        ramLayout = (LinearLayout) findViewById(R.id.layram);
        canvasLayout = (LinearLayout) findViewById(R.id.laycanvas);
        canvas52Layout = (LinearLayout) findViewById(R.id.laycanvas52);
        canvas53Layout = (LinearLayout) findViewById(R.id.laycanvas53);
        progressLayout = (LinearLayout) findViewById(R.id.layprogress);
        deviceIcon = findViewById(R.id.imgdevice);
        sdcardIcon = findViewById(R.id.imgsdcard);
        photoIcon = findViewById(R.id.imgphoto);
        videoIcon = findViewById(R.id.imgvideo);
        audioIcon = findViewById(R.id.imgaudio);
        docIcon = findViewById(R.id.imgdoc);
        apkIcon = findViewById(R.id.imgapk);
        allIcon = findViewById(R.id.imgall);
        usedStorageExtText = (TextView) findViewById(R.id.setusedstorageext);
        freeStorageExtText = (TextView) findViewById(R.id.setfreestorageext);

        setLayoutSizes();
    }

    /**
     * Besides sizing the views, this method attaches the back button's click handler, so the
     * button does nothing until findViews has run. The six category icons share one square
     * LayoutParams instance from AppUtils.scaledSquareParams.
     */
    public void setLayoutSizes() {
        ramLayout.setLayoutParams(AppUtils.getLayoutParams(context, 314, 280));
        canvasLayout.setLayoutParams(AppUtils.getLayoutParams(context, 1070, 1749));
        canvas52Layout.setLayoutParams(AppUtils.getLayoutParams(context, 830, 288));
        canvas53Layout.setLayoutParams(AppUtils.getLayoutParams(context, 830, 656));
        deviceIcon.setLayoutParams(AppUtils.getLayoutParams(context, 30, 48));
        sdcardIcon.setLayoutParams(AppUtils.getLayoutParams(context, 40, 48));
        backButton.setLayoutParams(AppUtils.getLayoutParams(context, 60, 60));

        LinearLayout.LayoutParams params = AppUtils.scaledSquareParams(context, 130);
        photoIcon.setLayoutParams(params);
        videoIcon.setLayoutParams(params);
        audioIcon.setLayoutParams(params);
        docIcon.setLayoutParams(params);
        apkIcon.setLayoutParams(params);
        allIcon.setLayoutParams(params);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.storage_info_page);
        // The dialog exists before loadInterstitialAd runs so the ad callbacks can dismiss it. The
        // 5000 ms timer closes it if the ad never answers.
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
        // Runs before setRamInfo and setStorageInfo, because both write into the text views bound
        // here.
        findViews();


        setRamInfo();
        setStorageInfo();

        // Stays visible until onPostExecute hides it after the scan finishes.
        progressLayout.setVisibility(View.VISIBLE);

        // The scan runs off the main thread because it walks entire storage trees. It is started
        // once per page instance.
        new LoadStorageTask().execute();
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

    /**
     * A non-static inner class, so it reads and writes the activity's total fields and text views
     * directly.
     */
    class LoadStorageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // Both roots add into the same totals; the second skips the first where it holds it.
            scanDirectory(Environment.getExternalStorageDirectory());
            scanDirectory(new File("/storage/"));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground returns, so the totals written by the
            // worker are complete here. A category with no matching files prints "0".
            super.onPostExecute(aVoid);


            photoSizeText.setText(formatSize(photoBytes));
            videoSizeText.setText(formatSize(videoBytes));
            audioSizeText.setText(formatSize(audioSize));
            docSizeText.setText(formatSize(docSize));
            apkSizeText.setText(formatSize(apkSize));
            allSizeText.setText(formatSize(allSize));

            progressLayout.setVisibility(View.GONE);
        }
    }
}
