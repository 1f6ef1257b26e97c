/*
 * Holds one SIM's details as display strings for SimInfoFragment; an empty string marks a value
 * that was not read.
 */
package netinfo;

public class SimInfo {

    public String carrierName = "";
    public String countryIso = "";
    public String serialNumber = "";
    public String operatorCode = "";
    public String networkType = "";
    public String dataRoaming = "OFF";
    public String imei = "";
    public String imei2 = "";
    public String signalStrength = "";

    /**
     * Runs after the field initializers, so each new instance has every field empty, dataRoaming
     * included.
     */
    public SimInfo() {
        signalStrength = "";
        carrierName = "";
        countryIso = "";
        serialNumber = "";
        operatorCode = "";
        networkType = "";
        dataRoaming = "";
        imei = "";
        imei2 = "";
    }
}
