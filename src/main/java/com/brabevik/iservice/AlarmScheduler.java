/*
 * Sets a repeating wake-up alarm that starts a service, only below Android O and only if no
 * matching pending intent exists yet.
 */
package com.brabevik.iservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {
    public static void scheduleRepeatingAlarm(Context context, long triggerTime, long intervalSeconds, Class<?> serviceClass, String serviceName) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) return;
        if (!isAlarmScheduled(context, serviceName)) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses and refreshes any existing
            // PendingIntent for the same service intent.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, serviceClass), PendingIntent.FLAG_UPDATE_CURRENT);
            // The first run is at triggerTime, and the interval converts seconds to milliseconds.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, intervalSeconds * 1000L, pendingIntent);
        }
    }

    public static boolean isAlarmScheduled(Context context, String serviceName) {
        // FLAG_NO_CREATE returns null rather than creating one, so this is true only when a
        // BackgroundService PendingIntent with request code 0 already exists.
        return PendingIntent.getService(context, 0, new Intent(context, BackgroundService.class), PendingIntent.FLAG_NO_CREATE) != null;
    }
}
