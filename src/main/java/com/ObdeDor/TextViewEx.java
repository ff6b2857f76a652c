package com.ObdeDor;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the daily manna and morning devotion texts, which can show its text justified.
 */
public class TextViewEx extends TextView {

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows text, justified when justify is true (on Android 8.0 and later, which can justify).
	 */
	public void setTextData(Spanned text, boolean justify) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setJustificationMode(justify ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
		}
		setText(text);
	}
}
