/*
 * Robolectric tests of the landing page, radiant_CategoryPage. It must be the activity the
 * launcher resolves. It must close its loading dialog once the interstitial ad's load reports an
 * error, start the right page from every tile and button, and finish on back. A second test checks
 * that each of the five pages closes its loading dialog when destroyed early. The static open and
 * text helpers are shared by the other page tests, which reach each page through a landing tile as
 * a user would.
 */
package com.calnonex.autonetworkrefresh.ActivityFol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.calnonex.autonetworkrefresh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start: the launcher activity, found as a phone's launcher finds it, and its job.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    /**
     * Taps a tile of a new landing page and starts the page that the tap asked for, as the phone
     * would.
     */
    static <T extends Activity> T open(int tile, Class<T> page) {
        Activity landing = Robolectric.setupActivity(radiant_CategoryPage.class);
        landing.findViewById(tile).performClick();
        // Pops the one intent the tap recorded. It is null if the tap started nothing, and the
        // next line then fails with a NullPointerException.
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // The page is built with that same intent, so getIntent on it returns what the landing
        // page sent.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /**
     * Throws a NullPointerException if the id is missing and a ClassCastException if the view is
     * not a TextView.
     */
    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherStartsLandingPageWhichOpensEveryPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolves the launch intent through the package manager as a launcher would; a null
        // result means the manifest declares no launcher activity.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, launcher.activityInfo.name);
        Activity page = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        assertTrue(page instanceof radiant_CategoryPage);

        // The ad stand-in answers with an error; the page's own error path closes the dialog 2 s
        // later, before its 5 s timer.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(loading.isShowing());

        // Each page has a tile and a button, so i / 2 picks the page: taps 0 and 1 expect
        // radiant_RefreshSignalPage, and taps 6 and 7 expect radiant_SignalInfoPage.
        int[] taps = {R.id.layrefresh, R.id.btnrefreshsignal, R.id.layphoneinfo, R.id.btnphoneinfo,
                R.id.laystorageinfo, R.id.btnstorageinfo, R.id.laysignalinfo, R.id.btnsignalinfo};
        Class<?>[] opened = {radiant_RefreshSignalPage.class, radiant_PhoneInfoPage.class,
                radiant_StorageInfoPage.class, radiant_SignalInfoPage.class};
        ShadowActivity shadow = shadowOf(page);
        for (int i = 0; i < taps.length; i++) {
            page.findViewById(taps[i]).performClick();
            assertEquals(opened[i / 2].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        page.findViewById(R.id.btnback).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingAPageBeforeItsAdAnswersClosesItsLoadingDialog() {
        Class<?>[] pages = {radiant_CategoryPage.class, radiant_RefreshSignalPage.class,
                radiant_PhoneInfoPage.class, radiant_StorageInfoPage.class, radiant_SignalInfoPage.class};
        for (Class<?> page : pages) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(page.asSubclass(Activity.class)).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // No clock time passes between setup and destroy, so no delayed close has come due and
            // only the page's own teardown can hide the dialog.
            controller.pause().stop().destroy();
            assertFalse(page.getSimpleName(), loading.isShowing());
        }
    }
}
