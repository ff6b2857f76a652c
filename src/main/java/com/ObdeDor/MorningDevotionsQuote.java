/*
 * Shows the title and HTML body of one devotion passed in by intent, and lets the user go back,
 * change the font size or share it. The title and body views are held in static fields, and
 * onDestroy clears them only if they still belong to this activity. Font size is read from the
 * "FontSize" preference each time the screen resumes, so a size chosen in CustomFontSeekbar
 * appears on return. The shared text combines the displayed body with the text field, which
 * getQuotesFromArray fills.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.jsonparser.JsonParser;
import com.ObdeDor.modals.MorningDevotionModal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MorningDevotionsQuote extends Activity implements View.OnClickListener {

	/**
	 * Sizes in sp, used only by the four choices in displayDialog.
	 */
	private float small_font_size = 15;
	private float normal_font_size = 17;
	private float large_font_size = 20;
	private float huge_font_size = 25;

	public static TextViewEx description = null;
	public static TextView title = null;

	private Button btn_back_button;
	private Button btn_font_size;
	private Button share;
	String titletext = "";
	String text = "", fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.morning_devotions_quotes);
		initView();
		Intent intent = getIntent();
		// The modal arrives as the "object" extra from MorningDevotions; its text is HTML,
		// rendered through Html.fromHtml.
		if (intent != null) {
			MorningDevotionModal modalObj = (MorningDevotionModal) intent
					.getSerializableExtra("object");
			title.setText(modalObj.getTitle());
			description.setText(Html.fromHtml(modalObj.getText()));
		}

		share.setOnClickListener(this);

		btn_font_size.setOnClickListener(this);

		btn_back_button.setOnClickListener(this);

	}

	void initView() {
		btn_back_button = (Button) findViewById(R.id.btn_back_homeScreen);
		btn_font_size = (Button) findViewById(R.id.btn_dailyMana_textSize);
		share = (Button) findViewById(R.id.btn_dailyMana_share);

		title = (TextView) findViewById(R.id.tv_morning_devotion_title);
		description = (TextViewEx) findViewById(R.id.tv_morning_devotion_description);
	}

	@Override
	public void onClick(View view) {

		// All three buttons share this handler and are told apart by view id.
		switch (view.getId()) {
		case R.id.btn_back_homeScreen:
			finish();
			break;

		case R.id.btn_dailyMana_textSize:

			// Opens the font slider with ClassName naming this screen; the chosen size is applied
			// in onResume when this activity returns.
			startActivity(new Intent(MorningDevotionsQuote.this,
					CustomFontSeekbar.class).putExtra("ClassName",
					"MorningDevotionsQuote"));

			break;
		case R.id.btn_dailyMana_share:
			sendingshareIntent();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (description != null && title != null) {

			// A stored 0 is taken as unset and becomes 19, and values from 1 to 12 are raised to
			// 13, so a stored 8 shows at 13. Values of 13 and above are used as they are. The
			// one-argument setTextSize uses sp units.
			int fontsize = SharedPreferencesHandler.getIntValues(this,
					"FontSize");

			if (fontsize == 0) {
				fontsize = 19;
			} else if (fontsize > 0 && fontsize < 13) {

				fontsize = 13;
			}
			description.setTextSize(fontsize);
			title.setTextSize(fontsize);
		}

	}

	@Override
	protected void onDestroy() {
		// Compares against this activity's own views so that, if another instance has since set
		// the static fields, that instance's views are not cleared.
		if (description == findViewById(R.id.tv_morning_devotion_description)) {
			description = null;
		}
		if (title == findViewById(R.id.tv_morning_devotion_title)) {
			title = null;
		}
		super.onDestroy();
	}

	/**
	 * Each of the four labels sets the same sp size on the title and the body, then closes the
	 * dialog.
	 */
	private void displayDialog() {
		final Dialog dialog = new Dialog(MorningDevotionsQuote.this);
		dialog.setContentView(R.layout.font_custom_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView smallText = (TextView) dialog.findViewById(R.id.tv_font_small);
		TextView normalText = (TextView) dialog
				.findViewById(R.id.tv_font_normal);
		TextView largeText = (TextView) dialog.findViewById(R.id.tv_font_large);
		TextView hugeText = (TextView) dialog.findViewById(R.id.tv_font_huge);

		smallText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, small_font_size);
				description.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						small_font_size);
				dialog.dismiss();
			}
		});
		normalText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, normal_font_size);
				description.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						normal_font_size);
				dialog.dismiss();
			}
		});
		largeText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, large_font_size);
				description.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						large_font_size);
				dialog.dismiss();
			}
		});
		hugeText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, huge_font_size);
				description.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						huge_font_size);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Shares the current devotion as plain text
	 */
	void sendingshareIntent() {
		// The subject is the title. The body is blank lines, the displayed description, the
		// HTML-converted text field and Validator.shareLink, sent as text/plain to apps that
		// handle ACTION_SEND.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, title.getText().toString());
		sendIntent.putExtra(
				Intent.EXTRA_TEXT,
				"\n \n"
						+ description.getText().toString()
						+ "\n \n"
						+ Html.fromHtml(text)
						+ "\n \n \n" + Validator.shareLink);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	/**
	 * Reads fileName from the MorningDevotions/quotes assets and takes the first object of its
	 * JSON array. It stores "title" and "text" in fields and shows them; sendingshareIntent
	 * appends text. A parse error is printed and leaves the earlier values.
	 */
	void getQuotesFromArray(String fileName) {
		try {
			String str = JsonParser.loadJSONFromAsset(this,
					"MorningDevotions", "quotes", fileName);
			JSONArray topVerseArray = new JSONArray(str);
			JSONObject jsonObj = topVerseArray.getJSONObject(0);
			titletext = jsonObj.getString("title");
			text = jsonObj.getString("text");
			Log.d("title", titletext);
			Log.d("text", text);

			title.setText(titletext);
			description.setTextData(Html.fromHtml(text), true);
			Log.d("description", text);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
