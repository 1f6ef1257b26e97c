/*
 * Reads the phone's SIM and network details and shows one set of them as a summary on screen.
 * onViewCreated binds the text views and row layouts, then calls loadSimInfo. loadSimInfo fills
 * simInfoList in two passes: first from the active subscriptions (API 22 and up, with
 * READ_PHONE_STATE granted), then with one more entry read straight from TelephonyManager. The
 * subscription pass shows its first entry through summaryList and showSimSummary, and the
 * TelephonyManager entry is shown only when it is the list's only entry. getNetworkGeneration
 * turns the device's current network type into a label for every entry, and any exception in
 * loadSimInfo ends it early and is only printed.
 */
package netinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnonex.autonetworkrefresh.AppUtils;
import com.calnonex.autonetworkrefresh.R;

import java.util.ArrayList;
import java.util.List;

import permissions.PermissionHelper;

public class SimInfoFragment extends Fragment {

    /**
     * Cleared at the start of each loadSimInfo; it holds one entry per active subscription, with
     * the TelephonyManager entry added last.
     */
    ArrayList<SimInfo> simInfoList = new ArrayList<SimInfo>();
    /**
     * Holds at most one entry, the one showSimSummary displays; it is cleared only just before a
     * new summary is added, so a load that shows nothing leaves the old summary in place.
     */
    ArrayList<SimInfo> summaryList = new ArrayList<SimInfo>();

    /**
     * Scratch references overwritten for each entry built; the lists keep the instances
     * themselves.
     */
    SimInfo simInfo;
    SimInfo simSummary;

    /**
     * Bound in onViewCreated and written only by showSimSummary.
     */
    TextView signalValue, imeiValue, serialValue, operatorValue, operatorCodeValue, networkTypeValue,
            countryIsoValue, dataRoamingValue;
    /**
     * Used only to set row sizes in onViewCreated.
     */
    LinearLayout operatorLayout, countryLayout, networkTypeLayout, operatorCodeLayout,
            signalLayout, roamingLayout, imeiLayout, serialLayout;

    private View rootView;

    /**
     * Builds the entries and shows a summary, using getActivity() throughout for services,
     * permissions and settings, so it needs an attached activity and views already bound by
     * onViewCreated.
     */
    @TargetApi(23)
    private void loadSimInfo() {
        // Cleared so that a repeated load doesn't keep entries from an earlier one.
        simInfoList.clear();

        // Stays OFF in the second pass when the roaming setting is neither 0 nor 1.
        String state = "OFF";

        try {
            // SubscriptionManager needs API 22; below it only the second pass runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (PermissionHelper.checkPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    SubscriptionManager subscriptionManager = SubscriptionManager.from(getActivity());
                    List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                    // Null when no subscription is active: then the loop adds nothing.
                    if (subscriptionInfoList == null) {
                        subscriptionInfoList = new ArrayList<SubscriptionInfo>();
                    }
                    // Declared outside the loop, so dataRoaming carries over: a subscription whose
                    // roaming value is neither 0 nor 1 gets the previous subscription's value, or
                    // OFF if it is the first.
                    String carrierName = "", countryCode = "", serialNumber = "", operatorCode = "", imei2 = "", dataRoaming = "OFF",
                            networkType = "";

                    for (int i = 0; i < subscriptionInfoList.size(); i++) {
                        // getCarrierName gives a CharSequence, so it is turned into a String
                        // before trimming.
                        carrierName = subscriptionInfoList.get(i).getCarrierName().toString().trim();
                        countryCode = subscriptionInfoList.get(i).getCountryIso().trim();
                        serialNumber = subscriptionInfoList.get(i).getIccId().trim();
                        // MCC and MNC are joined as the SIM gives their digits, e.g. "262" and "01"
                        // give "26201". Before API 29 only ints exist: an MNC below 10 gets its
                        // leading zero back, but a three-digit MNC such as 004 can't be told apart.
                        operatorCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                ? subscriptionInfoList.get(i).getMccString() + subscriptionInfoList.get(i).getMncString()
                                : subscriptionInfoList.get(i).getMcc() + (subscriptionInfoList.get(i).getMnc() < 10 ? "0" : "") + subscriptionInfoList.get(i).getMnc();
                        // 0 and 1 match SubscriptionManager's DATA_ROAMING_DISABLE and
                        // DATA_ROAMING_ENABLE.
                        int roaming = subscriptionInfoList.get(i).getDataRoaming();

                        if (roaming == 0) {
                            dataRoaming = "OFF";
                        } else if (roaming == 1) {
                            dataRoaming = "ON";
                        }

                        // The device ids and the network type read below are device-wide, so every
                        // subscription entry gets the same imei, imei2 and networkType.
                        TelephonyManager telManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

                        // Slots 0 and 1 are read on every pass. A slot with no device id, such as
                        // the second slot of a single-SIM phone, gives "".
                        String simImeiNo = telManager.getDeviceId(0) != null ? telManager.getDeviceId(0).trim() : "";
                        imei2 = telManager.getDeviceId(1) != null ? telManager.getDeviceId(1).trim() : "";

                        // Returns network generation like 2G, 3G or 4G
                        networkType = getNetworkGeneration(getActivity());

                        String signal = "";
                        List<CellInfo> cellInfoList = telManager.getAllCellInfo();

                        // Cell i goes with subscription i, and only a registered cell gives a
                        // reading. Otherwise signal stays empty, and showSimSummary shows its
                        // placeholder for it.
                        if (cellInfoList != null && i < cellInfoList.size() && cellInfoList.get(i).isRegistered()) {
                            // Only WCDMA, GSM and LTE cells give a value, e.g. a reading of -85
                            // dBm is stored as "-85"; any other cell type, such as CDMA, leaves
                            // signal empty.
                            if (cellInfoList.get(i) instanceof CellInfoWcdma) {
                                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfoList.get(i);
                                CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
                                int dbm = cellSignalStrengthWcdma.getDbm();
                                signal = String.valueOf(dbm);
                            } else {
                                if (cellInfoList.get(i) instanceof CellInfoGsm) {
                                    CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfoList.get(i);
                                    CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
                                    int dbm = cellSignalStrengthGsm.getDbm();
                                    signal = String.valueOf(dbm);
                                } else if (cellInfoList.get(i) instanceof CellInfoLte) {
                                    CellInfoLte cellInfoLte = (CellInfoLte) cellInfoList.get(i);
                                    CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                                    int dbm = cellSignalStrengthLte.getDbm();
                                    signal = String.valueOf(dbm);
                                }
                            }
                        }

                        // Built fresh for each subscription, so each list entry is a separate
                        // object.
                        simInfo = new SimInfo();
                        simInfo.carrierName = carrierName;
                        simInfo.countryIso = countryCode;
                        simInfo.serialNumber = serialNumber;
                        simInfo.operatorCode = operatorCode;
                        simInfo.networkType = networkType;
                        simInfo.dataRoaming = dataRoaming;
                        simInfo.imei = simImeiNo;
                        simInfo.imei2 = imei2;
                        simInfo.signalStrength = signal;
                        simInfoList.add(simInfo);
                    }

                    // The summary is built from the first entry whenever the loop produced one.
                    if (simInfoList.size() >= 1) {
                        summaryList.clear();
                        simSummary = new SimInfo();
                        simSummary.carrierName = simInfoList.get(0).carrierName;
                        simSummary.countryIso = simInfoList.get(0).countryIso;
                        simSummary.serialNumber = simInfoList.get(0).serialNumber;
                        simSummary.operatorCode = simInfoList.get(0).operatorCode;
                        simSummary.networkType = simInfoList.get(0).networkType;
                        simSummary.dataRoaming = simInfoList.get(0).dataRoaming;
                        // imei2 is not copied, so the summary's imei2 stays empty; showSimSummary
                        // doesn't read it.
                        simSummary.imei = simInfoList.get(0).imei;
                        simSummary.signalStrength = simInfoList.get(0).signalStrength.trim();
                        summaryList.add(simSummary);
                        // Shown right away. Whenever this happens, the second pass below finds two
                        // or more entries and shows nothing, so the first subscription stays on
                        // screen.
                        showSimSummary();
                    }
                }
            }

            // Runs on every API level, whether or not the first pass ran; it reads the default SIM
            // and adds one more entry.
            TelephonyManager telManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String carrierNameOld = telManager.getSimOperatorName().trim();
            String countryCodeOld = telManager.getSimCountryIso().trim();
            String serialNumberOld = telManager.getSimSerialNumber().trim();
            // The MCC+MNC of the network the phone is registered on, which can differ from the
            // SIM's own code, e.g. while roaming.
            String operatorCodeOld = telManager.getNetworkOperator().trim();
            // getInt without a default throws SettingNotFoundException when the setting is absent;
            // the catch then ends the method before this entry is added or shown.
            int roaming = Settings.Secure.getInt(getActivity().getContentResolver(), "data_roaming");
            // The no-argument getDeviceId reads the default slot.
            String simImeiNo = telManager.getDeviceId().trim();

            String networkType = getNetworkGeneration(getActivity());

            String signal = "";
            List<CellInfo> cellInfoList = telManager.getAllCellInfo();

            // Only the first cell is read here, with the same registered check and cell types as
            // in the loop above.
            if (cellInfoList != null && cellInfoList.size() > 0 && cellInfoList.get(0).isRegistered()) {
                if (cellInfoList.get(0) instanceof CellInfoWcdma) {
                    CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfoList.get(0);
                    CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
                    int dbm = cellSignalStrengthWcdma.getDbm();
                    signal = String.valueOf(dbm);
                } else {
                    if (cellInfoList.get(0) instanceof CellInfoGsm) {
                        CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfoList.get(0);
                        CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
                        int dbm = cellSignalStrengthGsm.getDbm();
                        signal = String.valueOf(dbm);
                    } else if (cellInfoList.get(0) instanceof CellInfoLte) {
                        CellInfoLte cellInfoLte = (CellInfoLte) cellInfoList.get(0);
                        CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                        int dbm = cellSignalStrengthLte.getDbm();
                        signal = String.valueOf(dbm);
                    }
                }
            }

            if (telManager.getLine1Number() != null) {
                if (telManager.getLine1Number().trim().length() > 0) {
                    String phoneNum = telManager.getLine1Number();
                }
            }

            if (roaming == 0) {
                state = "OFF";
            } else if (roaming == 1) {
                state = "ON";
            }

            // imei2 is left empty for this entry because only the default slot was read.
            simInfo = new SimInfo();
            simInfo.carrierName = carrierNameOld;
            simInfo.countryIso = countryCodeOld;
            simInfo.serialNumber = serialNumberOld;
            simInfo.operatorCode = operatorCodeOld;// Operator Code
            simInfo.networkType = networkType;
            simInfo.dataRoaming = state;
            simInfo.imei = simImeiNo;
            simInfo.imei2 = "";
            simInfo.signalStrength = signal;
            simInfoList.add(simInfo);

            // Shown only when the subscription pass gave no entry, so this one is the only entry.
            if (simInfoList.size() <= 1) {
                summaryList.clear();
                simSummary = new SimInfo();
                simSummary.carrierName = simInfoList.get(0).carrierName;
                simSummary.countryIso = simInfoList.get(0).countryIso;
                simSummary.serialNumber = simInfoList.get(0).serialNumber;
                simSummary.operatorCode = simInfoList.get(0).operatorCode;
                simSummary.networkType = simInfoList.get(0).networkType;
                simSummary.dataRoaming = simInfoList.get(0).dataRoaming;
                // The IMEI is blanked here, so on this path showSimSummary shows "-" for it even
                // though simImeiNo was read.
                simSummary.imei = "";
                simSummary.signalStrength = simInfoList.get(0).signalStrength.trim();
                summaryList.add(simSummary);
                showSimSummary();
            }

        } catch (Exception e) {
            // An exception from either pass lands here and ends the method. Entries already added
            // and any summary already shown remain.
            e.printStackTrace();
        }
    }


    /**
     * Shows only the first summary entry. Empty fields, the signal among them, become "-". A
     * signal reading gets a suffix, e.g. "-85" becomes "-85 Dbm".
     */
    private void showSimSummary() {
        // Does nothing when no summary was added, leaving the views as they were.
        if (summaryList.size() > 0) {
            String signal = summaryList.get(0).signalStrength;
            String imei = summaryList.get(0).imei;
            String serial = summaryList.get(0).serialNumber;
            String operator = summaryList.get(0).carrierName;
            String operatorCode = summaryList.get(0).operatorCode;
            String networkType = summaryList.get(0).networkType;
            // Upper-cased for display, e.g. "de" becomes "DE".
            String countryIso = summaryList.get(0).countryIso.toUpperCase();
            String dataRoaming = summaryList.get(0).dataRoaming;

            if (signal.length() == 0) {
                signal = "-";
            } else {
                signal = signal + " Dbm";
            }

            if (imei.length() == 0) {
                imei = "-";
            }

            if (serial.length() == 0) {
                serial = "-";
            }

            if (operator.length() == 0) {
                operator = "-";
            }

            if (operatorCode.length() == 0) {
                operatorCode = "-";
            }

            if (networkType.length() == 0) {
                networkType = "-";
            }

            if (countryIso.length() == 0) {
                countryIso = "-";
            }

            if (dataRoaming.length() == 0) {
                dataRoaming = "-";
            }

            // These views are null until onViewCreated binds them.
            signalValue.setText(signal);
            imeiValue.setText(imei);
            serialValue.setText(serial);
            operatorValue.setText(operator);
            operatorCodeValue.setText(operatorCode);
            networkTypeValue.setText(networkType);
            countryIsoValue.setText(countryIso);
            dataRoamingValue.setText(dataRoaming);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflating throws, the error is printed and rootView keeps its earlier value, which is
        // null on a first call.
        try {
            rootView = inflater.inflate(R.layout.radiant_fragment_sim1, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }


    @Override
    @SuppressLint({"MissingPermission", "HardwareIds", "SetTextI18n"})
    @TargetApi(28)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        signalValue = view.findViewById(R.id.tv_signal_strength_value);
        imeiValue = view.findViewById(R.id.tv_imei_number_value);
        serialValue = view.findViewById(R.id.tv_serial_number_value);
        operatorValue = view.findViewById(R.id.tv_operator_value);
        operatorCodeValue = view.findViewById(R.id.tv_operator_code_value);
        networkTypeValue = view.findViewById(R.id.tv_network_type_value);
        countryIsoValue = view.findViewById(R.id.tv_country_iso_value);
        dataRoamingValue = view.findViewById(R.id.tv_data_roaming_value);

        operatorLayout = view.findViewById(R.id.layoperator);
        countryLayout = view.findViewById(R.id.laycountry);
        networkTypeLayout = view.findViewById(R.id.laynetworktype);
        operatorCodeLayout = view.findViewById(R.id.layoperatorcode);
        signalLayout = view.findViewById(R.id.laysignalstrength);
        roamingLayout = view.findViewById(R.id.layroaming);
        imeiLayout = view.findViewById(R.id.layimei);
        serialLayout = view.findViewById(R.id.layserial);

        // One params object is shared by the six half-width rows and another by the IMEI and
        // serial rows, so changing either object later changes every row that holds it.
        LinearLayout.LayoutParams half = AppUtils.getLayoutParams(getActivity(), 490, 170);

        operatorLayout.setLayoutParams(half);
        countryLayout.setLayoutParams(half);
        networkTypeLayout.setLayoutParams(half);
        operatorCodeLayout.setLayoutParams(half);
        signalLayout.setLayoutParams(half);
        roamingLayout.setLayoutParams(half);

        LinearLayout.LayoutParams full = AppUtils.getLayoutParams(getActivity(), 1020, 170);

        imeiLayout.setLayoutParams(full);
        serialLayout.setLayoutParams(full);

        // onInitData does nothing here. It receives the fragment's arguments, which may be null,
        // before the data loads.
        onInitData(getArguments());

        // Runs after the views above are bound, because showSimSummary writes to them.
        loadSimInfo();

    }

    /**
     * Reads the device's current network type, not a given subscription's, and maps it to a
     * generation label, e.g. NETWORK_TYPE_HSPAP gives "3G". Any type not listed, such as
     * NETWORK_TYPE_NR, NETWORK_TYPE_GSM or NETWORK_TYPE_UNKNOWN, falls to the default and gives
     * "Unknown".
     */
    @SuppressLint("WrongConstant")
    public String getNetworkGeneration(Context context) {
        String networkStr = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = telephonyManager.getNetworkType();

        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkStr = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkStr = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkStr = "4G";
                break;
            default:
                networkStr = "Unknown";
        }
        return networkStr;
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

    /**
     * Any exception from super.onDestroy is caught and dropped.
     */
    @Override
    public void onDestroy() {
        try {

            super.onDestroy();
        } catch (Exception e) {
            e.toString();
        }
    }
}
