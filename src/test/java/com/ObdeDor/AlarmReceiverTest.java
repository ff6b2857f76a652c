/*
 * Checks the daily reminder from end to end. MoreResources' reminder row starts CustomTimePicker
 * for a result, and the picker's switch, time and Set button give an answer that is fed back to
 * MoreResources. The next scheduled alarm's saved Intent is then handed to a new AlarmReceiver,
 * and the test reads what it posted or scheduled. Each test first sets the clock to 9:00 PM and
 * resets two statics, so nothing from an earlier test leaks in. Alarms and notifications are read
 * through the shadows of the application's system services.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Switch;
import android.widget.TimePicker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /**
     * The same application the receivers get, so alarms and notifications they cause appear in
     * this application's services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs once, after every test in the class has finished, so the settings made by ninePm hold
     * for all of them.
     */
    @AfterClass
    public static void restoreZone() {
        MoreResourcesTest.restoreZone();
    }

    /** A new app process (as after a boot): the statics start afresh. */
    @Before
    public void newProcess() {
        // The phone's clock reads 9:00 PM, as in MoreResourcesTest.
        MoreResourcesTest.ninePm();
        AlarmReceiver.setAlarmOnceOnly = false;
        // Taken after ninePm, so calNow holds the 9:00 PM clock and not the time before the
        // change.
        MoreResources.calNow = Calendar.getInstance();
    }

    private ShadowAlarmManager alarms() {
        // Scheduled alarms are read here, with their type, interval, trigger time and the
        // PendingIntent that would be fired.
        return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
    }

    private List<Notification> posted() {
        // Every notification posted so far in this test; tests compare its size to count how many
        // posts a broadcast made.
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The reminder row, the switch turned on or off, 9:00 PM and Set. */
    private static void setReminder(MoreResources more, boolean on) {
        more.findViewById(R.id.rl_reminder).performClick();
        // The request MoreResources made when its row was tapped; its Intent builds the picker and
        // later matches the result back to that request.
        ShadowActivity.IntentForResult asked = shadowOf(more).getNextStartedActivityForResult();
        CustomTimePicker picker = Robolectric.buildActivity(CustomTimePicker.class, asked.intent).setup().get();
        Switch onOff = picker.findViewById(R.id.switch1);
        // Clicks only when the state differs, so the switch ends as asked whatever state the
        // picker opens in, and the click runs the switch's own handling.
        if (onOff.isChecked() != on) onOff.performClick();
        TimePicker time = picker.findViewById(R.id.timePicker1);
        // setHour takes a 24-hour value: 21 with minute 0 is 9:00 PM, the same as the clock set
        // before each test.
        time.setHour(21);
        time.setMinute(0);
        picker.findViewById(R.id.settime).performClick();
        // Passes the picker's result code back to MoreResources as the answer to its request; the
        // data Intent is null here.
        shadowOf(more).receiveResult(asked.intent, shadowOf(picker).getResultCode(), null);
    }

    @Test
    public void ninePmReminderPostsTheMannaNotificationThatOpensHome() throws Exception {
        MoreResources more = Robolectric.buildActivity(MoreResources.class, new Intent(app, MoreResources.class)).setup().get();
        setReminder(more, true);
        // The system makes a new receiver for each broadcast (Robolectric's was made with the app,
        // before the test set the clock).
        new AlarmReceiver().onReceive(app, shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent());
        // Exactly one post: a second notification or none would fail here.
        assertEquals(1, posted().size());
        Notification shown = posted().get(0);
        assertEquals("Bible Resources", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read the Daily Heavenly Manna", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("my_package_channel_1", shown.getChannelId());
        // Sending the notification's PendingIntent records the activity it starts, which must be
        // HomeScreen.
        shown.contentIntent.send();
        assertEquals(HomeScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterBootOrAtAnotherTimeTheAlarmIsSetAgainAtTheSavedTime() {
        // As MoreResources saves a reminder for 11:45 PM.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("time", "11:45 PM")
                .putInt("hour", 23).putInt("min", 45).putString("am_pm", "pm").putBoolean("isChecked", true).apply();
        // Checks first that the app registers AlarmReceiver for the boot broadcast, so calling
        // onReceive by hand matches what the system would deliver.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(AlarmReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        new AlarmReceiver().onReceive(app, boot);

        // A boot broadcast only reschedules; it must post nothing even though a reminder is saved.
        assertTrue(posted().isEmpty());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day, so the alarm repeats daily.
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        int today = at.get(Calendar.DAY_OF_YEAR);
        at.setTimeInMillis(alarm.triggerAtTime);
        // With the clock at 9:00 PM, 11:45 PM is still ahead, so the trigger falls today and not
        // tomorrow.
        assertEquals(today, at.get(Calendar.DAY_OF_YEAR));
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
    }

    @Test
    public void anInexactAlarmDeliveredMinutesLateStillPosts() {
        // Saved for 8:57 PM while the clock reads 9:00 PM, so delivery is three minutes after the
        // saved time.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("time", "08:57 PM")
                .putInt("hour", 20).putInt("min", 57).putString("am_pm", "pm").putBoolean("isChecked", true).apply();
        // An explicit Intent for AlarmReceiver with no boot action, as the alarm's own broadcast
        // is.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertEquals(1, posted().size());
    }

    @Test
    public void aReminderSwitchedOffPostsNothingAtItsTime() {
        MoreResources more = Robolectric.buildActivity(MoreResources.class, new Intent(app, MoreResources.class)).setup().get();
        setReminder(more, true);
        // Opens the picker a second time and turns the switch off; the row text is then checked to
        // read Off.
        setReminder(more, false);
        assertEquals("Reminder for Daily Heavenly Manna \nOff", MoreResources.tv_reminder.getText().toString());
        // Delivers the next scheduled alarm's Intent anyway; with the switch off, the receiver
        // must post nothing.
        new AlarmReceiver().onReceive(app, shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent());
        assertTrue(posted().isEmpty());
    }
}
