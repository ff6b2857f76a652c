package com.ObdeDor;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

/**
 * Handles both the daily alarm broadcast and the boot-completed broadcast. Both run the same
 * check, so alarms cleared by a reboot are registered again.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private NotificationManager notifManager;
    /**
     * True while handling the alarm broadcast itself, rather than the boot-completed broadcast.
     */
    private boolean fromAlarm;
    /**
     * Static, so the flag outlives the receiver instance created for each broadcast. It resets to
     * false only when the process dies, and then the next non-matching broadcast registers the
     * alarm again.
     */
    static boolean setAlarmOnceOnly;

    /**
     * Captured when the instance is created, so it holds the time the broadcast arrived.
     */
    Calendar c = Calendar.getInstance();

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Alarm received :", "Alarm received :");

        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            Log.d("Phone restarts:", "Phone restarts:");
            checkAlarmStatus(context);
        } else {
            Log.d("Normal Alarm:", "Normal Alarm:");
            fromAlarm = true;
            checkAlarmStatus(context);
        }
    }


    private void showNotification(Context context, String timeAlarm) {
        Log.i("notification", "visible");
        // On Android O and later, the millisecond timestamp cast to int gives each notification
        // its own id, so earlier ones stay visible. The older branch always uses id 1, so each new
        // notification replaces the last.
        int noti = (int) System.currentTimeMillis();
        notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = "Bible Resources";
        String message = "Read the Daily Heavenly Manna";

        Intent intent = new Intent(context, HomeScreen.class);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_package_channel_1"; // The id of the channel.
            CharSequence name = "my_package_channel"; // The user-visible name of the channel.
            String Description = "my_package_first_channel"; // The user-visible description of the channel.

            int importance = NotificationManager.IMPORTANCE_HIGH;

            // The channel is created only once. After that, Android keeps the importance and
            // vibration the user sees, so changing these values does not affect existing installs.
            NotificationChannel mChannel = notifManager.getNotificationChannel(CHANNEL_ID);

            if (mChannel == null) {
                mChannel = new NotificationChannel(CHANNEL_ID, name,importance);
                mChannel.setDescription(Description);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notifManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.android_notification_icon)   // required
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pIntent);

            Notification notification = builder.build();
            notifManager.notify(noti, notification);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.android_notification_icon).setContentTitle(title)
                    .setContentText(message);
            builder.setContentIntent(pIntent);
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.android_notification_icon);


            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(1, builder.build());
        }

    }


    void setAlarmAgain(Context context, Calendar c) {

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        Log.d("Setting alarm at:", hour + ":" + min + ":");
        SharedPreferences.Editor storage = PreferenceManager.getDefaultSharedPreferences(context).edit();

        // Saves the time both as text and as ints. For example, 7:05 is stored as "07:05 ", with
        // hour 7 and min 5. am_pm is cleared because the time is in 24-hour form.
        storage.putString("time", pad(hour) + ":" + pad(min) + " ");
        storage.putInt("hour", Integer.parseInt(pad(hour)));
        storage.putInt("min", Integer.parseInt(pad(min)));
        storage.putString("am_pm","");

        storage.apply();
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent senderpi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancels any PendingIntent for this intent and request code 0, so the one below is
        // created fresh.
        senderpi.cancel();
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A time already past today starts tomorrow, as one in the past would fire right away.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DATE, 1);
        }
        long when = c.getTimeInMillis();
        long interval = AlarmManager.INTERVAL_DAY;
        // setRepeating is inexact from API 19 on. Using the same PendingIntent replaces any
        // earlier alarm instead of adding one.
        am.setRepeating(AlarmManager.RTC_WAKEUP, when, interval, pi);
    }

    String pad(int c) {
        if (c < 10) {
            return "0" + c;
        } else {
            return "" + c;
        }
    }


    /**
     * When the current hour and minute match the saved time, or the alarm broadcast arrives at or
     * after the saved time on the same day, the notification is shown. Otherwise
     * the daily alarm is registered, at most once per process until a match clears the flag.
     * Nothing happens while the reminder is switched off.
     */
    void checkAlarmStatus(Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (!settings.getBoolean("isChecked", false)) {
            return;
        }
        String timeAlarm = settings.getString("time", "");
        // With nothing saved, the defaults give 00:00.
        int hour = settings.getInt("hour", 0);
        int min = settings.getInt("min", 0);
        settings.getString("am_pm", "pm");

        Log.d("Saved hours and minutes:", hour + ":" + min);

        int hours = c.get(Calendar.HOUR_OF_DAY);
        int mins = c.get(Calendar.MINUTE);
        Log.d("System hours and minutes", hours + ":" + mins);
        long arrived = c.getTimeInMillis();

        // c keeps today's date and the seconds from arrival, with the saved hour and minute set.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);

        // Both hour and minute must match, or the alarm broadcast must arrive at or after the saved
        // time today. If not, and the flag is false, it registers the alarm again instead.
        boolean due = fromAlarm && arrived >= c.getTimeInMillis();
        if (hours == hour || due) {
            if (mins == min || due) {
                Log.d("Condition verified open alarm", "Condition verified open alarm");
                // Clearing the flag lets the next non-matching broadcast register the alarm again.
                setAlarmOnceOnly = false;
                showNotification(context, timeAlarm);
            } else {
                if (!setAlarmOnceOnly) {
                    setAlarmOnceOnly = true;
                    setAlarmAgain(context, c);
                }
            }
        } else {
            if (!setAlarmOnceOnly) {
                setAlarmOnceOnly = true;
                setAlarmAgain(context, c);
            }
        }
    }
}
