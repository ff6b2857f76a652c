/*
 * Lists downloadable DownLoadModal items and handles downloading and deleting them itself. Tapping
 * a row or its icon starts DownloadFileFromURL when the item's status is 0, and otherwise opens a
 * confirmation dialog to delete it. The click handler first stores the row position and item in
 * the adapter fields pos and downLoadModal. The task copies both when it is constructed, so it
 * keeps the item it was started for. On success the task saves the file under
 * BibleConstants.ROOT_FOLDER, marks the item as downloaded, stores it through booksDataSource and
 * refreshes the list. Deleting removes the record and the file, then resets the status.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ObdeDor.R;
import com.ObdeDor.utils.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.ArrayList;

public class CommentaryDownloadAdapterNew extends BaseAdapter {

    private static LayoutInflater inflater = null;
    public Resources res;
    /**
     * Static and replaced by each new adapter; the task's progress dialog and toasts use it.
     */
    public static Activity activity;
    public View.OnClickListener listener;
    Context context;
    /**
     * Set by a click just before a task or delete dialog is created; DownloadFileFromURL copies it
     * in its field initializer.
     */
    DownLoadModal downLoadModal = null;
    /**
     * Row index of the last click; the task copies it at construction, and the delete dialog reads
     * it when Yes is pressed.
     */
    int pos = 0;
    /**
     * DownloadFileFromURL declares its own sd_card_path and filesize, and those hide these two
     * fields inside the task.
     */
    String sd_card_path = "";
    BooksDataSource booksDataSource = null;
    String filesize = "0";
    /**
     * Assigned by the task to the file it is writing.
     */
    File pictureFile;
    private ArrayList<DownLoadModal> originalData;

    public CommentaryDownloadAdapterNew(Activity activity,
                                        ArrayList<DownLoadModal> filteredData, Resources resLocal) {

        CommentaryDownloadAdapterNew.activity = activity;
        context = activity;
        this.originalData = filteredData;
        this.res = resLocal;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The database is opened once, here, and create and delete calls reuse it. If open throws,
        // the exception is only printed and the same booksDataSource is still used later.
        try {
            booksDataSource = new BooksDataSource(activity);
            booksDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return originalData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // Gives each row its own view type so recycled views stay with their position. For
        // example, 3 items give 3 types, and an empty list gives 1.
        if (this.getCount() != 0) {
            return this.getCount();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void setButtonListener(View.OnClickListener handler) {
        listener = handler;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup group) {

        // A fresh holder is built on every call, but on a recycled view it is replaced by the one
        // stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (vi == null) {
            vi = inflater.inflate(R.layout.download_list_item, null);
            holder.txtAbre = vi.findViewById(R.id.txtAbre);
            holder.txtTitle = vi.findViewById(R.id.txtTitle);
            holder.imgDownload = vi.findViewById(R.id.imgDownload);
            holder.container = vi.findViewById(R.id.container);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        Log.e("", "position" + position);

        try {
            holder.imgDownload.setTag(position);
            holder.txtTitle.setText(originalData.get(position).getTitle());
            holder.txtAbre.setText(originalData.get(position).getAbbvreviation());

            //set the button image depend on the download_status
            if (originalData.get(position).getDownload_status() == 1) {
                holder.imgDownload.setImageResource(R.drawable.trash_icon);

            } else {
                holder.imgDownload.setImageResource(R.drawable.download_green);
            }

            // A view keeps only its last OnClickListener, so the handler set on the icon further
            // down replaces this one.
            if (listener != null) {
                holder.imgDownload.setOnClickListener(listener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The row container and the icon get identical handlers, so tapping anywhere on the row
        // acts like tapping the icon. The position is captured per row through the final
        // parameter.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // pos and downLoadModal must be set before new DownloadFileFromURL(), because its
                // field initializers read them at construction.
                pos = position;
                downLoadModal = originalData.get(position);
                Log.e("", "downLoadModal" + downLoadModal.getType());
                Log.e("", "filename" + downLoadModal.getFilename());
                // Status 0 means not yet downloaded and starts a download; any other status offers
                // deletion.
                if (downLoadModal.getDownload_status() == 0) {
                    new DownloadFileFromURL().execute(downLoadModal.getLink());
                } else {
                    showDeleteDialog(activity, downLoadModal);

                }

            }
        });
        holder.imgDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pos = position;
                downLoadModal = originalData.get(position);
                Log.e("", "downLoadModal" + downLoadModal.getType());
                Log.e("", "filename" + downLoadModal.getFilename());
                if (downLoadModal.getDownload_status() == 0) {
                    new DownloadFileFromURL().execute(downLoadModal.getLink());
                } else {
                    showDeleteDialog(activity, downLoadModal);

                }

            }
        });

        return vi;
    }

    /**
     * Downloads one URL into a local file. Progress is published as a percentage string, and the
     * String result is always null. Each instance keeps its own copies of the item and position,
     * so a later click cannot change what it updates.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Built when the task is constructed, on the thread that creates it, which is the click
         * handler's UI thread.
         */
        ProgressDialog pDialog = new ProgressDialog(activity);
        DownLoadModal downLoadModal = CommentaryDownloadAdapterNew.this.downLoadModal;
        int pos = CommentaryDownloadAdapterNew.this.pos;
        String filesize = "0";
        String sd_card_path = "";
        String downloadURL = "";
        /**
         * Starts true and is cleared only by the catch block; onPostExecute picks the success or
         * error branch from it.
         */
        boolean downloadSuccess = true;
        String downloadingText = "Download Complete!";

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            // The dialog runs from 0 to 100. Its Cancel button only dismisses the dialog; the task
            // itself keeps running.
            super.onPreExecute();
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            pDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {

                // Only spaces are encoded. For example, "my file.db" becomes "my%20file.db". The
                // same encoded string is kept in downloadURL.
                URL url = new URL(f_url[0].replace(" ", "%20"));
                downloadURL = f_url[0].replace(" ", "%20");
                URLConnection conection = url.openConnection();
                // Asking for identity encoding stops a compressed response, so the content length
                // matches the bytes that are read.
                conection.setRequestProperty("Accept-Encoding", "identity");
                conection.connect();
                // getting file length
                Log.e("", "conection.getContentLength()" + conection.getContentLength());
                // URLConnection returns -1 here when the server sends no length. That value is
                // stored as a string in filesize.
                int lenghtOfFile =conection.getContentLength();

                filesize = lenghtOfFile + "";
                // The item type picks the folder prefix, and any other type keeps the BibleSqlite_
                // default. For example, type "commentary" with language "en" gives
                // ROOT_FOLDER/Bible_Resources_n/CommentarySqlite_en.
                String path = "BibleSqlite_";

                if (downLoadModal.getType().equals("bible")) {
                    path = "BibleSqlite_";
                } else if (downLoadModal.getType().equals("commentary")) {
                    path = "CommentarySqlite_";
                } else if (downLoadModal.getType().equals("book")) {
                    path = "BooksSqlite_";
                }

                File f1 = new File(BibleConstants.ROOT_FOLDER + "/Bible_Resources_n/"
                        + path + downLoadModal.getLanguage());

                // make director is not exist
                if (!f1.exists()) {
                    // mkdirs also creates any missing parent folders.
                    f1.mkdirs();
                }

                // make a file if exist delete and create new
                pictureFile = new File(f1, downLoadModal.getFilename());
                // An existing file with the same name is deleted and recreated, so a new download
                // replaces the old copy rather than appending to it.
                if (pictureFile.exists()) {
                    pictureFile.delete();
                    System.out.println("delete image");
                }
                pictureFile.createNewFile();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(pictureFile);

                // Data is read through an 8 KB buffered stream into a 1 KB array and written out
                // chunk by chunk until read returns -1.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    Log.e("", "lenghtOfFile"+lenghtOfFile);
                    Log.e("total" + total, "count" + count);

                    // publishing the progress
                    int percent = ( (int) total*100)/lenghtOfFile;
                    Log.e("","percent"+(int) ((total * 100) / lenghtOfFile));
                    // This value is computed in long arithmetic before the cast. For example,
                    // 512000 of 1024000 bytes gives 50.
                    publishProgress(""+(int) ((total * 100) / lenghtOfFile));
                    Log.e("","(int) ((total * 100) / lenghtOfFile"+(int) ((count / (float)lenghtOfFile)
                            * 100));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                // The streams are closed here on success; the finally block closes them again
                // quietly, which also covers the error path.
                input.close();

                // The path is recorded only after the whole body has been copied, and it matches
                // the file built above.
                sd_card_path = BibleConstants.ROOT_FOLDER + "/Bible_Resources_n/"
                        + path + downLoadModal.getLanguage() +
                        "/" + downLoadModal.getFilename();

            } catch (Exception e) {
                e.printStackTrace();
                // A failure is only flagged here; onPostExecute reports it.
                downloadSuccess = false;
                downloadingText = "Error in download! Please try again later!";
            } finally {
                Utilities.closeQuietly(output);
                Utilities.closeQuietly(input);
            }

            // The result is not used; onPostExecute reads the task's fields instead.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * *
         */

        @Override
        protected void onPostExecute(String file_url) {
            // This runs on the UI thread. On success it updates the item at the task's own pos
            // with status 1, the saved path and the size. It then saves that item through
            // booksDataSource and redraws the list, so the icon changes to trash.
            if (downloadSuccess) {
                Log.e("", "downloadSuccess =" + downloadSuccess);
                pDialog.dismiss();
                Toast.makeText(activity, "Download Succesful",
                        Toast.LENGTH_SHORT).show();
                originalData.get(pos).setDownload_status(1);
                originalData.get(pos).setSd_card_path(
                        sd_card_path);
                originalData.get(pos).setFileSize(filesize);

                booksDataSource.createDownLoadModal(originalData.get(pos));
                notifyDataSetChanged();
            } else {
                // On failure the list item is left untouched, so it stays downloadable, and only
                // the error text is shown.
                pDialog.dismiss();
                Toast.makeText(activity, downloadingText,
                        Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * The parameter hides the adapter's list, so the record and the file are removed using this
     * item. The status reset instead goes through CommentaryDownloadAdapterNew.this to the list
     * item at pos, which is the row whose click opened the dialog.
     */
    public void showDeleteDialog(Context context, final DownLoadModal originalData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Configure the alert dialog box
        builder.setCancelable(true);
        builder.setMessage(R.string.delete_message);
        builder.setTitle(R.string.delete_title);

        // Handle the positive button
        builder.setPositiveButton("Yes",
                new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The database record is removed first, then the file, but only if it
                        // still exists on disk.
                        booksDataSource.deleteDownLoadModal(originalData);
                        Log.e("", "downLoadModal.getSd_card_path()" + originalData.getSd_card_path());
                        File fdelete = new File(originalData.getSd_card_path());
                        if (fdelete.exists()) {
                            fdelete.delete();
                        }
                        // Setting the status back to 0 and refreshing turns the icon into a
                        // download button again.
                        CommentaryDownloadAdapterNew.this.originalData.get(pos).setDownload_status(0);

                        notifyDataSetChanged();
                    }
                });

        // Handle the negative button
        builder.setNegativeButton("No",
                new AlertDialog.OnClickListener() {
                    // Choosing No or cancelling just closes the dialog and changes nothing.
                    public void onClick(DialogInterface dialog, int id) {
                        // stub method
                    }
                });

        // Handle the OnCancel Listener
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // stub method
            }
        });

        // Show the alert dialog box
        builder.show();

    }

    /**
     * Caches the row views, including the container that takes row taps, in the row's tag.
     */
    public static class ViewHolder {
        public TextView txtTitle;
        public TextView txtAbre;
        public ImageView imgDownload;
        public LinearLayout container;

    }

}
