/*
 * Shows details of the current Wi-Fi connection. onCreateView inflates the layout. onViewCreated
 * binds the views, sizes the rows and reads WifiManager's connection info once, filling the name,
 * signal percentage, IP, MAC, BSSID, link speed and RSSI. rssiToPercent turns the RSSI into the
 * percentage shown. The values are read only when the view is created and are not refreshed
 * afterwards.
 */
package netinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnonex.autonetworkrefresh.AppUtils;
import com.calnonex.autonetworkrefresh.R;

public class WifiInfoFragment extends Fragment {

    // Member variables representing layout views
    Context context;
    LinearLayout nameLayout, speedLayout, ipLayout, macLayout, bssidLayout, rssiLayout;
    TextView nameValue, percentageValue, ipValue, macValue, bssidValue, linkSpeedValue, rssiValue;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If inflating throws, the error is printed and the earlier rootView is returned, which is
        // null on a first call.
        try {
            rootView = inflater.inflate(R.layout.fragment_wifi, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @SuppressLint({"HardwareIds", "SetTextI18n"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameValue = view.findViewById(R.id.tv_wifi_name_value);
        percentageValue = view.findViewById(R.id.tv_wifi_percentage_value);
        ipValue = view.findViewById(R.id.tv_ip_address_value);
        macValue = view.findViewById(R.id.tv_mac_address_value);
        bssidValue = view.findViewById(R.id.tv_bssid_value);
        linkSpeedValue = view.findViewById(R.id.tv_link_speed_value);
        rssiValue = view.findViewById(R.id.tv_wifi_rssi_value);

        nameLayout = view.findViewById(R.id.layname);
        speedLayout = view.findViewById(R.id.layspeed);
        ipLayout = view.findViewById(R.id.layip);
        macLayout = view.findViewById(R.id.laymac);
        bssidLayout = view.findViewById(R.id.laybssi);
        rssiLayout = view.findViewById(R.id.layrssi);

        // The name and speed rows share one half-width params object, and the IP, MAC, BSSID and
        // RSSI rows share one full-width object.
        LinearLayout.LayoutParams half = AppUtils.getLayoutParams(getActivity(), 490, 170);

        nameLayout.setLayoutParams(half);
        speedLayout.setLayoutParams(half);

        LinearLayout.LayoutParams full = AppUtils.getLayoutParams(getActivity(), 1020, 170);

        ipLayout.setLayoutParams(full);
        macLayout.setLayoutParams(full);
        bssidLayout.setLayoutParams(full);
        rssiLayout.setLayoutParams(full);

        // onInitData does nothing here; it receives the fragment's arguments, which may be null.
        onInitData(getArguments());

        context = getActivity();
        // Taken from the application context, so the service object is not tied to the activity.
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();

        // With no connection info, the views keep whatever text the layout gives them.
        if (connectionInfo != null) {

            int rssi = connectionInfo.getRssi();
            // For example, an RSSI of -70 gives 60, shown as "60%".
            int percent= rssiToPercent(rssi);
            percentageValue.setText(percent + "%");

            // getSSID returns a UTF-8 name wrapped in double quotes, and they are shown as they
            // are.
            String wifiName = connectionInfo.getSSID();
            String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
            String macAddress = connectionInfo.getMacAddress();
            String bssid = connectionInfo.getBSSID();
            int speed = connectionInfo.getLinkSpeed();

            nameValue.setText(wifiName);
            ipValue.setText(ipAddress);
            macValue.setText(macAddress);
            bssidValue.setText(bssid);
            linkSpeedValue.setText(speed + " Mbps");

            rssiValue.setText(rssi + " dB");
        }
    }

    // Maps an RSSI in dBm to a 0-100 quality value; non-negative readings count as 0
    public Integer rssiToPercent(int rssi) {
        int quality;
        if (rssi >= 0) {
            quality = 0;
        } else if (rssi <= -100) {
            quality = 0;
        } else if (rssi >= -50) {
            quality = 100;
        } else {
            // Linear between -100 and -50 dBm at 2 points per dBm: -75 gives 2 * 25 = 50, and -51
            // gives 98.
            quality = 2 * (rssi + 100);
        }
        return quality;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty hook; a subclass can override it to read the arguments that onViewCreated passes in.
     */
    public void onInitData(Bundle args) {
    }

    @Override
    public void onDestroy() {
        // Any exception from super.onDestroy is caught and dropped.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.toString();
        }
    }
}
