/*
 * Below Android O, starts BackgroundService on connectivity changes and schedules its repeating
 * alarm on boot completion. Network states are kept in fields between the read and the decision.
 */
package com.brabevik.iservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PollReceiver extends BroadcastReceiver {
    NetworkInfo.State wifiState = null;
    NetworkInfo.State mobileState = null;

    public void onReceive(Context context, Intent intent) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) return;
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null on devices without Wi-Fi.
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            this.wifiState = wifiInfo != null ? wifiInfo.getState() : null;
            // When mobile info exists, the service starts only if both states are known, either is
            // connected and an update is due. Without mobile info, a connected Wi-Fi alone starts
            // it, with no due check.
            if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null){
                this.mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

            if (this.wifiState != null && this.mobileState != null && (NetworkInfo.State.CONNECTED == this.wifiState || NetworkInfo.State.CONNECTED == this.mobileState) && BackgroundService.isMangaUpdateDue(context)) {
                context.startService(new Intent(context, BackgroundService.class));
            }
            }else{
                if(NetworkInfo.State.CONNECTED == this.wifiState){
                    context.startService(new Intent(context, BackgroundService.class));
                }
            }
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())&&android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            // A trigger time of 0 lies in the past, so the first alarm fires right away, then
            // every 10800 seconds.
            AlarmScheduler.scheduleRepeatingAlarm(context, 0L, BackgroundService.pollIntervalSeconds, BackgroundService.class, BackgroundService.serviceName);
        }
    }
}
