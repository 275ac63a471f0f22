package com.brabevik.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtil {

    /**
     * Returns the currently active network.
     *
     * @return the active {@link NetworkInfo}, or <code>null</code> if there is none.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Checks whether a network connection is available.
     *
     * @return <code>true</code> if a network with internet capability exists,
     * <code>false</code> otherwise.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Below Android 10 the active network's connected state decides; from 10 on, any network
        // reporting internet capability counts, even if it is not the active one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Older releases: rely on the active network info
            NetworkInfo networkInfo = getActiveNetworkInfo(context);
            if (networkInfo == null || !networkInfo.isConnected()) {
                return false;
            }
            return true;
        } else {
            boolean connected = false;

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] allNetworks = connectivityManager.getAllNetworks();
            // Scanning continues after a match; the result is true if at least one network
            // qualifies.
            for (Network network : allNetworks) {
                NetworkCapabilities nwCapabilities = connectivityManager.getNetworkCapabilities(network);

                if(nwCapabilities!= null &&  nwCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)){
                    connected = true;
                }

            }
            return connected;
        }

    }

    /**
     * Check if there is any connectivity to a Wifi network
     */
    public static boolean isWifiConnected(Context context) {
        // Only the active network is checked, so a connected Wi-Fi network that is not active
        // returns false.
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Check if there is any connectivity to a mobile network
     */
    public static boolean isMobileConnected(Context context) {
        // Same active-network rule as isWifiConnected; with no active network it returns false.
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }
}
