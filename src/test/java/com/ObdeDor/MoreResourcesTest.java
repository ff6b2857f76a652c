/*
 * Robolectric tests of MoreResources, whose rows start share, store, website, mail and web-page
 * screens and set a daily reminder. Before each test, ninePm moves the default time zone so the
 * clock reads 9:00 PM, and MoreResources.calNow is reset to that moment; restoreZone puts the
 * original zone back after the class. The reminder tests go through pick, which clicks the
 * reminder row, builds CustomTimePicker from the intent started for a result, sets the switch and
 * time, presses a button and feeds the result code back to the menu. The tests then read the alarm
 * scheduled through ShadowAlarmManager and the hour and minute saved in default preferences.
 */
package com.ObdeDor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MoreResourcesTest {

    /**
     * The reminder row shows this label followed by "Off" or by the chosen time, such as "10:05
     * PM".
     */
    private static final String LABEL = "Reminder for Daily Heavenly Manna \n";
    /**
     * The original default zone, saved only on the first call of ninePm, so later calls, which
     * replace the default, do not overwrite it.
     */
    private static TimeZone zone;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's clock reads 9:00 PM when a test starts (its time zone is set so). */
    public static void ninePm() {
        if (zone == null) zone = TimeZone.getDefault();
        long day = 24 * 3600000L;
        // The offset is 21 hours minus the current UTC time of day, brought into the range of
        // minus to plus 12 hours. At 15:00 UTC, (21 - 15 + 24 + 12) mod 24 - 12 = +6 hours; at
        // 03:00 UTC, (21 - 3 + 24 + 12) mod 24 - 12 = -6 hours. Either way, local time is 21:00 at
        // the moment of the call. Adding a day keeps the left operand positive, since Java's %
        // keeps the sign of a negative number.
        long offset = (21 * 3600000L - System.currentTimeMillis() % day + day + day / 2) % day - day / 2;
        // The offset fits in an int because its size is at most 12 hours, 43,200,000 ms.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "phone"));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A new app process: MoreResources' static calNow is the process's start. */
    @Before
    public void newProcess() {
        ninePm();
        // calNow is static, so it is set after the zone change to hold this test's 9:00 PM instead
        // of a moment from an earlier test.
        MoreResources.calNow = Calendar.getInstance();
    }

    /** Opened as HomeScreen's drawer row and "settings" entry and HomeScreen1's tile do. */
    private MoreResources open() {
        return Robolectric.buildActivity(MoreResources.class, new Intent(app, MoreResources.class)).setup().get();
    }

    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Returns the intent the click started, or null if none, and removes it from the queue so
        // the next click is read on its own.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsVersionAndOpensEveryResource() {
        MoreResources more = open();
        assertEquals("App Version: 8.0.3", text(more, R.id.tv_version));
        assertEquals(LABEL + "Off", text(more, R.id.tv_reminder));

        Intent share = click(more, R.id.rl_shareapp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Bible Mobile Application", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.ObdeDor"));
        // Rows and pages pair by index; the rate and update rows lead to the same store page.
        int[] rows = {R.id.rl_rateapp, R.id.rl_update, R.id.rl_viewWebsite, R.id.rl_morebibleapplications, R.id.rl_changelog};
        String[] pages = {"market://details?id=com.ObdeDor", "market://details?id=com.ObdeDor", "http://website.example",
                "https://play.google.com/store/apps/developer?id=Example+Developer", "http://website.example/cr_android_changelog"};
        for (int i = 0; i < rows.length; i++) {
            Intent view = click(more, rows[i]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(pages[i], view.getDataString());
        }
        rows = new int[] {R.id.rl_contactus, R.id.rl_bug};
        pages = new String[] {"Contact from", "Bug or Suggestion from"};
        for (int i = 0; i < rows.length; i++) {
            Intent mail = click(more, rows[i]);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertArrayEquals(new String[] {"info@website.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals(pages[i] + " Bible Resources App - Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Christian Resources App - 8.0.3"));
        }

        AboutUs about = Robolectric.buildActivity(AboutUs.class, click(more, R.id.rl_aboutus)).setup().get();
        Spanned shown = (Spanned) ((TextView) about.findViewById(R.id.aboutus)).getText();
        assertTrue(shown.toString().contains("Enjoy and be blessed by Daily Heavenly Manna, a scripture"));
        // No "<" in the shown text means the about text was rendered from HTML, and its single
        // link became one URLSpan.
        assertFalse(shown.toString().contains("<"));
        URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://www.fellowship-resources.example", links[0].getURL());
        click(about, R.id.btn_back_homeScreen);
        assertTrue(about.isFinishing());

        int[] webRows = {R.id.rl_freebibleguide, R.id.rl_links};
        Class<?>[] webScreens = {freebook.class, links.class};
        String[] titles = {"Free Bible Guide", "Links"};
        pages = new String[] {"http://website.example/freebook", "http://website.example/links"};
        for (int i = 0; i < webRows.length; i++) {
            Intent next = click(more, webRows[i]);
            assertEquals(webScreens[i].getName(), next.getComponent().getClassName());
            // asSubclass requires each screen class to extend freebook, which lets both pages
            // share the title_text, webview and btn_back checks.
            freebook page = (freebook) Robolectric.buildActivity(webScreens[i].asSubclass(freebook.class), next).setup().get();
            assertEquals(titles[i], text(page, R.id.title_text));
            assertEquals(pages[i], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            click(page, R.id.btn_back);
            assertTrue(page.isFinishing());
        }

        click(more, R.id.btn_back_homeScreen);
        assertTrue(more.isFinishing());
    }

    /** Opens the time picker from the reminder row, sets the switch and time, presses a button, returns the result. */
    private int pick(MoreResources more, boolean on, int hour, int minute, int button) {
        more.findViewById(R.id.rl_reminder).performClick();
        // The reminder row starts the picker for a result with request code 100, which
        // receiveResult later answers.
        ShadowActivity.IntentForResult asked = shadowOf(more).getNextStartedActivityForResult();
        assertEquals(100, asked.requestCode);
        CustomTimePicker picker = Robolectric.buildActivity(CustomTimePicker.class, asked.intent).setup().get();
        Switch reminder = picker.findViewById(R.id.switch1);
        // performClick toggles the switch, so it is clicked only when its state differs from the
        // wanted one.
        if (reminder.isChecked() != on) reminder.performClick();
        TimePicker time = picker.findViewById(R.id.timePicker1);
        time.setHour(hour);
        time.setMinute(minute);
        picker.findViewById(button).performClick();
        assertTrue(picker.isFinishing());
        int result = shadowOf(picker).getResultCode();
        // Robolectric hands the code to MoreResources' onActivityResult with no data intent, as
        // the picker's real result would arrive.
        shadowOf(more).receiveResult(asked.intent, result, null);
        return result;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
    }

    /** Today (the phone's day) at hour:minute, plus days. */
    private static long at(int days, int hour, int minute) {
        // Calendar.getInstance uses the default zone set by ninePm, so this gives the phone's day.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, days);
        return day.getTimeInMillis();
    }

    @Test
    public void reminderSetOnSchedulesTheDailyAlarmAndOffOrCancelLeaveIt() {
        MoreResources more = open();
        // 22:05 is later than the 9:00 PM clock, so this first alarm fires today.
        assertEquals(Activity.RESULT_OK, pick(more, true, 22, 5, R.id.settime));
        assertEquals("Reminder set at 10:05 PM", ShadowToast.getTextOfLatestToast());
        assertEquals(LABEL + "10:05 PM", text(more, R.id.tv_reminder));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(at(0, 22, 5), alarm.triggerAtTime);
        // One day in milliseconds is 24 × 60 × 60 × 1000 = 86,400,000, so the alarm repeats daily.
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // What AlarmReceiver compares with the clock: the hour in 24-hour form.
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(22, saved.getInt("hour", -1));
        assertEquals(5, saved.getInt("min", -1));
        // A fresh instance shows the same time, so the label is read back from storage.
        more = open();
        assertEquals(LABEL + "10:05 PM", text(more, R.id.tv_reminder));

        // Cancel, even after changing the time, keeps the reminder.
        assertEquals(Activity.RESULT_CANCELED, pick(more, true, 7, 0, R.id.canceltime));
        assertEquals(LABEL + "10:05 PM", text(more, R.id.tv_reminder));
        assertEquals(22, saved.getInt("hour", -1));
        // Robolectric's getNextScheduledAlarm took the earlier alarm off the list, so an empty
        // list means Cancel scheduled nothing new.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // The picker opens on the saved time; switched off, Set shows the reminder off.
        CustomTimePicker again = Robolectric.buildActivity(CustomTimePicker.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.switch1)).isChecked());
        assertEquals(22, ((TimePicker) again.findViewById(R.id.timePicker1)).getHour());
        // With the switch off, Set returns RESULT_CANCELED and still turns the reminder off.
        assertEquals(Activity.RESULT_CANCELED, pick(more, false, 22, 5, R.id.settime));
        assertEquals(LABEL + "Off", text(more, R.id.tv_reminder));
        assertEquals(LABEL + "Off", text(open(), R.id.tv_reminder));
    }

    @Test
    public void reminderStartsAtTheNextTimeTodayOrTomorrow() {
        MoreResources more = open();
        pick(more, true, 20, 30, R.id.settime);
        // 20:30 is already past at 9:00 PM, so the first alarm is tomorrow.
        assertEquals(at(1, 20, 30), alarms().getNextScheduledAlarm().triggerAtTime);
        // A second reminder the same day starts today again, not on the first one's day.
        pick(more, true, 23, 45, R.id.settime);
        assertEquals(at(0, 23, 45), alarms().getNextScheduledAlarm().triggerAtTime);
        // Midnight, hour 0, shows as 12:00 AM and, being earlier than 9:00 PM, starts tomorrow.
        pick(more, true, 0, 0, R.id.settime);
        assertEquals("Reminder set at 12:00 AM", ShadowToast.getTextOfLatestToast());
        assertEquals(at(1, 0, 0), alarms().getNextScheduledAlarm().triggerAtTime);
    }
}
