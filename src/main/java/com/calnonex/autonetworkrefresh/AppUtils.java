package com.calnonex.autonetworkrefresh;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calnonex.autonetworkrefresh.ActivityFol.radiant_StorageInfoPage;

/**
 * Helpers shared by the pages: sizes scaled from the 1080 x 1920 design, messages, mobile data,
 * and the storage figures read by initStorage.
 */
public class AppUtils {

    /**
     * Set by initStorage: internal total and available, external total and available, in bytes.
     */
    private static long totalStorage, availStorage, totalStorageExt, availStorageExt;

    // Width scaled by the screen's width / 1080, height by its height / 1920
    public static LinearLayout.LayoutParams getLayoutParams(Context context, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new LinearLayout.LayoutParams(width * metrics.widthPixels / 1080,
                height * metrics.heightPixels / 1920);
    }

    // Both sides scaled by the screen's width / 1080, so the result stays square
    public static LinearLayout.LayoutParams scaledSquareParams(Context context, int size) {
        int side = size * context.getResources().getDisplayMetrics().widthPixels / 1080;
        return new LinearLayout.LayoutParams(side, side);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isMobileDataEnabled(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.isDataEnabled();
    }

    /**
     * A phone that refuses the change throws a SecurityException, which the caller catches.
     */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.setDataEnabled(enabled);
    }

    /**
     * Must run before the four getters below, which format what it read.
     */
    public static void initStorage() {
        StatFs internal = new StatFs(Environment.getDataDirectory().getPath());
        totalStorage = internal.getTotalBytes();
        availStorage = internal.getAvailableBytes();

        StatFs external = new StatFs(Environment.getExternalStorageDirectory().getPath());
        totalStorageExt = external.getTotalBytes();
        availStorageExt = external.getAvailableBytes();
    }

    public static String getTotalStorage() {
        return radiant_StorageInfoPage.formatSize(totalStorage);
    }

    public static String getAvailStorage() {
        return radiant_StorageInfoPage.formatSize(availStorage);
    }

    public static String getUsedStorageExt() {
        return radiant_StorageInfoPage.formatSize(totalStorageExt - availStorageExt);
    }

    public static String getFreeStorageExt() {
        return radiant_StorageInfoPage.formatSize(availStorageExt);
    }
}
