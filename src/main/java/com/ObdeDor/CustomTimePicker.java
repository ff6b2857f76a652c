/*
 * Lets the user switch a daily reminder on or off and pick its time, then stores the choice in the
 * default SharedPreferences and returns RESULT_OK or RESULT_CANCELED. onCreate restores the switch
 * and picker from the stored keys and wires three listeners. The switch listener keeps
 * checkIfswitchisOnOff and the picker's enabled state in step with the switch. The Set handler
 * reads both, fills the shared MoreResources calendar and AM/PM fields, writes the keys back and
 * finishes.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TimePicker;

import java.util.Calendar;

public class CustomTimePicker extends Activity {

	TimePicker timepicker1;
	Switch switch1;
	Button settime,canceltime;
	/**
	 * Mirrors the switch. The restore in onCreate runs before the listener is registered, so it
	 * never changes this flag; it starts true, which matches any checked state the restore may
	 * set.
	 */
	boolean checkIfswitchisOnOff = true;

	// initial time for the time picker dialog
	private int hour, minute;

	

	/** This integer will uniquely define the dialog to be used for displaying
     * time picker.*/
	static final int TIME_DIALOG_ID = 100;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_timepicker);
		
		timepicker1 = (TimePicker) findViewById(R.id.timePicker1);
		timepicker1.setIs24HourView(false);

		timepicker1.setEnabled(false);
		
		switch1 = (Switch) findViewById(R.id.switch1);
		settime = (Button)findViewById(R.id.settime);
		canceltime = (Button)findViewById(R.id.canceltime);
		
	
		// Defaults apply until the Set handler first writes these keys: reminder off, time 9:00.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CustomTimePicker.this);
		boolean tempIsChecked = prefs.getBoolean("isChecked", false);
		boolean tempIsFirstAttampt = prefs.getBoolean("firstAttampt", false);
		
		int tempHour = prefs.getInt("hour", 9);
		int tempMin = prefs.getInt("min", 0);
		
		Log.d("checkCheckedUncheck", tempIsChecked+"");
		
		Log.d("hour", tempHour+"");
		Log.d("min", tempMin+"");
		
		// Until firstAttampt has been saved, the switch is forced off whatever isChecked holds. In
		// every branch the picker still shows the stored time, and it is editable only while the
		// switch is on.
		if(tempIsFirstAttampt){
			if(tempIsChecked) {
				switch1.setChecked(tempIsChecked);
				timepicker1.setEnabled(true);
				// The stored hour is the 12-hour value written by the Set handler, passed here
				// unchanged.
				timepicker1.setCurrentHour(tempHour);
				timepicker1.setCurrentMinute(tempMin);
				
			} else  {
				switch1.setChecked(tempIsChecked);
				timepicker1.setEnabled(false);
				timepicker1.setCurrentHour(tempHour);
				timepicker1.setCurrentMinute(tempMin);
			} 
		} else {
			switch1.setChecked(false);
			timepicker1.setEnabled(false);

			timepicker1.setCurrentHour(tempHour);
			timepicker1.setCurrentMinute(tempMin);
		}

		canceltime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomTimePicker.this.setResult(RESULT_CANCELED);
				CustomTimePicker.this.finish();
				
			}
		});

		settime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(CustomTimePicker.this);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				
				// Only a checked switch schedules a time; an unchecked one takes the else branch,
				// which saves the reminder as off.
				if(switch1.isChecked())
				{
					// Builds the next occurrence from a copy of calNow, with seconds and
					// milliseconds zeroed so the comparison uses only hour and minute. For
					// example, with calNow at 10:30 and 09:00 picked, calSet is 09:00 tomorrow,
					// and a pick equal to the current minute also rolls forward.
					MoreResources.calSet = (Calendar) MoreResources.calNow.clone();
					MoreResources.calSet.set(Calendar.HOUR_OF_DAY, timepicker1.getCurrentHour());
		            MoreResources.calSet.set(Calendar.MINUTE, timepicker1.getCurrentMinute());
		            MoreResources.calSet.set(Calendar.SECOND, 0);
		            MoreResources.calSet.set(Calendar.MILLISECOND, 0);
		            // check if we already passed the alarm time today
		    		if (MoreResources.calSet.compareTo(MoreResources.calNow) <= 0) {
		                // increment one day (today already passed)
		    			MoreResources.calSet.add(Calendar.DATE, 1);
		            }
		            
		    		// Turns the picker's 0–23 hour into an AM/PM marker. mhourOfDay is assigned
		    		// only for hour 0 (stored as 12) and hours 13–23; for example, 15 gives 3 PM.
		    		if(timepicker1.getCurrentHour()>12) {
		    			MoreResources.mhourOfDay = (timepicker1.getCurrentHour()-12);
		    			MoreResources.time = "PM";
		    		} else if(timepicker1.getCurrentHour()< 12 && timepicker1.getCurrentHour()!=0){
		    			MoreResources.time = "AM";
		    		} else if(timepicker1.getCurrentHour() == 12){
		    			MoreResources.time = "PM";
		    		} else if(timepicker1.getCurrentHour() == 0){
		    			MoreResources.mhourOfDay = 12;
		    			MoreResources.time = "AM";
		    		}
		    		
		    		
		    		// Both branches write the same four keys. isChecked and isCheckedAgain take
		    		// the flag's value, and the flag is true here because the switch is checked.
		    		if(checkIfswitchisOnOff){
		    			editor.putBoolean("isChecked",checkIfswitchisOnOff);
				    	editor.putBoolean("isCheckedAgain",checkIfswitchisOnOff);
				        editor.putBoolean("alarmEnabled",true);
				        editor.putBoolean("firstAttampt",true);
				        editor.apply();
					 } else{
						 editor.putBoolean("isChecked",checkIfswitchisOnOff);
						 editor.putBoolean("isCheckedAgain",checkIfswitchisOnOff);
				         editor.putBoolean("alarmEnabled",true);
				         editor.putBoolean("firstAttampt",true);
				         editor.apply();
					 }
		    		
		    		
		    		int tempHourforPreference = 0;

		    		
		    		// Stores the hour in 12-hour form: 13–23 lose 12 (15 becomes 3). The combined
		    		// condition holds only for 0 and 12, and both store 12.
		    		if(timepicker1.getCurrentHour() > 12) {
		    			tempHourforPreference = timepicker1.getCurrentHour()-12;
					}else if(((timepicker1.getCurrentHour() >= 12) || (timepicker1.getCurrentHour() == 0))
							&& ((timepicker1.getCurrentHour() == 12) || (timepicker1.getCurrentHour() == 0))){
						tempHourforPreference = 12;
					}
		    		editor.putInt("hour",tempHourforPreference);
			        editor.putInt("min",timepicker1.getCurrentMinute());
			        editor.apply();

			        CustomTimePicker.this.setResult(RESULT_OK);
					CustomTimePicker.this.finish();
					
				} else {
					 editor.putBoolean("isChecked",false);
				     editor.putBoolean("alarmEnabled",true);
				     editor.putBoolean("firstAttampt",true);
				     editor.apply();
				     
				     
				     // Writes straight to the shared reminder label so it reads Off after this
				     // screen closes. A recreated settings screen reads Off from the settings.
				     if (MoreResources.tv_reminder != null) {
				         MoreResources.tv_reminder.setText("Reminder for Daily Heavenly Manna \nOff");
				     }
				     
				     // The same result as Cancel.
				     CustomTimePicker.this.setResult(RESULT_CANCELED);
				     CustomTimePicker.this.finish();
				     
				}
			}
		});

		// Disabling the picker while the switch is off stops the user from editing a time that
		// will not be saved.
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton switchView,
					boolean isChecked) {
				if (isChecked) {
					checkIfswitchisOnOff = true;
					timepicker1.setEnabled(true);
					
				} else {
					checkIfswitchisOnOff = false;
					timepicker1.setEnabled(false);
				}
			}
		});

	}

	/**
	 * Joins the numbers without padding, so 9:05 reads "9:5".
	 */
	public String getCurrentTime() {
		return "Current Time: " + timepicker1.getCurrentHour() + ":"
				+ timepicker1.getCurrentMinute();
	}

	/**
	 * Legacy managed-dialog hook for TIME_DIALOG_ID. It opens a 12-hour TimePickerDialog at hour
	 * and minute, which this class never assigns, so they stay 0. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, timePickerListener, hour, minute,
					false);

		}
		return null;
	}
	
	 
	 /**
	  * Copies a time chosen in the dialog into the inline picker, so the Set handler reads it from
	  * there.
	  */
	 private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

			public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
				timepicker1.setCurrentHour(selectedHour);
	            timepicker1.setCurrentMinute(selectedMinute);
				
			}
		};
	
	/**
	 * Left-pads with one zero below 10: 7 gives "07" and 10 gives "10".
	 */
	String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}


	
}
