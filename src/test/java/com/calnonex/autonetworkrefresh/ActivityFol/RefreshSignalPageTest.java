/*
 * Tests the refresh page's two actions through Robolectric's telephony, wifi and connectivity
 * services. Refreshing mobile data turns data off at once and shows a progress overlay that
 * swallows taps; after 3 s it toasts success and hides the overlay. Refreshing wifi turns wifi
 * off, turns it back on after 1 s, and after 5 s toasts the network name. With mobile data off or
 * wifi not connected, each action only toasts a request and leaves the overlay and wifi as they
 * were.
 */
package com.calnonex.autonetworkrefresh.ActivityFol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.calnonex.autonetworkrefresh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RefreshSignalPageTest {

    private TelephonyManager phone;
    private WifiManager wifi;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wifi starts enabled so the refresh's switch-off can be seen; the SSID set here is the
        // one the wifi toast names.
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static void wifiConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are state, type, subtype, isAvailable and isConnected. Only the wifi entry
        // is set, and connected drives both the state and isConnected.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    /**
     * Advances the main looper's clock by millis, running every task posted to come due within
     * that time.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void refreshDataSwitchesMobileDataOffAndReports() {
        shadowOf(phone).setDataEnabled(true);
        Activity page = LandingPageTest.open(R.id.btnrefreshsignal, radiant_RefreshSignalPage.class);
        View overlay = page.findViewById(R.id.layprogress);
        assertEquals(View.GONE, overlay.getVisibility());

        page.findViewById(R.id.btnrefreshdata).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(phone.isDataEnabled());
        // performClick is true only when a click listener ran, so the overlay consumes taps; the
        // next line shows that nothing behind it was started.
        assertTrue(overlay.performClick());
        assertNull(shadowOf(page).getNextStartedActivity());

        idleFor(3000);
        assertEquals("Refresh Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void refreshWifiTurnsWifiOffAndOnAndNamesTheNetwork() {
        wifiConnected(true);
        Activity page = LandingPageTest.open(R.id.layrefresh, radiant_RefreshSignalPage.class);
        View overlay = page.findViewById(R.id.layprogress);

        page.findViewById(R.id.btnrefreshwifi).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(wifi.isWifiEnabled());
        // Wifi comes back after 1 s, and the toast and hidden overlay follow 4 s later, 5 s after
        // the tap.
        idleFor(1000);
        assertTrue(wifi.isWifiEnabled());
        idleFor(4000);
        // The quotes come from the SSID as WifiInfo returns it.
        assertEquals("Connected to : \"HomeNet\"", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void refusesWithMobileDataOffOrWifiNotConnected() {
        shadowOf(phone).setDataEnabled(false);
        wifiConnected(false);
        Activity page = LandingPageTest.open(R.id.btnrefreshsignal, radiant_RefreshSignalPage.class);
        View overlay = page.findViewById(R.id.layprogress);

        page.findViewById(R.id.btnrefreshdata).performClick();
        assertEquals("Please On Mobile Data", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay.getVisibility());

        page.findViewById(R.id.btnrefreshwifi).performClick();
        assertEquals("Please Connect wifi", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay.getVisibility());
        // The refused wifi refresh never switched wifi off.
        assertTrue(wifi.isWifiEnabled());
    }
}
