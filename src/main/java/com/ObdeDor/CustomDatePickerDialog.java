/*
 * Extends DatePickerDialog and also builds a second, default-themed DatePickerDialog with the same
 * listener and date, which getPicker returns. getFormat hands out a new "dd, MMM" formatter on
 * each call, and date changes are ignored.
 */
package com.ObdeDor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;

public class CustomDatePickerDialog extends DatePickerDialog implements
		DatePicker.OnDateChangedListener {
	private DatePickerDialog mDatePicker;

	public CustomDatePickerDialog(Context context, int theme,
			DatePickerDialog.OnDateSetListener listener, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, theme, listener, year, monthOfYear, dayOfMonth);

		
		mDatePicker = new DatePickerDialog(context, listener, year, monthOfYear, dayOfMonth);
		
	}

	public DatePickerDialog getPicker() {
		return mDatePicker;
	}

	public SimpleDateFormat getFormat() {
		return new SimpleDateFormat("dd, MMM");
	}

	@Override
	public void onDateChanged(DatePicker datePicker, int year, int month,
			int day) {

	}
}
