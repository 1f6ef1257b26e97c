/*
 * Tests the signal info page, which has tabs for SIM 1, SIM 2 and wifi and fills a fragment in
 * layframe. setUp marks both SIM slots absent, so each test readies only the SIMs it wants. The
 * page then starts on the first ready tab, highlights its icon, and disables the tabs whose SIM is
 * absent. The SIM tab takes its fields from slot 0's active subscription when one exists, and from
 * the TelephonyManager's own SIM getters when the list is null; the wifi tab formats the
 * connection info. Two tests call the fragments' conversion helpers directly.
 */
package com.calnonex.autonetworkrefresh.ActivityFol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.CellInfo;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.calnonex.autonetworkrefresh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;

import netinfo.SimInfoFragment;
import netinfo.WifiInfoFragment;

@RunWith(RobolectricTestRunner.class)
public class SignalInfoPageTest {

    private Application app;
    private TelephonyManager phone;
    private WifiManager wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(phone).setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(phone).setSimState(1, TelephonyManager.SIM_STATE_ABSENT);
    }

    private static radiant_SignalInfoPage open() {
        return LandingPageTest.open(R.id.laysignalinfo, radiant_SignalInfoPage.class);
    }

    private static Fragment shown(radiant_SignalInfoPage page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.layframe);
    }

    /**
     * Returns the resource id the button's drawable was made from, which tells the highlighted _h
     * icon from the plain one.
     */
    private static int icon(radiant_SignalInfoPage page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a registered LTE cell whose RSRP, in dBm, the SIM tab shows as its signal strength.
     */
    private static CellInfo registeredLteCell(int rsrp) {
        return CellInfoLteBuilder.newBuilder().setRegistered(true).setCellSignalStrength(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).build()).build();
    }

    @Test
    public void startsOnTheFirstReadyTabAndDisablesTheOthers() {
        shadowOf(phone).setSimState(0, TelephonyManager.SIM_STATE_READY);
        wifi.setWifiEnabled(true);
        radiant_SignalInfoPage page = open();
        assertTrue(shown(page) instanceof SimInfoFragment);
        assertEquals(R.drawable.sim_1_h, icon(page, R.id.btnsim1));
        // Slot 1 is still absent from setUp, so SIM 2 stays disabled.
        assertFalse(page.findViewById(R.id.btnsim2).isEnabled());

        page.findViewById(R.id.btnwifi).performClick();
        // Fragment transactions commit asynchronously; idling the main looper lets the switch to
        // the wifi fragment finish.
        shadowOf(page.getMainLooper()).idle();
        assertTrue(shown(page) instanceof WifiInfoFragment);
        assertEquals(R.drawable.wifi_h, icon(page, R.id.btnwifi));
        // Selecting wifi moves the highlight off SIM 1.
        assertEquals(R.drawable.sim_1, icon(page, R.id.btnsim1));

        shadowOf(phone).setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        // A fresh page reads the SIM state again. Wifi is still on from above, so with no ready
        // SIM the wifi tab comes first.
        page = open();
        assertTrue(shown(page) instanceof WifiInfoFragment);
        assertEquals(R.drawable.wifi_h, icon(page, R.id.btnwifi));
        assertFalse(page.findViewById(R.id.btnsim1).isEnabled());
        assertFalse(page.findViewById(R.id.btnsim2).isEnabled());
    }

    /**
     * A null array sets a null list, as a phone with no active subscription reports, and that
     * sends the page to its fallback getters.
     */
    private void subscriptions(SubscriptionInfo... active) {
        shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE))
                .setActiveSubscriptionInfoList(active == null ? null : Arrays.asList(active));
    }

    /**
     * Slot 0's subscription, with data roaming on (1).
     */
    private static SubscriptionInfo alphaMobile() {
        return SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                .setCarrierName("Alpha Mobile").setCountryIso("de").setIccId("8949010000000000001")
                .setMcc("262").setMnc("01").setDataRoaming(1).buildSubscriptionInfo();
    }

    @Test
    public void simTabShowsTheFirstOfTwoSubscriptions() {
        // Granted so the page may read subscriptions and device ids.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(phone).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setSimState(1, TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setDeviceId(0, "356938035643809");
        shadowOf(phone).setDeviceId(1, "356938035643817");
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // The second SIM is on a GSM cell: each subscription reads its own cell
        shadowOf(phone).setAllCellInfo(Arrays.asList(registeredLteCell(-95),
                CellInfoGsmBuilder.newBuilder().setRegistered(true).build()));
        SubscriptionInfo second = SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1)
                .setCarrierName("Beta Tel").setCountryIso("fr").setIccId("8933010000000000002")
                .setMcc("208").setMnc("10").setDataRoaming(0).buildSubscriptionInfo();
        // Both subscriptions are active, and the tab is expected to show slot 0's.
        subscriptions(alphaMobile(), second);

        radiant_SignalInfoPage page = open();

        assertEquals("Alpha Mobile", LandingPageTest.text(page, R.id.tv_operator_value));
        // The country code is shown upper-cased: de becomes DE.
        assertEquals("DE", LandingPageTest.text(page, R.id.tv_country_iso_value));
        assertEquals("8949010000000000001", LandingPageTest.text(page, R.id.tv_serial_number_value));
        // The MNC keeps its leading zero
        assertEquals("26201", LandingPageTest.text(page, R.id.tv_operator_code_value));
        assertEquals("4G", LandingPageTest.text(page, R.id.tv_network_type_value));
        // setDataRoaming(1) shows as ON.
        assertEquals("ON", LandingPageTest.text(page, R.id.tv_data_roaming_value));
        // Slot 0's device id, not slot 1's.
        assertEquals("356938035643809", LandingPageTest.text(page, R.id.tv_imei_number_value));
        // -95 is the RSRP of the first cell, the registered LTE one.
        assertEquals("-95 Dbm", LandingPageTest.text(page, R.id.tv_signal_strength_value));
    }

    @Test
    public void simTabWithOneSimOrNoSubscriptionStillShowsTheSim() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(phone).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);

        // A single-SIM phone: no second device id, and no cell seen
        shadowOf(phone).setDeviceId(0, "356938035643809");
        // Only one subscription is active, while slot 1 is absent from setUp.
        subscriptions(alphaMobile());
        radiant_SignalInfoPage page = open();
        assertEquals("Alpha Mobile", LandingPageTest.text(page, R.id.tv_operator_value));
        assertEquals("8949010000000000001", LandingPageTest.text(page, R.id.tv_serial_number_value));

        // No active subscription: the phone's own SIM getters fill the tab
        subscriptions((SubscriptionInfo[]) null);
        shadowOf(phone).setSimOperatorName("Gamma Net");
        shadowOf(phone).setSimCountryIso("at");
        shadowOf(phone).setSimSerialNumber("8943010000000000003");
        shadowOf(phone).setNetworkOperator("23201");
        shadowOf(phone).setDeviceId("356938035643825");
        Settings.Secure.putInt(app.getContentResolver(), "data_roaming", 0);
        // A second page is opened so it reads the new state; the network type is still LTE.
        page = open();
        assertEquals("Gamma Net", LandingPageTest.text(page, R.id.tv_operator_value));
        assertEquals("AT", LandingPageTest.text(page, R.id.tv_country_iso_value));
        assertEquals("8943010000000000003", LandingPageTest.text(page, R.id.tv_serial_number_value));
        // Without a subscription, the operator code is the network operator string exactly as set.
        assertEquals("23201", LandingPageTest.text(page, R.id.tv_operator_code_value));
        assertEquals("4G", LandingPageTest.text(page, R.id.tv_network_type_value));
        // Roaming comes from the data_roaming setting written above: 0 shows as OFF.
        assertEquals("OFF", LandingPageTest.text(page, R.id.tv_data_roaming_value));
    }

    @Test
    public void wifiTabShowsTheConnection() throws Exception {
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("02:00:00:aa:bb:cc");
        shadowOf(info).setMacAddress("02:00:00:11:22:33");
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {10, 0, 0, 23}));
        shadowOf(info).setRssi(-60);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(wifi).setConnectionInfo(info);

        radiant_SignalInfoPage page = open();

        // The SSID keeps the quotes WifiInfo puts around it.
        assertEquals("\"HomeNet\"", LandingPageTest.text(page, R.id.tv_wifi_name_value));
        // Matches the mapping tested below: -60 is 40 dB above -100, over the 50 dB span up to
        // -50, so 80%.
        assertEquals("80%", LandingPageTest.text(page, R.id.tv_wifi_percentage_value));
        // The address bytes 10, 0, 0, 23 in dotted form.
        assertEquals("10.0.0.23", LandingPageTest.text(page, R.id.tv_ip_address_value));
        assertEquals("02:00:00:11:22:33", LandingPageTest.text(page, R.id.tv_mac_address_value));
        assertEquals("02:00:00:aa:bb:cc", LandingPageTest.text(page, R.id.tv_bssid_value));
        assertEquals("72 Mbps", LandingPageTest.text(page, R.id.tv_link_speed_value));
        assertEquals("-60 dB", LandingPageTest.text(page, R.id.tv_wifi_rssi_value));
    }

    @Test
    public void rssiToPercentBounds() {
        // Calls the conversion on a bare fragment with no page. -100 gives 0, -50 gives 100 and
        // -75, halfway, gives 50; a reading of 0 is also expected to give 0.
        WifiInfoFragment fragment = new WifiInfoFragment();
        assertEquals(0, (int) fragment.rssiToPercent(0));
        assertEquals(0, (int) fragment.rssiToPercent(-100));
        assertEquals(100, (int) fragment.rssiToPercent(-50));
        assertEquals(50, (int) fragment.rssiToPercent(-75));
    }

    @Test
    public void networkGenerationByType() {
        // Called on a fragment that is not attached, with the application context passed in; each
        // type is set on the shared TelephonyManager before the call.
        SimInfoFragment fragment = new SimInfoFragment();
        int[] types = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_UNKNOWN};
        // EDGE maps to 2G, HSPA to 3G, LTE to 4G, and an unknown type to the word Unknown.
        String[] generations = {"2G", "3G", "4G", "Unknown"};
        for (int i = 0; i < types.length; i++) {
            shadowOf(phone).setNetworkType(types[i]);
            assertEquals(generations[i], fragment.getNetworkGeneration(app));
        }
    }
}
