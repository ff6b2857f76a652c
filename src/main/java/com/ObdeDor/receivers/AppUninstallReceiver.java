/*
 * Logs the action of each broadcast it receives under an empty tag, and does nothing else.
 */
package com.ObdeDor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppUninstallReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("", "REMOVED............." +intent.getAction());
	}

}
