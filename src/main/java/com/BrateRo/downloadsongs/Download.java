/*
 * Downloads one file over HTTP into a folder as "<name>.mp3" on a background thread and shows a
 * toast with the result. downloadFileFromServer packs the folder, name and address into a String
 * array in that fixed order, and DownloadTask.doInBackground reads them back by index 0, 1 and 2.
 * The worker holds a partial wake lock for the whole transfer and returns null on success or a
 * message on failure. onPostExecute runs on the main thread and turns that value into a toast. A
 * cancelled task deletes the partial file instead.
 */
package com.BrateRo.downloadsongs;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Download {

    public  Download(){

    }
    /**
     * Returns at once, because the transfer runs on a new DownloadTask. Each call starts one
     * separate task.
     */
    public void  downloadFileFromServer(Context context,String destinationPath,String filename,String   URL){
        Log.d("destinationPath",destinationPath);
        Log.d("filename",filename);
        Log.d("URL",URL);
       // The varargs order is the contract with doInBackground: index 0 is the folder, 1 the file
       // name without extension, and 2 the address.
       new DownloadTask(context,null,null,null).execute(destinationPath,filename,URL);
    }


    public class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;

        /**
         * Only the context is kept. doInBackground uses it to look up the power service, and
         * onPostExecute uses it for the toasts.
         */
        public DownloadTask(Context context, String responseJson, String webUrl, JSONObject jsonObject) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String directory = f_url[0];
            String fileName = f_url[1];
            Log.d("Inside directory", f_url[0]);
            Log.d("Inside fileName", f_url[1]);
            Log.d("Inside URL", f_url[2]);
            PowerManager.WakeLock mWakeLock;
            // The partial wake lock keeps the CPU running while the screen is off. The outer
            // finally releases it on every return path, including error strings and cancellation.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            try {
                File dir = new File(directory);
                // mkdirs creates any missing parent folders. Its result is not checked, so a
                // folder that cannot be made shows up later as an exception from FileOutputStream,
                // which is caught and returned as text.
                dir.mkdirs();
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(f_url[2]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }

                    // used for the progress updates
                    int fileLength = connection.getContentLength();

                    // download the file
                    input = connection.getInputStream();
                    // An existing file with the same name is overwritten from its start.
                    output = new FileOutputStream(directory + "/" + fileName + ".mp3");
                    byte[] data = new byte[4096];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        // allow canceling
                        if (isCancelled()) {
                            // On cancel, the partly written file is removed before returning.
                            // AsyncTask then calls onCancelled, not onPostExecute, so no toast is
                            // shown.
                            File file = new File(directory + "/" + fileName + ".mp3");
                            file.delete();
                            try {
                                output.close();
                                if (input != null) input.close();
                            } catch (IOException ignored) {
                            }
                            if (connection != null) connection.disconnect();
                            return null;
                        }
                        total += count;
                        // publishing the progress in KB, only if total length is known
                        if (fileLength > 0) {
                            // Both values are whole KB, rounded down. For example, after 10,240
                            // bytes of a 3,145,728-byte file this publishes 10 and 3072.
                            publishProgress((int) (total / (1024)), fileLength / 1024);
                        }
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    // Any failure, such as a malformed address or a dropped connection, becomes
                    // its text form. onPostExecute then shows it after "Download error: ".
                    return e.toString();
                } finally {
                    try {
                        // This runs for success, error and cancel alike, so the streams are closed
                        // and the connection is dropped on every path.
                        if (output != null) output.close();
                        if (input != null) input.close();
                    } catch (IOException ignored) {
                    }

                    if (connection != null) connection.disconnect();
                }
                return null;
            }finally {
                mWakeLock.release();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // The KB values published in doInBackground arrive here but are only passed to the
            // superclass. Nothing on screen changes.
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String s) {
            // null means the read loop reached the end of the stream. Any other value is an error
            // message from doInBackground.
            if (s != null) {
                Toast.makeText(context, "Download error: " + s, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, " download complete " , Toast.LENGTH_SHORT).show();
            }
        }
    }

}
