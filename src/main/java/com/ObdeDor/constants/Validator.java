/*
 * Holds app-wide UI helpers: a shared Validator singleton that carries a context, a selected
 * position and a text view between screens. Static helpers show toasts and one-button alert
 * dialogs and check network connectivity. The context is stored statically, so every instance
 * shares it. The other state lives on whichever instance getInstance() hands out, and
 * setInstance() can replace that instance.
 */
package com.ObdeDor.constants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import android.widget.Toast;

public class Validator {
    /**
     * Public static text that other code can use as a share message; it points to store pages for
     * both mobile platforms.
     */
    public static String shareLink = "Shared from Bible Resources Mobile app.  For Iphone and Ipad install from here: https://itunes.apple.com/us/app/christian-resources-bible/id600610494?mt=8&uo=4  For Android: https://play.google.com/store/apps/details?id=com.ObdeDor";

    /**
     * Static, so calling setContext on any instance replaces the context seen by all of them.
     */
    private static Context mContext;
    private int selectedPosition;
    public TextView textView;
    private static Validator instance;

    /**
     * Replaces the singleton outright; passing null makes the next getInstance() create a fresh
     * Validator with no position or text view set.
     */
    public static void setInstance(Validator instance) {
        Validator.instance = instance;
    }

    public void setContext(Context mContext) {
        Validator.mContext = mContext;
    }

    public Context getContext() {
        return mContext;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Lazily creates the instance; synchronized so two threads calling at once get the same
     * object.
     */
    public synchronized static Validator getInstance() {
        if (instance == null) {
            instance = new Validator();
        }
        return instance;
    }

    public static void displayToast(String msg, Context contex) {

        Toast.makeText(contex, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same dialog as displayAlert but with a fixed title; the context must be able to host a
     * dialog, since show() is called immediately.
     */
    public static void displayErrorAlert(String msg, Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                context).create();

        alertDialog.setTitle("Error!");
        alertDialog.setMessage(msg);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Showing Alert Message

        alertDialog.show();
    }

    public static void displayAlert(String title, String msg, Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Showing Alert Message

        alertDialog.show();
    }

    /**
     * Checks Wi-Fi first, then mobile, then whatever network is active, and returns true on the
     * first one reported connected. Each lookup can return null when that network type is absent,
     * hence the null checks before isConnected().
     */
    public static boolean hasConnection(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

//wifi
        NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;

        }
//checking for mobile network
        networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;

        }
//checking for any other active network
        NetworkInfo activeNetworkInfo = conManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
