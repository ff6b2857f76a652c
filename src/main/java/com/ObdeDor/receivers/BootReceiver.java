/*
 * Logs each broadcast's action, then, for package added or removed actions, also logs the intent's
 * data string, which for these broadcasts names the package.
 */
package com.ObdeDor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.e("Installed:", "package name of the program" +  intent.getAction());
		if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
			Log.i("Installed:", intent.getDataString() + "package name of the program");
		}

		if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){
			Log.i("Uninstalled:", intent.getDataString() + "package name of the program");
		}

	}

}
