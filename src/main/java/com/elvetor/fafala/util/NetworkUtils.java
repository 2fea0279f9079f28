package com.elvetor.fafala.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Static helpers read the active network, and instance helpers read Wi-Fi state, so the latter
 * need a NetworkUtils instance.
 */
public class NetworkUtils {

    /** 2G网络 */
    public static final int TYPE_MOBILE_2G	= 2;
    /** 3G网络 */
    public static final int TYPE_MOBILE_3G	= 3;
    /** WiFi网络 */
    public static final int TYPE_WIFI		= 1;

    /**
     * Get the type of the active network
     *
     * @param context
     * @return TYPE_WIFI, TYPE_MOBILE_2G, TYPE_MOBILE_3G, or 0 if there is no active network
     */
    public static int getNetworkType(Context context) {
        // The active network decides the result; a connected Wi-Fi that is not the active network
        // still gives a mobile type or 0.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        int type = 0;
        if (networkInfo != null) {
            int nType = networkInfo.getType();
            // Network types other than mobile and Wi-Fi, such as Ethernet, leave the result at 0.
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                int stype = networkInfo.getSubtype();
                // UNKNOWN counts as 2G, LTE is grouped with 3G, and any subtype not listed here
                // also falls back to 2G.
                type = TelephonyManager.NETWORK_TYPE_GPRS == stype || TelephonyManager.NETWORK_TYPE_EDGE == stype
                        || TelephonyManager.NETWORK_TYPE_CDMA == stype
                        || TelephonyManager.NETWORK_TYPE_1xRTT == stype
                        || TelephonyManager.NETWORK_TYPE_IDEN == stype
                        || TelephonyManager.NETWORK_TYPE_UNKNOWN == stype ? TYPE_MOBILE_2G
                        : (TelephonyManager.NETWORK_TYPE_UMTS == stype
                        || TelephonyManager.NETWORK_TYPE_EVDO_0 == stype
                        || TelephonyManager.NETWORK_TYPE_EVDO_A == stype
                        || TelephonyManager.NETWORK_TYPE_EHRPD == stype
                        || TelephonyManager.NETWORK_TYPE_HSUPA == stype || TelephonyManager.NETWORK_TYPE_EVDO_B == stype
                        || TelephonyManager.NETWORK_TYPE_HSDPA == stype || TelephonyManager.NETWORK_TYPE_HSPA == stype
                        || TelephonyManager.NETWORK_TYPE_HSPAP == stype || TelephonyManager.NETWORK_TYPE_LTE == stype) ? TYPE_MOBILE_3G
                        : TYPE_MOBILE_2G;
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                type = TYPE_WIFI;
            }
        }
        return type;
    }

    /**
     * Check whether Wi-Fi is enabled
     *
     * @param context
     * @return true if Wi-Fi is enabled
     */
    public static boolean isWifiEnabled2(Context context) {
        final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.isWifiEnabled();
    }

    /**
     * Check if there is any connectivity
     *
     * @param context
     * @return is available
     */
    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return activeInfo != null && activeInfo.isConnectedOrConnecting();
    }

    /**
     * Get MAC address
     *
     * @param wifiManager
     * @return MAC address
     */
    public String getMacAddress(WifiManager wifiManager) {
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Returns the literal text "NULL", not a null reference, when there is no connection info.
        return ((wifiInfo == null) ? "NULL" : wifiInfo.getMacAddress());
    }

    /**
     * Get BSSID - Basic Service Set Identifier
     *
     * @param wifiManager
     * @return Basic Service Set Identifier
     */
    public String getBssid(WifiManager wifiManager) {
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return ((wifiInfo == null) ? "NULL" : wifiInfo.getBSSID());
    }

    /**
     * Get the IP address in string format
     *
     * @param wifiManager
     * @return dotted IP address, or "0" if there is no connection info
     */
    public String getIpAddressString(WifiManager wifiManager) {
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return String.valueOf(0);
        }

        int ipAddress = wifiInfo.getIpAddress();
        return ((ipAddress) & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
                + ((ipAddress >> 24) & 0xFF);
    }

    /**
     * Get the IP address in numeric format
     *
     * @param context
     * @return 0 if no Wi-Fi connection info is available
     */
    public int getWifiIpAddress(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Yields 0 both when the Wi-Fi service is unavailable and when there is no connection
        // info.
        final WifiInfo wifiInfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
        return (wifiInfo == null) ? 0 : wifiInfo.getIpAddress();
    }

    /**
     * Get the network id of the current connection
     *
     * @param wifiManager
     * @return network id, or 0 if there is no connection info
     */
    public int getNetworkId(WifiManager wifiManager) {
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return (wifiInfo == null) ? 0 : wifiInfo.getNetworkId();
    }

    /**
     * String representation of the dynamic wifi information
     *
     * @param wifiManager
     * @return dynamic wifi information
     */
    public String getConnectionInfoString(WifiManager wifiManager) {
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return (wifiInfo == null) ? "NULL" : wifiInfo.toString();
    }


    /**
     * Connect to Wifi
     *
     * @param wifiManager
     * @param wifiConfiguration
     */
    public void connectWifi(WifiManager wifiManager, WifiConfiguration wifiConfiguration) {
        // The true flag asks the framework to connect to this network, and it disables the other
        // configured networks.
        final int networkId = wifiManager.addNetwork(wifiConfiguration);
        wifiManager.enableNetwork(networkId, true);
    }

    public void disconnectWifi(WifiManager wifiManager, int networkId) {
        // The network is disabled before disconnecting so the framework does not reassociate with
        // it straight away.
        wifiManager.disableNetwork(networkId);
        wifiManager.disconnect();
    }

    /**
     * Check whether Wi-Fi is enabled
     *
     * @param context
     * @return true if Wi-Fi is enabled
     */
    public boolean isWifiAvailable(Context context) {
        final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.isWifiEnabled();
    }

    public static void openWifiSettings(Context context) {
        if (Build.VERSION.SDK_INT > 10) {
            context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        } else {
            context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        }
    }

    /**
     * Get the network mask
     *
     * @return -1 if the WifiManager is not available
     */
    public int getNetmask(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // -1 has every bit set, so isSameSubnet then compares whole addresses.
        return (wifiManager == null) ? -1 : wifiManager.getDhcpInfo().netmask;
    }

    /**
     * Get the gateway IP address
     *
     * @param context
     * @return 0 if the WifiManager is not available
     */
    public int getGateway(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return (wifiManager == null) ? 0 : wifiManager.getDhcpInfo().gateway;
    }

    /**
     * Check whether the given dotted IPv4 address is in the same subnet as the Wi-Fi address
     */
    public boolean isSameSubnet(String ip, Context context) {
        boolean isSame = false;

        // A null or empty ip gives false without touching Wi-Fi state.
        if (!TextUtils.isEmpty(ip)) {
            long[] results = new long[4];

            // ip must be four dot-separated decimal parts; a missing dot or a non-numeric part
            // throws.
            int i = ip.indexOf(".");
            int j = ip.indexOf(".", i + 1);
            int k = ip.indexOf(".", j + 1);

            results[0] = Long.parseLong(ip.substring(0, i));
            results[1] = Long.parseLong(ip.substring(i + 1, j));
            results[2] = Long.parseLong(ip.substring(j + 1, k));
            results[3] = Long.parseLong(ip.substring(k + 1));

            long otherTmp = results[0] + (results[1] << 8) + (results[2] << 16);
            long other = otherTmp + (results[3] << 24);
            long netmask = getNetmask(context) & 0xFFFFFFFFL;
            long self = getWifiIpAddress(context) & 0xFFFFFFFFL;
            isSame = (other & netmask) == (netmask & self);
        }
        return isSame;
    }

    /** Whether a network is connected (or connecting): the later screens' name for isNetworkConnected. */
    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /** Connected through Wi-Fi. */
    public static boolean isWifi(Context context) {
        return getNetworkType(context) == TYPE_WIFI;
    }
}
