/*
 * Static helpers with no state of their own: the preference, connection and error-alert calls are
 * passed to SharedPreferencesHandler and Validator, and the rest hide the keyboard, close streams
 * quietly and extract zip files.
 */
package com.ObdeDor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utilities {

    /**
     * The app's default preferences, the same store SharedPreferencesHandler uses, so every screen
     * shares "selected_language" and the other keys.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return SharedPreferencesHandler.getSharedPreferences(context);
    }

    public static boolean haveInternet(Context context) {
        return Validator.hasConnection(context);
    }

    public static void showNoConnectionDialog(Context context) {
        Validator.displayErrorAlert("Please check your internet connection.", context);
    }

    public static void hideKeyBoad(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, so any view attached to the focused window will
        // do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Closes the stream, if there is one; a failure to close is only logged. */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Extracts every entry of the zip under outputDir, keeping the zip's folders, and creates
     * outputDir and the folders as needed.
     */
    public static void unZipIt(String zipFile, String outputDir) throws IOException {
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            // Canonical paths resolve ".." and symbolic links, so the check below compares real
            // locations.
            String outputPath = new File(outputDir).getCanonicalPath();
            while ((entry = zis.getNextEntry()) != null) {
                File newFile = new File(outputDir, entry.getName());
                String newPath = newFile.getCanonicalPath();
                // With outputDir /data/x, an entry named ../y resolves to /data/y and is refused;
                // adding the separator also refuses a sibling such as /data/xy that only shares
                // the prefix.
                if (!newPath.equals(outputPath) && !newPath.startsWith(outputPath + File.separator)) {
                    // Extraction stops at the first such entry, and files written before it stay
                    // in place.
                    throw new IOException("Zip entry is outside the output directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    newFile.mkdirs();
                    continue;
                }
                // Makes the folders for entries whose folder has no directory entry of its own in
                // the zip.
                newFile.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(newFile);
                try {
                    int len;
                    // read returns only the current entry's bytes and stops at that entry's end,
                    // so each file gets its own data.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    fos.close();
                }
            }
        } finally {
            // Closing the zip stream also closes the FileInputStream under it, whether extraction
            // ended or failed.
            zis.close();
        }
    }
}
