/*
 * Lists downloadable resources, one row each, and on a tap of a row or its icon either downloads
 * the resource file or, after a confirmation, deletes it. getView binds each row's title,
 * abbreviation and an icon chosen by download status, then records the tapped row and its index in
 * shared fields. DownloadFileFromURL copies those fields when it is constructed, streams the link
 * into a folder chosen by type and language, and then, on the UI thread, marks the row downloaded
 * and saves it through BooksDataSource. showDeleteDialog removes that record and the file and
 * resets the row's status. The data source is opened once in the constructor and shared by both
 * paths.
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

public class BooksDownloadAdapterNew extends BaseAdapter{

	/**
	 * Static, so all adapter instances share one inflater; each constructor call overwrites it
	 * with one from its own activity.
	 */
	private static LayoutInflater inflater = null;

	private ArrayList<DownLoadModal>originalData;

	public Resources res;
	/**
	 * The row tapped last. Each download task copies it when created and reads its type, language,
	 * filename and link.
	 */
	DownLoadModal downLoadModal=null;
	public View.OnClickListener listener;
	/**
	 * Static and replaced by each constructor call; the delete dialog, progress dialog and toasts
	 * are all built on this activity.
	 */
	public static Activity activity;
	/**
	 * Index of the last row tapped. The delete confirmation updates originalData at this index, and
	 * each download task keeps the value it had when the task was created.
	 */
	int pos=0;
	Context context;
	File pictureFile;
	String sd_card_path="";
	BooksDataSource booksDataSource=null;
	/**
	 * The list is held as passed, so status, path and size changes made here show up in the
	 * caller's list. If opening the data source throws SQLException, only the stack trace is
	 * printed and the adapter is still built.
	 */
	public BooksDownloadAdapterNew(Activity a,ArrayList<DownLoadModal> arr, Resources resLocal) {
		activity = a;
		this.context = a;
		originalData = arr;
		res = resLocal;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			booksDataSource= new BooksDataSource(activity);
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
		// Returns the position itself, not the row's DownLoadModal.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*********Views holding class*****/
	public static class ViewHolder {
		public TextView txtAbre,txtTitle; 
		public ImageView imgDownload;
		public LinearLayout container;

	}

	/**
	 * Every position gets its own view type, so a recycled view only ever comes back to the same
	 * row.
	 */
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The framework needs at least one view type, so an empty list reports 1; with 5 rows this
		// returns 5.
		return ((getCount() != 0) ? getCount() : 1);
	}

	public void setButtonListener(View.OnClickListener listener) {
		// keep listener in an instance variable
		this.listener = listener;
	}
	String filesize="0";
	public View getView(final int position, View convertView, final ViewGroup parent) {

		View vi=convertView;
		ViewHolder holder;

		if(convertView==null){

			vi = inflater.inflate(R.layout.download_list_item, null);
			holder = new ViewHolder();
			holder.txtAbre = (TextView) vi.findViewById(R.id.txtAbre);
			holder.txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
			holder.imgDownload = (ImageView) vi.findViewById(R.id.imgDownload);
			holder.container = (LinearLayout)vi.findViewById(R.id.container);
			vi.setTag(holder);
		}
		else 
			holder=(ViewHolder)vi.getTag();

		Log.e("", "position"+position);
		try {

			holder.imgDownload.setTag(position);
			holder.txtTitle.setText(originalData.get(position).getTitle());
			holder.txtAbre.setText(originalData.get(position).getAbbvreviation());
			if(originalData.get(position).getDownload_status()==1)
			{
				holder.imgDownload.setImageResource(R.drawable.trash_icon);


			}
			else
			{
				holder.imgDownload.setImageResource(R.drawable.download_green);
			}
			if(listener!=null)
			{
				holder.imgDownload.setOnClickListener(listener);
			}
			// Both handlers work the same way: status 0 starts a download, and any other status
			// asks to delete. pos and downLoadModal must be set before the task is created,
			// because its field initializers copy them.
			holder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pos=position;
					downLoadModal=originalData.get(position);
					Log.e("", "downLoadModal"+downLoadModal.getType());
					Log.e("", "filename"+downLoadModal.getFilename());
					if(downLoadModal.getDownload_status()==0)
					{
						new DownloadFileFromURL().execute(downLoadModal.getLink());
					}
					else{
						showDeleteDialog(activity, downLoadModal);
					}

				}
			});
			holder.imgDownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					pos=position;
					downLoadModal=originalData.get(position);
					Log.e("", "downLoadModal"+downLoadModal.getType());
					Log.e("", "filename"+downLoadModal.getFilename());
					if(downLoadModal.getDownload_status()==0)
					{
						new DownloadFileFromURL().execute(downLoadModal.getLink());
					}
					else{
						showDeleteDialog(activity, downLoadModal);
					}

				}
			});



		} catch (Exception e) {

			e.printStackTrace();
		}
		return vi;
	}
	/**
	 * Yes removes the stored record, deletes the file if it is present, sets the row back to
	 * status 0 and redraws. No and cancel change nothing.
	 */
	public void showDeleteDialog(Context context,final DownLoadModal downLoadModal)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setCancelable(true);
		alert.setMessage(R.string.delete_message);
		alert.setTitle(R.string.delete_title);

		alert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				booksDataSource.deleteDownLoadModal(downLoadModal);
				Log.e("", "downLoadModal.getSd_card_path()"+downLoadModal.getSd_card_path());
				File tempFile=new File(downLoadModal.getSd_card_path());
				if(tempFile.exists())
				{
					tempFile.delete();
				}

				// Uses pos rather than the model argument; they match because the click handlers
				// set both together just before opening this dialog.
				originalData.get(pos).setDownload_status(0);

				notifyDataSetChanged();
			}
		});

		alert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});

		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});

		alert.show();
	}

	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		// The tapped row, its index, size and path, kept per task so a later tap cannot change them.
		final DownLoadModal downLoadModal = BooksDownloadAdapterNew.this.downLoadModal;
		final int pos = BooksDownloadAdapterNew.this.pos;
		String filesize="0";
		String sd_card_path="";
		String downloadURL="";
		boolean downloadSuccess=true;
		String downloadingText="Download Complete!";
		public DownloadFileFromURL()
		{
			// Built in the constructor so that the dialog already exists when onPreExecute
			// configures and shows it.
			pDialog = new ProgressDialog(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			// Cancel only dismisses the dialog; the background transfer keeps running and
			// onPostExecute still runs when it ends.
			pDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			
			pDialog.show();
		}

		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try 
			{

				// Only spaces are encoded, for example "my file.db" becomes "my%20file.db"; other
				// characters are passed through unchanged.
				URL url = new URL(f_url[0].replace(" ", "%20"));
				downloadURL=f_url[0].replace(" ", "%20");
				URLConnection conection = url.openConnection();
				// Asks the server for an uncompressed body, so the reported content length matches
				// the bytes counted in the copy loop.
				conection.setRequestProperty("Accept-Encoding", "identity");

				conection.connect();
				Log.e("", "conection.getContentLength()"+conection.getContentLength());
				// getting file length
				int lenghtOfFile = conection.getContentLength();
				// getContentLength gives -1 when the server sends no length.
				filesize=""+lenghtOfFile;
				// target folder depends on the resource type
				String folderName="BibleSqlite_";
				// Any type other than the three below keeps the BibleSqlite_ default. For example,
				// type "commentary" with language "en" gives the folder
				// Bible_Resources_n/CommentarySqlite_en under ROOT_FOLDER.
				if(downLoadModal.getType().equals("bible"))
				{
					folderName="BibleSqlite_";
				}
				else if(downLoadModal.getType().equals("commentary"))
				{
					folderName="CommentarySqlite_";
				}
				else if(downLoadModal.getType().equals("book"))
				{
					folderName="BooksSqlite_";
				}
				File appDir = new File(BibleConstants.ROOT_FOLDER+"/"+"Bible_Resources_n/"+folderName+downLoadModal.getLanguage());
				if (!appDir.exists()) {
					appDir.mkdirs();
				}

				pictureFile = new File(appDir,downLoadModal.getFilename());
				// An existing file with the same name is removed, so the download replaces it
				// rather than appending to it.
				if (pictureFile.exists()) {
					pictureFile.delete();
					System.out.println("delete image");
				}
				pictureFile.createNewFile();
				// input stream to read file - with 8k buffer
				input = new BufferedInputStream(url.openStream(),
						8192);

				// Output stream to write file
				output = new FileOutputStream(pictureFile);
				// Each pass reads up to 1024 bytes from the 8192-byte buffered stream; the body is
				// read through a second connection opened by url.openStream.
				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					Log.e("", "lenghtOfFile"+lenghtOfFile);
					// publishing the progress....

					Log.e("total"+total, "count"+count);
					// total is a long, so total*100 cannot overflow int. For example, 512 bytes of
					// 2048 gives 25. A length of 0 makes this division throw, and the catch below
					// treats that as a failed download.
					int percent=(int) ((total*100)/lenghtOfFile);
					Log.e("", "percent"+percent);
					publishProgress(""+percent);
					Log.e("", "(int) ((total * 100) / lenghtOfFile"+(int) ((count / (float) lenghtOfFile)*100));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
				// Set only after the copy finishes, so it stays empty whenever an exception was
				// thrown.
				sd_card_path=BibleConstants.ROOT_FOLDER+"/"+"Bible_Resources_n/"+folderName+downLoadModal.getLanguage()+"/"+downLoadModal.getFilename();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				// On failure onPostExecute only closes the dialog and shows the error, so the row
				// keeps status 0 and no record is written.
				downloadSuccess=false;
				downloadingText="Error in download! Please try again later!";
			}
			finally
			{
				// Also runs when the copy throws, so the streams are closed on both paths.
				Utilities.closeQuietly(output);
				Utilities.closeQuietly(input);
			}

			return null;
		}

		protected void onProgressUpdate(String... progress) 
		{
			Log.e("", "progress"+progress[0]);
			// The percent string from publishProgress is parsed back into an int for the 0 to 100
			// bar set up in onPreExecute.
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String file_Url) 
		{

            // On success, the row at the copied pos gets status 1 together with its path and size,
            // and is then stored as a record before the list is redrawn, which turns the icon into
            // the trash icon.
            if(downloadSuccess)
            {
            	Log.e("", "downloadSuccess ="+downloadSuccess);
            	pDialog.dismiss();
            	Toast.makeText(activity, "Download Succesful", Toast.LENGTH_SHORT).show();
            	originalData.get(pos).setDownload_status(1);
            	originalData.get(pos).setSd_card_path(sd_card_path);
            	originalData.get(pos).setFileSize(filesize);
            	booksDataSource.createDownLoadModal(originalData.get(pos));
            	notifyDataSetChanged();
            }
            else
            {
            	pDialog.dismiss();
            	Toast.makeText(activity, downloadingText, Toast.LENGTH_SHORT).show();
            }

		}
	}
}
