/*
 * Lets the user pick one of two home views using two check boxes that act as a mutually exclusive
 * pair, then returns the choice to the calling activity. Okay saves "First" or "Second" under the
 * "HomeView" key through SharedPreferencesHandler and finishes with RESULT_OK; Cancel finishes
 * with RESULT_CANCELED without saving.
 */
package com.ObdeDor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;

public class HomeDialogScreen extends Activity{	
	CheckBox checkBox1;
	CheckBox checkBox2;
	Button okay;
	Button cancel;
	
	
	/**
	 * check1 and check2 mirror the boxes; at most one is true, because checking either box clears
	 * the other.
	 */
	private boolean check1 = false;
	private boolean check2 = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_screen_dialog);
		
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		okay =(Button)findViewById(R.id.okay);
		cancel = (Button) findViewById(R.id.cancel);
		okay.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// With neither box ticked a toast asks for a choice and the screen stays open.
				if(check1 || check2)
				{
					if(check1)
						SharedPreferencesHandler.setStringValues(HomeDialogScreen.this, "HomeView", "First");
					else
						SharedPreferencesHandler.setStringValues(HomeDialogScreen.this, "HomeView", "Second");
					setResult(RESULT_OK);
					finish();
					}
				else
					Validator.displayToast("Please select any home view first.", HomeDialogScreen.this);
			}
			
		});
		cancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
				
			}
			
		});
		checkBox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    check1 = true;
                    check2 = false;
                    // Unticking the other box fires its own listener, which sets only its own flag
                    // to false, so both flags stay consistent with the boxes.
                    checkBox2.setChecked(false);
                } else {
                    check1 = false;
                }
			}
		});
		checkBox2.setOnCheckedChangeListener(new OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    check2 = true;
                    check1 = false;
                    checkBox1.setChecked(false);
                } else {
                    check2 = false;
                }
			}
		});
	
	}

}
