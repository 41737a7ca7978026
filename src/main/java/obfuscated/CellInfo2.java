package obfuscated;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Radio the device is on: the serving cell (or Wi-Fi access point), kept for location and roaming
 * reports.
 */
public class CellInfo2 {
    private static CellInfo2 instance;
    public String mcc = "";
    public String mnc = "";
    public String lac = "";
    public String tac = "";
    public String psc = "";
    public String nci = "";
    public String eci = "";
    public String cellId = "";
    public String radioType = "";
    public String ssid = "";
    public String channel = "";
    public String signalStrength = "";

    public static synchronized CellInfo2 getInstance() {
        if (instance == null) {
            instance = new CellInfo2();
        }
        return instance;
    }

    public void setMcc(String mcc) { this.mcc = mcc; }

    public void setMnc(String mnc) { this.mnc = mnc; }

    public void setLac(String lac) { this.lac = lac; }

    public void setTac(String tac) { this.tac = tac; }

    public void setPsc(String psc) { this.psc = psc; }

    public void setNci(String nci) { this.nci = nci; }

    public void setEci(String eci) { this.eci = eci; }

    public void setCellId(String cellId) { this.cellId = cellId; }

    public void setRadioType(String radioType) { this.radioType = radioType; }

    public void setSsid(String ssid) { this.ssid = ssid; }

    public void setChannel(String channel) { this.channel = channel; }

    public void setSignalStrength(String signalStrength) { this.signalStrength = signalStrength; }

    /**
     * Refreshes MCC, MNC and radio type from the serving network after a cell change. The MCC is
     * the first three digits of the network operator, the MNC the rest.
     */
    public void update() {
        Context context = AppContextHolder.getAppContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        String operator = tm.getNetworkOperator();
        if (operator != null && operator.length() >= 3) {
            mcc = operator.substring(0, 3);
            mnc = operator.substring(3);
        }
        try {
            radioType = String.valueOf(tm.getDataNetworkType());
        } catch (SecurityException e) {
            LogHelper.logDebug("CellInfo2", "update: network type not readable: " + e.getMessage());
        }
    }
}
