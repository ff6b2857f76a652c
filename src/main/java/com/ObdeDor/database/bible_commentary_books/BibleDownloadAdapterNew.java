/*
 * Lists downloadable resource entries and lets the user download or delete each one. getView shows
 * each entry's title and abbreviation, with a trash icon when its status is 1 and a download icon
 * otherwise. Tapping the icon or the row container records the row in pos and downLoadModal. A
 * status of 0 then starts DownloadFileFromURL, and any other status opens the delete dialog. The
 * task streams the file into a folder chosen by type and language. On success it sets status 1,
 * stores the path and size, and saves the entry through booksDataSource. Deleting removes the
 * record and the file and sets status back to 0; both paths share the booksDataSource opened in
 * the constructor.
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;

public class BibleDownloadAdapterNew extends BaseAdapter {
	private ArrayList<DownLoadModal> originalData;
	/**
	 * Static, so every adapter instance shares this inflater and the activity below, and each new
	 * instance overwrites them.
	 */
	private static LayoutInflater inflater = null;
	public Resources res;
	public static Activity activity;
	public View.OnClickListener listener;

	DownLoadModal downLoadModal = null;
	/**
	 * pos and downLoadModal hold the last tapped row. The download task copies them when it is
	 * built; the delete dialog reads pos when it finishes, so it acts on whichever row was tapped last.
	 */
	int pos = 0;

	String sd_card_path = "";
	BooksDataSource booksDataSource = null;
	String filesize = "0";

	/**
	 * Opens the data source once for the adapter's lifetime; if open throws SQLException the trace
	 * is printed and the adapter is still built with that source.
	 */
	public BibleDownloadAdapterNew(Activity a, ArrayList<DownLoadModal> d, Resources resLocal) {

		/********** Take passed values **********/
		activity = a;
		context = a;
		this.originalData = d;
		res = resLocal;

		/*********** Layout inflator to call external xml layout () **********************/
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		try {
			booksDataSource = new BooksDataSource(activity);
			booksDataSource.open();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		return originalData.size();
	}

	/**
	 * Returns the position itself rather than the entry, so callers must index the list
	 * themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/************* Checks if it is non repeatable view *********/
	public int getViewTypeCount() {
		// Each position is its own view type, so a recycled view is only passed back for the same
		// row; an empty list still reports 1 type because a list view needs at least one.
		if (getCount() != 0) {
			return getCount();
		} else {
			return 1;
		}
	}

	public int getItemViewType(int position) {
		return position;
	}

	public void setButtonListener(android.view.View.OnClickListener listener) {
		this.listener = listener;
	}

	/**************
	 * Creates a new view if current view is null.Sets the data for current view via its positoin in list of dataList
	 ***************/
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A new row view caches its four child views in a ViewHolder set as its tag, so recycled
		// views skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.download_list_item, null);
			holder.txtAbre = (TextView) convertView.findViewById(R.id.txtAbre);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.imgDownload = (ImageView) convertView.findViewById(R.id.imgDownload);
			holder.container = (LinearLayout) convertView.findViewById(R.id.container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Log.e("" + originalData.get(position).getTitle(), "position" + position);
		try {

			holder.imgDownload.setTag(Integer.valueOf(position));
			holder.txtTitle.setText(originalData.get(position).getTitle());
			holder.txtAbre.setText(originalData.get(position).getAbbvreviation());
			if (originalData.get(position).getDownload_status() == 1) {
				holder.imgDownload.setImageResource(R.drawable.trash_icon);
			} else {
				holder.imgDownload.setImageResource(R.drawable.download_green);
			}

			if ((listener != null)) {
				holder.imgDownload.setOnClickListener(listener);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// pos and downLoadModal must be set before the task is created, because the task copies
		// both fields when it is constructed.
		holder.imgDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pos = position;
				downLoadModal = originalData.get(position);
				Log.e("", "downLoadModal" + downLoadModal.getType());
				Log.e("", "filename" + downLoadModal.getFilename() + downLoadModal.getLink());
				if (downLoadModal.getDownload_status() == 0) {
					new DownloadFileFromURL().execute(downLoadModal.getLink());
				} else {

					showDeleteDialog(activity, downLoadModal);
				}

			}
		});

		// Tapping anywhere on the row container has the same effect as tapping the icon.
		holder.container.setOnClickListener(new View.OnClickListener() {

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

		return convertView;
	}

	/**
	 * On Yes, the record is removed and the file at its stored path is deleted if present. The row
	 * at pos is then set to status 0, and notifyDataSetChanged redraws it with the download icon.
	 * No and cancel change nothing.
	 */
	public void showDeleteDialog(Context mContext, final DownLoadModal downLoadModal) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
		builder.setCancelable(true);
		builder.setMessage(R.string.delete_message);
		builder.setTitle(R.string.delete_title);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				booksDataSource.deleteDownLoadModal(downLoadModal);

				Log.e("", "downLoadModal.getSd_card_path()" + downLoadModal.getSd_card_path());
				File file = new File(downLoadModal.getSd_card_path());
				if (file.exists()) {
					file.delete();
				}
				originalData.get(pos).setDownload_status(0);
				BibleDownloadAdapterNew.this.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		builder.show();
	}

	Context context;

	/**
	 * Background Async Task to download file
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Built when the task is constructed, using the activity passed to the latest adapter.
		 */
		ProgressDialog pDialog = new ProgressDialog(activity);

		/**
		 * Row tapped when this task was built; later taps do not change it.
		 */
		final int pos = BibleDownloadAdapterNew.this.pos;
		/**
		 * Source of the type, language, filename and link used by doInBackground.
		 */
		final DownLoadModal downLoadModal = BibleDownloadAdapterNew.this.downLoadModal;
		/**
		 * These shadow the adapter fields of the same names and carry the size and final path from
		 * doInBackground to onPostExecute.
		 */
		String filesize = "0";
		String sd_card_path = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);

			// Cancel only dismisses the dialog; the background copy keeps running and
			// onPostExecute still applies its result.
			pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();

				}
			});

			pDialog.show();
		}

		private String downloadURL = "";
		/**
		 * Starts true and is cleared only by the catch block, so any exception during connect,
		 * folder creation or copy counts as a failed download.
		 */
		private boolean downloadSuccess = true;
		private String downloadingText = "Download Complete!";

		@Override
		protected String doInBackground(String... f_url) {

			HttpURLConnection conection = null;
			InputStream input = null;
			OutputStream output = null;
			try {
				// Only spaces are escaped, so a link like "a b.db" becomes "a%20b.db"; other
				// characters pass through unchanged.
				URL url = new URL(f_url[0].replace(" ", "%20"));
				downloadURL = f_url[0].replace(" ", "%20");
				conection = (HttpURLConnection) url.openConnection();
				// Asking for identity encoding keeps the server from compressing the body, so the
				// byte count read matches getContentLength and the percentage tracks real
				// progress.
				conection.setRequestProperty("Accept-Encoding", "identity");
				conection.connect();
				Log.e("", "conection.getContentLength()" + conection.getContentLength());
				int lenghtOfFile = conection.getContentLength();
				filesize = "" + lenghtOfFile;

				// The folder prefix follows the entry type, and an unknown type falls back to
				// BibleSqlite_. For example, type "commentary" with language "en" gives
				// ROOT_FOLDER/Bible_Resources_n/CommentarySqlite_en.
				String str = "BibleSqlite_";
				if (downLoadModal.getType().equals("bible")) {
					str = "BibleSqlite_";
				} else if (downLoadModal.getType().equals("commentary")) {
					str = "CommentarySqlite_";
				} else if (downLoadModal.getType().equals("book")) {
					str = "BooksSqlite_";
				}

				File folder = new File(BibleConstants.ROOT_FOLDER + "/Bible_Resources_n/" + str + downLoadModal.getLanguage());
				if (!folder.exists()) {
					folder.mkdirs();
				}

				pictureFile = new File(folder, downLoadModal.getFilename());

				// Any earlier copy is deleted and recreated so the new download starts from an
				// empty file.
				if (pictureFile.exists()) {
					pictureFile.delete();
					System.out.println("delete image");
				}

				pictureFile.createNewFile();

				// downlaod the file
				input = new BufferedInputStream(url.openStream(), 8192);

				// Output stream

				output = new FileOutputStream(pictureFile);

				byte data[] = new byte[1024];

				long total = 0;

				int count;

				while ((count = input.read(data)) != -1) {
					total += count;
					Log.e("lenghtOfFile", "" + lenghtOfFile);
					Log.e("total" + total, "count" + count);
					// total is a long, so total * 100 is computed without int overflow before the
					// cast. For example, 512000 of 2048000 bytes gives 25.
					int percentage = (int) ((total * 100) / lenghtOfFile);

					Log.e("", "percent" + percentage);
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					Log.e("", "(int) ((total * 100) / lenghtOfFile" + (int) ((float) count / lenghtOfFile * 100.0F));
					output.write(data, 0, count);
				}

				output.flush();
				// closing streams
				output.close();
				input.close();

				// Set only after the whole copy has finished, so a failed download leaves this
				// empty; it equals the folder path plus the filename.
				sd_card_path = BibleConstants.ROOT_FOLDER + "/Bible_Resources_n/" + str + downLoadModal.getLanguage() + "/"
						+ downLoadModal.getFilename();

			} catch (Exception e) {
				e.printStackTrace();
				downloadSuccess = false;
				downloadingText = "Error in download! Please try again later!";
			} finally {
				// The closes above run only on success; these calls cover the failure path. The
				// data itself came through url.openStream, which opens its own connection, while
				// conection only supplied the content length.
				Utilities.closeQuietly(output);
				Utilities.closeQuietly(input);
				if (conection != null) {
					conection.disconnect();
				}
			}

			return null;
		}

		/**
		 * Updating progress bar
		 */
		protected void onProgressUpdate(String... progress) {
			Log.e("", "progress" + progress[0]);
			// Turns the published percentage string back into an int for the 0 to 100 horizontal
			// bar.
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {

			// Only a successful download updates the row. The row at pos gets status 1, its path
			// and its size, and is then saved through createDownLoadModal.
			if (downloadSuccess) {

				Log.e("", "downloadSuccess =" + downloadSuccess + "--" + sd_card_path);
				pDialog.dismiss();
				Toast.makeText(activity, "Download Succesful", Toast.LENGTH_SHORT).show();
				originalData.get(pos).setDownload_status(1);
				originalData.get(pos).setSd_card_path(sd_card_path);
				originalData.get(pos).setFileSize(filesize);
				booksDataSource.createDownLoadModal(originalData.get(pos));
				BibleDownloadAdapterNew.this.notifyDataSetChanged();
			} else {
				pDialog.dismiss();
				Toast.makeText(activity, downloadingText, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * This is an adapter field, so every download task writes its target file into the same
	 * reference.
	 */
	private File pictureFile;


	/**
	 * Caches a row's title, abbreviation, action icon and clickable container.
	 */
	public static class ViewHolder {
		public TextView txtTitle;
		public TextView txtAbre;
		public ImageView imgDownload;
		public LinearLayout container;
	}
}
