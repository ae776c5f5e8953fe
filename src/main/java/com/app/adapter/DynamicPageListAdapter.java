/*
 * Binds a list of DynamicPageDataModel rows, each with a content type, to recycled row views,
 * showing only the title, text, URL or document block that matches the type. Tapping a document
 * icon opens a copy already saved in the IIBF2 folder on external storage. If there is no saved
 * copy and the network is available, it shows a progress dialog and starts a DownloadTask instead.
 * That task runs downloadFile off the UI thread, then on the UI thread opens the saved file with a
 * chooser and dismisses the dialog. The dialog field is shared between the click handlers and the
 * task.
 */
package com.app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.iibf.R;
import com.app.model.DynamicPageDataModel;
import com.app.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DynamicPageListAdapter extends ArrayAdapter<DynamicPageDataModel> {
	Context con;
	String blank = "";
	int layoutId;
	/**
	 * Same list passed to the ArrayAdapter superclass, read by position in getView to pick the
	 * content type and the row colour.
	 */
	List<DynamicPageDataModel> listDPdata;
	/**
	 * Set when a download starts and dismissed by DownloadTask.onPostExecute; each new download
	 * replaces the reference.
	 */
	ProgressDialog dialog;

	/**
	 * resource is the row layout inflated for every new row, so it must contain every view id that
	 * getView looks up.
	 */
	public DynamicPageListAdapter(Context context, int resource,
			List<DynamicPageDataModel> objects) {
		super(context, resource, objects);
		this.con = context;
		this.layoutId = resource;
		this.listDPdata = objects;
	}

	/**
	 * A recycled row keeps the visibility and click listeners of the item it showed before, so
	 * every optional view is hidden first and all three listeners are set again on each call,
	 * capturing the current item.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = convertView;
		ViewHolder holder = null;

		final DynamicPageDataModel item = getItem(position);

		// New rows look up their views once and store them in a ViewHolder tag; recycled rows
		// fetch that holder back with getTag.
		if (row == null) {
			row = inflater.inflate(layoutId, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.txt_title);
			holder.txtText = (TextView) row.findViewById(R.id.txt_text);
			holder.txtUrl = (TextView) row.findViewById(R.id.txt_url);
			holder.txtPdf = (TextView) row.findViewById(R.id.txt_pdf);
			holder.txtWord = (TextView) row.findViewById(R.id.txt_word);
			holder.txtExcel = (TextView) row.findViewById(R.id.txt_excel);

			holder.img_pdf = (ImageView) row.findViewById(R.id.img_pdf);
			holder.img_word = (ImageView) row.findViewById(R.id.img_word);
			holder.img_excel = (ImageView) row.findViewById(R.id.img_excel);

			holder.ll_parent = (LinearLayout) row.findViewById(R.id.ll_parent);
			holder.ll_pdf = (LinearLayout) row.findViewById(R.id.ll_pdf);
			holder.ll_word = (LinearLayout) row.findViewById(R.id.ll_word);
			holder.ll_excel = (LinearLayout) row.findViewById(R.id.ll_excel);
			row.setTag(holder);

		} else {

			holder = (ViewHolder) row.getTag();
		}
		holder.posi = position;
		// Hiding everything first means a row that last showed a PDF block and now holds a title
		// does not show both.
		holder.txtTitle.setVisibility(View.GONE);
		holder.txtText.setVisibility(View.GONE);
		holder.txtUrl.setVisibility(View.GONE);
		holder.ll_pdf.setVisibility(View.GONE);
		holder.ll_word.setVisibility(View.GONE);
		holder.ll_excel.setVisibility(View.GONE);
		
		// The content text size is read as a string and parsed to a float, so a non-numeric value
		// makes parseFloat throw NumberFormatException.
		holder.txtTitle.setTextSize(Float.parseFloat(AppUtils.getContentTextSize(con)));
		holder.txtText.setTextSize(Float.parseFloat(AppUtils.getContentTextSize(con)));
		
		// The typeface is loaded from assets on every call, once per bound row.
		Typeface fontHe = Typeface.createFromAsset(con.getAssets(),
				"HELVETICALSTD.OTF");

		// Type names match case-insensitively, e.g. "TITLE" or "doc.PDF"; a type that matches none
		// of the six leaves the row showing only its background colour.
		if (listDPdata.get(position).getcType().equalsIgnoreCase("title")) {
			holder.txtTitle.setVisibility(View.VISIBLE);
			holder.txtTitle.setText(item.getContent());
			holder.txtTitle.setTypeface(fontHe);
			
		} else if (listDPdata.get(position).getcType()
				.equalsIgnoreCase("text")) {
			holder.txtText.setVisibility(View.VISIBLE);
			holder.txtText.setText(item.getContent());
			holder.txtText.setTypeface(fontHe);

		} else if (listDPdata.get(position).getcType().equalsIgnoreCase("url")) {
			holder.txtUrl.setVisibility(View.VISIBLE);
			holder.txtUrl.setText(item.getContent());
			holder.txtUrl.setTypeface(fontHe);

		} else if (listDPdata.get(position).getcType()
				.equalsIgnoreCase("Doc.pdf")) {
			holder.ll_pdf.setVisibility(View.VISIBLE);
			holder.txtPdf.setText(item.getContent());
			holder.txtPdf.setTypeface(fontHe);

		} else if (listDPdata.get(position).getcType()
				.equalsIgnoreCase("Doc.word")) {
			holder.ll_word.setVisibility(View.VISIBLE);
			holder.txtWord.setText(item.getContent());
			holder.txtWord.setTypeface(fontHe);

		} else if (listDPdata.get(position).getcType()
				.equalsIgnoreCase("Doc.excel")) {
			holder.ll_excel.setVisibility(View.VISIBLE);
			holder.txtExcel.setText(item.getContent());
			holder.txtExcel.setTypeface(fontHe);

		}

		// Rows alternate between two colours depending on whether AppUtils.isEven accepts the
		// item's rid, not on the list position.
		if (AppUtils.isEven(listDPdata.get(position).getRid())) {

			holder.ll_parent.setBackgroundColor(con.getResources().getColor(
					R.color.row_one_color));
		} else {
			holder.ll_parent.setBackgroundColor(con.getResources().getColor(
					R.color.row_two_color));
		}

		// The file name is the last segment of the item URL after splitting on '/', e.g.
		// "a/b/report.pdf" gives "report.pdf". A file of that name already in IIBF2 is opened
		// directly; otherwise it is downloaded.
		holder.img_pdf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("Pdf Clicked", "***");
				String name = item.getUrl();
				String[] splits = name.split("/");

				int length = splits.length;
				String fileName = splits[length - 1];
				File root = new File(Environment.getExternalStorageDirectory()
						+ "/" + "IIBF2");

				// When the folder is missing no saved copy can exist, so this branch goes straight
				// to the download path; downloadFile creates the folder.
				if (root.exists() && root.isDirectory()) {

					File file1 = new File(root.getAbsolutePath() + "/"
							+ fileName);

					if (file1.exists()) {

						Log.e("Pdf Open", "***");

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file1),
								"application/pdf");
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Intent j = Intent.createChooser(intent, "Open File");
						// If no activity can handle the chooser, the exception is caught and the
						// tap has no visible effect.
						try {
							con.startActivity(j);

						} catch (ActivityNotFoundException e) {

						}

					} else {

						if (AppUtils.isNetworkAvailable(con)) {

							Log.e("Pdf start download", "***");
							// ProgressDialog.show is a static factory, so this call works while
							// dialog is still null; the returned dialog is kept so onPostExecute
							// can dismiss it.
							dialog = dialog
									.show(con, "", "downloading file ..");
							DownloadTask dt = new DownloadTask(
									item.getUrl(), fileName);
							dt.execute();
						} else {
							// With no saved copy and no network, the user only gets a short toast.
							Toast.makeText(con, "Please check your internet",
									Toast.LENGTH_SHORT).show();
						}
					}

				} else {

					if (AppUtils.isNetworkAvailable(con)) {

						Log.e("Pdf start download", "***");
						dialog = dialog.show(con, "", "downloading file ..");
						DownloadTask dt = new DownloadTask(item.getUrl(),
								fileName);
						dt.execute();
					} else {
						Toast.makeText(con, "Please check your internet",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		holder.img_word.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String name = item.getUrl();
				String[] splits = name.split("/");

				int length = splits.length;
				String fileName = splits[length - 1];
				File root = new File(Environment.getExternalStorageDirectory()
						+ "/" + "IIBF2");

				if (root.exists() && root.isDirectory()) {
					File file1 = new File(root.getAbsolutePath() + "/"
							+ fileName);

					if (file1.exists()) {

						Log.e("Pdf Open", "***");

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file1),
								"application/*");
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Intent j = Intent.createChooser(intent, "Open File");
						try {
							con.startActivity(j);

						} catch (ActivityNotFoundException e) {

						}

					} else {

						if (AppUtils.isNetworkAvailable(con)) {

							Log.e("Pdf start download", "***");
							dialog = dialog
									.show(con, "", "downloading file ..");
							DownloadTask dt = new DownloadTask(
									item.getUrl(), fileName);
							dt.execute();
						} else {
							Toast.makeText(con, "Please check your internet",
									Toast.LENGTH_SHORT).show();
						}
					}

				} else {

					if (AppUtils.isNetworkAvailable(con)) {

						Log.e("Pdf start download", "***");
						dialog = dialog.show(con, "", "downloading file ..");
						DownloadTask dt = new DownloadTask(item.getUrl(),
								fileName);
						dt.execute();
					} else {
						Toast.makeText(con, "Please check your internet",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		holder.img_excel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String name = item.getUrl();
				String[] splits = name.split("/");

				int length = splits.length;
				String fileName = splits[length - 1];
				File root = new File(Environment.getExternalStorageDirectory()
						+ "/" + "IIBF2");

				if (root.exists() && root.isDirectory()) {
					File file1 = new File(root.getAbsolutePath() + "/"
							+ fileName);

					if (file1.exists()) {

						Log.e("Pdf Open", "***");

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file1),
								"application/*");
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Intent j = Intent.createChooser(intent, "Open File");
						try {
							con.startActivity(j);

						} catch (ActivityNotFoundException e) {

						}

					} else {

						if (AppUtils.isNetworkAvailable(con)) {

							Log.e("Pdf start download", "***");
							dialog = dialog
									.show(con, "", "downloading file ..");
							DownloadTask dt = new DownloadTask(
									item.getUrl(), fileName);
							dt.execute();
						} else {
							Toast.makeText(con, "Please check your internet",
									Toast.LENGTH_SHORT).show();
						}
					}

				} else {

					if (AppUtils.isNetworkAvailable(con)) {

						Log.e("Pdf start download", "***");
						dialog = dialog.show(con, "", "downloading file ..");
						DownloadTask dt = new DownloadTask(item.getUrl(),
								fileName);
						dt.execute();
					} else {
						Toast.makeText(con, "Please check your internet",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		return row;
	}

	/**
	 * Holds the views looked up once per inflated row, stored as the row's tag so recycled rows
	 * skip findViewById.
	 */
	class ViewHolder {
		int posi;
		TextView txtTitle;
		TextView txtText;
		TextView txtUrl;
		TextView txtPdf;
		TextView txtWord;
		TextView txtExcel;
		LinearLayout ll_parent;
		LinearLayout ll_pdf;
		LinearLayout ll_word;
		LinearLayout ll_excel;
		ImageView img_pdf;
		ImageView img_word;
		ImageView img_excel;
	}

	/**
	 * Runs on the DownloadTask background thread, so toasts are posted with runOnUiThread, which
	 * requires con to be an Activity. Free space and file size are both expressed in units of
	 * 1048576 bytes before they are compared. On success the response body is streamed into
	 * IIBF2/fileName.
	 */
	public void downloadFile(String fileURL, String fileName) {
		Log.e("Download STart", "*****");

		StatFs stat_fs = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Available blocks and block size are multiplied as doubles so the product cannot overflow
		// an int; GB_Available then holds that byte count divided by 1048576.
		double avail_sd_space = (double) stat_fs.getAvailableBlocks()
				* (double) stat_fs.getBlockSize();
		double GB_Available = (avail_sd_space / 1048576.0);

		Log.d("MB", GB_Available + "");

		File myfile = null;
		FileOutputStream f = null;
		HttpURLConnection c = null;
		InputStream in = null;
		try {
			File root = new File(Environment.getExternalStorageDirectory()
					+ "/" + "IIBF2");
			// mkdir creates only the IIBF2 directory itself; if that fails, opening the
			// FileOutputStream below throws and the catch block reports the failure.
			if (!root.exists() || !root.isDirectory()) {
				root.mkdir();
			}
			Log.d("CURRENT PATH", "" + root.getPath());
			URL u = new URL(fileURL);
			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.connect();
			// getContentLength returns -1 when the server sends no length, and integer division
			// turns that into 0, so the space check then passes whenever any space is free.
			int fileSize = c.getContentLength();
			fileSize = fileSize / 1048576;
			Log.d("FILESIZE", "" + fileSize);

			// Refuses when free space is not above the truncated size. For example, 3,500,000
			// bytes counts as 3, so 2.5 available is refused and 3.2 is accepted.
			if (GB_Available <= fileSize) {
				((Activity) con).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(con, "No memory available", Toast.LENGTH_SHORT)
								.show();
					}
				});
				// No file is created in this branch, so onPostExecute finds nothing to open and
				// only dismisses the dialog.
				c.disconnect();
			} else {
				myfile = new File(root.getPath(), fileName);
				f = new FileOutputStream(myfile);
				in = c.getInputStream();
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream; each
				// write uses only len1 bytes because the last read may fill the buffer partly.
				byte[] buffer = new byte[1024];
				int len1 = 0;
				while ((len1 = in.read(buffer)) > 0) {
					f.write(buffer, 0, len1);
				}
				in.close();
				c.disconnect();
				f.close();
			}

		} catch (Exception e1) {
			// An error answer or a cut-off download leaves no file behind, so it is not opened
			// as the cached copy.
			if (f != null) {
				try {
					f.close();
				} catch (IOException e) {
				}
				// f is non-null only after myfile has been assigned and opened, so myfile is never
				// null at this point.
				myfile.delete();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (c != null)
				c.disconnect();
			// Every failure, including a malformed URL or a failed connect, ends in this toast and
			// is not rethrown. The catch in doInBackground is reached only if this handling itself
			// throws.
			Log.d("Downloader", "" + e1.getMessage());
			((Activity) con).runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(con, "Download failed", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Wraps downloadFile in an AsyncTask: the download runs on a background thread, and the file
	 * check and dialog dismissal run on the UI thread. The URL and file name come from the
	 * constructor, not from execute.
	 */
	private class DownloadTask extends AsyncTask<String, Void, String> {

		String downloadUrls = "";
		String fileName = "";

		public DownloadTask(String path, String filename) {
			this.downloadUrls = path;
			this.fileName = filename;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				Log.e("download start", "***");
				downloadFile(downloadUrls, fileName);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		/**
		 * Success is judged only by whether IIBF2/fileName now exists, because doInBackground
		 * returns the same empty result either way and downloadFile deletes a partial file on
		 * failure.
		 */
		@Override
		protected void onPostExecute(String result) {

			try {
				Log.e("download stop", "***");

				File root = new File(Environment.getExternalStorageDirectory()
						+ "/" + "IIBF2");
				File file1 = new File(root.getAbsolutePath() + "/" + fileName);

				if (file1.exists()) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file1),
							"application/*");
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					Intent j = Intent.createChooser(intent, "Open File");
					try {
						con.startActivity(j);

					} catch (ActivityNotFoundException e) {

					}

				}

				// The dialog is also dismissed in the catch block below, so an error while opening
				// the file does not leave it showing.
				if (dialog != null) {
					dialog.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}
	}

}
