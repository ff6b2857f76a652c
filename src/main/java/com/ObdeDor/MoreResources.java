/*
 * Lists extra resources and actions (sharing, rating, links, contact and bug emails, the change
 * log) and manages a daily repeating reminder alarm. onCreate reads the app version, binds views
 * through initView and fills the reminder label from saved preferences. Tapping the reminder row
 * opens CustomTimePicker for a result. On OK, onActivityResult passes the static calSet and time
 * to setReminderTime, which saves the time, updates the label and reschedules the alarm to
 * AlarmReceiver. The static calendars, time, mhourOfDay and both label TextViews belong to the
 * class, not to one instance.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Calendar;

public class MoreResources extends Activity implements View.OnClickListener {

	RelativeLayout links, aboutus, share, rateapp, viewwebsite, bibleguides,
			bibleapplicaion, contactus, reminder, update, bug, changelog;

	Button btn_back_homeScreen;

	private PendingIntent pendingIntent;

	// Reminder code start
	AlarmManager alarmManager;

	/**
	 * Both are built once at class load. calNow stays fixed at that instant, while calSet begins
	 * as a copy that onTimeSet and other callers overwrite.
	 */
	public static Calendar calNow = Calendar.getInstance();
	public static Calendar calSet = (Calendar) calNow.clone();

	/**
	 * These labels are static, so they outlive one instance's fields; onDestroy clears them only
	 * while they still belong to this activity.
	 */
	public static TextView tv_reminder, tv_version;


	String shareText = "Just wanted to share a Bible application, with audio and"
			+ " many other resources. For Iphone and Ipad you can install from"
			+ " this link: https://itunes.apple.com/us/app/sample-app/id100000000?mt=8&uo=4    ."
			+ " For Android from this link:  https://play.google.com/store/apps/details?id=com.ObdeDor";

	/**
	 * Stays empty if the package lookup fails, so the version label and the email footers then
	 * show no number.
	 */
	public String versionName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_resources);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		// initView must come before the setText and listener calls below, since it assigns every
		// view field they use.
		initView();

		// code to set app version number
		tv_version.setText("App Version: " + versionName);

		links.setOnClickListener(this);
		aboutus.setOnClickListener(this);
		share.setOnClickListener(this);
		rateapp.setOnClickListener(this);
		viewwebsite.setOnClickListener(this);
		bibleguides.setOnClickListener(this);
		bibleapplicaion.setOnClickListener(this);
		contactus.setOnClickListener(this);
		btn_back_homeScreen.setOnClickListener(this);

		reminder.setOnClickListener(this);
		update.setOnClickListener(this);
		bug.setOnClickListener(this);
		changelog.setOnClickListener(this);

		// Saved parameters
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean isChecked = myPrefs.getBoolean("isChecked", false);
		boolean isCheckedAgain = myPrefs.getBoolean("isCheckedAgain", false);
		boolean alarmEnabled = myPrefs.getBoolean("alarmEnabled", false);

		

		// isCheckedAgain false shows Off. If it is true but alarmEnabled is false, the 9:00 AM
		// default is shown. With both true, isChecked picks either the saved "time" string or Off.
		if (isCheckedAgain) {
			if (alarmEnabled) {
				if (isChecked) {

					String text = myPrefs.getString("time", "");
					tv_reminder.setText("Reminder for Daily Heavenly Manna \n"
							+ text);

				} else {
					tv_reminder.setText("Reminder for Daily Heavenly Manna \n"
							+ "Off");
				}
			} else {
				tv_reminder.setText("Reminder for Daily Heavenly Manna \n"
						+ "9:00 AM");
			}
		} else {
			tv_reminder.setText("Reminder for Daily Heavenly Manna \n" + "Off");
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onDestroy() {
		// A static label is cleared only while it still points at this activity's view, so a newer
		// instance that has already replaced it keeps its own.
		if (tv_reminder != null && tv_reminder == findViewById(R.id.tv_reminder)) {
			tv_reminder = null;
		}
		if (tv_version != null && tv_version == findViewById(R.id.tv_version)) {
			tv_version = null;
		}
		super.onDestroy();
	}

	void initView() {

		links = (RelativeLayout) findViewById(R.id.rl_links);
		aboutus = (RelativeLayout) findViewById(R.id.rl_aboutus);
		share = (RelativeLayout) findViewById(R.id.rl_shareapp);
		rateapp = (RelativeLayout) findViewById(R.id.rl_rateapp);

		viewwebsite = (RelativeLayout) findViewById(R.id.rl_viewWebsite);
		bibleguides = (RelativeLayout) findViewById(R.id.rl_freebibleguide);
		bibleapplicaion = (RelativeLayout) findViewById(R.id.rl_morebibleapplications);
		contactus = (RelativeLayout) findViewById(R.id.rl_contactus);

		btn_back_homeScreen = (Button) findViewById(R.id.btn_back_homeScreen);

		reminder = (RelativeLayout) findViewById(R.id.rl_reminder);

		tv_reminder = (TextView) findViewById(R.id.tv_reminder);

		update = (RelativeLayout) findViewById(R.id.rl_update);
		bug = (RelativeLayout) findViewById(R.id.rl_bug);
		changelog = (RelativeLayout) findViewById(R.id.rl_changelog);
		tv_version = (TextView) findViewById(R.id.tv_version);
	}

	@Override
	public void onClick(View v) {

		// Dispatches by view id, so one listener serves every row registered in onCreate; rate and
		// update open the same store page.
		switch (v.getId()) {

		case R.id.rl_shareapp:

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Bible Mobile Application");
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);

			break;
		case R.id.rl_rateapp:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.ObdeDor")));
			break;
		case R.id.rl_viewWebsite:
			startActivity (new Intent(Intent.ACTION_VIEW , 
					Uri.parse("http://website.example")));
			break;
		case R.id.rl_freebibleguide:
			startActivity(new Intent(this, freebook.class));
			break;
		case R.id.rl_morebibleapplications:
			startActivity (new Intent(Intent.ACTION_VIEW , 
					Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
			break;
		case R.id.rl_aboutus:
			startActivity(new Intent(this, AboutUs.class));
			break;

		case R.id.rl_contactus:
			
			 // EXTRA_EMAIL takes an array of addresses, and the body carries the version read in
			 // onCreate.
			 Intent emailIntent = new Intent();
			 emailIntent.setAction(Intent.ACTION_SEND);
			    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@website.example"});
			    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact from Bible Resources App - Android");
			    emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n Sent From Android Version of Christian Resources App - "+versionName);
			    emailIntent.setType("text/plain");
			    
			    startActivity(emailIntent);
			 
			break;
		case R.id.btn_back_homeScreen:
			finish();
			break;
		case R.id.rl_links:
			startActivity(new Intent(this, links.class));
			break;

		case R.id.rl_reminder:

			// Request code 100 is what onActivityResult checks before rescheduling the alarm.
			startActivityForResult(new Intent(this, CustomTimePicker.class),
					100);

			break;

		case R.id.rl_update:

			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.ObdeDor")));

			break;

		case R.id.rl_bug:
			
			  Intent emailIntent1 = new Intent();
			  emailIntent1.setAction(Intent.ACTION_SEND);
			  emailIntent1.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@website.example"});
			  emailIntent1.putExtra(Intent.EXTRA_SUBJECT, "Bug or Suggestion from Bible Resources App - Android");
			  emailIntent1.putExtra(Intent.EXTRA_TEXT, "\n\n\n Sent From Android Version of Christian Resources App - "+versionName);
			  emailIntent1.setType("text/plain");
			    
			     startActivity(emailIntent1);
			break;

		case R.id.rl_changelog:
					
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://website.example/cr_android_changelog")));
			break;

		default:
			break;
		}

	}

	/**
	 * Left-pads a value below 10 with one zero for clock display: 5 becomes "05" and 12 stays
	 * "12".
	 */
	String pad(int c) {
		if (c < 10)
			return "0" + c;
		else
			return String.valueOf(c);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				Log.d("Result is ok", "Result is ok");
				// Uses the static calSet and time as they stand when the result arrives, so
				// whichever code last wrote them decides the alarm.
				setReminderTime(calSet, time, mhourOfDay);

			}

			if (resultCode == RESULT_CANCELED) {
				Log.d("Result is not ok", "Result is not ok");

			}
		}

	}

	/**
	 * Hour and suffix are shared through the class; time holds " AM" or " PM" with a leading
	 * space.
	 */
	public static int mhourOfDay;
	public static String time = "";

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		// Id 0 builds a 12-hour picker that starts at 12:00.
		case 0:
			TimePickerDialog tpd = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							// Seconds and milliseconds are zeroed so the alarm fires exactly on
							// the chosen minute.
							calSet.set(Calendar.HOUR_OF_DAY, hourOfDay);
							calSet.set(Calendar.MINUTE, minute);
							calSet.set(Calendar.SECOND, 0);
							calSet.set(Calendar.MILLISECOND, 0);

							// If the chosen time is not after calNow, a day is added; calNow is
							// the instant captured at class load, not the current clock.
							if (calSet.compareTo(calNow) <= 0) {
								// Today Set time passed, count to tomorrow
								calSet.add(Calendar.DATE, 1);
							}

							// 15 gives mhourOfDay 3 and " PM", and 0 gives 12 and " AM". For hours
							// 1 to 12, mhourOfDay keeps its previous value and only the suffix
							// changes.
							if (hourOfDay > 12) {
								mhourOfDay = hourOfDay - 12;
								time = " PM";
							} else if (hourOfDay < 12 && hourOfDay != 0) {
								time = " AM";
							} else if (hourOfDay == 12) {
								time = " PM";
							}

							else if (hourOfDay == 0) {
								mhourOfDay = 12;
								time = " AM";
							}

						}
					}, 12, 00, false);
			tpd.setMessage("Set Time:");
			tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					Toast.makeText(getApplicationContext(), "Dismiss", Toast.LENGTH_SHORT)
							.show();
				}
			});

			return tpd;
		}
		return null;
	}


	/**
	 * Derives the 12-hour form from calSet rather than from the other arguments: 15 gives 3 and
	 * "pm", 12 gives 12 and "pm", 0 gives 12 and "am", 9 gives 9 and "am". The toast uses this
	 * fresh suffix, while the stored "time" string and the label use amPm as passed in.
	 */
	public void setReminderTime(Calendar calSet, String amPm, int mhourOfDay) {

		int hours = calSet.get(Calendar.HOUR_OF_DAY);
		int mins = calSet.get(Calendar.MINUTE);

		int timepicker_Hour = 0;
		String am_pm = "";

		if (hours > 12) {
			timepicker_Hour = hours - 12;
			time = " PM";
			am_pm = "pm";
		} else if (hours < 12 && hours != 0) {
			timepicker_Hour = hours;
			time = " AM";
			am_pm = "am";
		} else if (hours == 12) {
			timepicker_Hour = hours;
			time = " PM";
			am_pm = "pm";
		}

		else if (hours == 0) {
			timepicker_Hour = 12;
			time = " AM";
			am_pm = "am";

		}

		Toast.makeText(getApplicationContext(),
				"Reminder set at " + pad(timepicker_Hour) + ":" + pad(mins)
						+ time, Toast.LENGTH_SHORT).show();

		// save the chosen time and show it
		SharedPreferences myData = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor e = myData.edit();
		e.putString("time", pad(timepicker_Hour) + ":" + pad(mins) + " "
				+ amPm);

		// "hour" is stored in 24-hour form while "time" holds the 12-hour text; pad followed by
		// parseInt returns the plain number, so "05" becomes 5.
		e.putInt("hour", Integer.parseInt(pad(hours)));
		e.putInt("min", Integer.parseInt(pad(mins)));
		e.putString("am_pm", am_pm);
		// apply writes the preferences asynchronously, so the label below updates without waiting
		// for storage.
		e.apply();
		tv_reminder.setText("Reminder for Daily Heavenly Manna \n"
				+ pad(timepicker_Hour) + ":" + pad(mins) + " " + amPm);

		Log.d("Selected hours and minutes", (hours + ":" + mins));

		Intent alarmIntent = new Intent(getBaseContext(), AlarmReceiver.class);

		// Uses the same intent and request code 0 as any earlier reminder, so this fetches the
		// matching PendingIntent; cancelling it drops the previous alarm.
		PendingIntent pi = PendingIntent.getBroadcast(getBaseContext(), 0,
				alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		pi.cancel();

		// After the cancel, a fresh PendingIntent is created; FLAG_MUTABLE supplies the mutability
		// flag that newer Android versions require.
		PendingIntent pending = PendingIntent.getBroadcast(getBaseContext(), 0,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_MUTABLE);
		// Repeats every day from calSet's time, and RTC_WAKEUP wakes the device when the alarm
		// fires.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pending);

	}

}
