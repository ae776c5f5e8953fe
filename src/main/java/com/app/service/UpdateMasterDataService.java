/*
 * Runs as a started Android service that schedules a content sync 24 hours after each start
 * command that finds a network, then repeats it every 24 hours. Each sync fetches incremental JSON
 * from a URL built from a string resource plus the stored last-update date. It applies text-size
 * and mail-subject settings, then inserts or updates rows in four local tables by checking whether
 * each item's ID already exists. Every database helper opens its own DBAdapter and closes it
 * before returning. The shared context field is set in onStartCommand and must be set before any
 * helper or task runs.
 */
package com.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.app.database.DBAdapter;
import com.app.iibf.R;
import com.app.jsoncall.JsonCall;
import com.app.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateMasterDataService extends Service {

	/**
	 * Set in onStartCommand and read by every database helper and by the sync task, so none of
	 * them may run before the first start command.
	 */
	Context context;
	/**
	 * deviceId receives the device's GCM id in onCreate, or the fallback value when that id is
	 * empty.
	 */
	String deviceId = "", date = "";

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and is only started.
		return null;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		deviceId = AppUtils.getDeviceGCMId(this);
		// An empty id is replaced by the fixed fallback assigned below.
		if (deviceId.equalsIgnoreCase("") || deviceId.equalsIgnoreCase(null)) {
			deviceId = "99999";
		}
	}

	/**
	 * Each call that sees a network posts its own delayed run, so several start commands create
	 * several independent 24-hour chains.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		context = this;
		if (AppUtils.isNetworkAvailable(context)) {
			updateData();
		}
		// START_STICKY asks the system to recreate the service if it is killed; this method does
		// not read the intent, so a null intent on restart is harmless here.
		return START_STICKY;
	}

	

	/**
	 * Opens a fresh adapter and returns the result of insertMasterData. Any exception is logged
	 * and yields false, and the finally block closes the adapter on every path.
	 */
	public boolean insertMasterDataSave(String Content, String CreatedDate,
			String ID, String ModifiedDate, String Order, String Page,
			String PageType, String ParentID, String ShowMenu, String Title,String Header,String imageurl) {
		boolean result = false;
		DBAdapter dbAdapter = new DBAdapter(context);
		try {
			dbAdapter.open();
			result = dbAdapter.insertMasterData(Content, CreatedDate, ID,
					ModifiedDate, Order, Page, PageType, ParentID, ShowMenu,
					Title,Header,imageurl);

		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
			return result;
		} finally {

			dbAdapter.close();
		}
		return result;
	}

	/**
	 * Uses the same open, call and close pattern as the insert helper, but the caller uses it for
	 * an ID that already exists.
	 */
	public boolean updateMasterDataSave(String Content, String CreatedDate,
			String ID, String ModifiedDate, String Order, String Page,
			String PageType, String ParentID, String ShowMenu, String Title,String Header,String imageurl) {
		boolean result = false;
		DBAdapter dbAdapter = new DBAdapter(context);
		try {
			dbAdapter.open();
			result = dbAdapter.updateMasterData(Content, CreatedDate, ID,
					ModifiedDate, Order, Page, PageType, ParentID, ShowMenu,
					Title,Header,imageurl);

		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
			return result;
		} finally {

			dbAdapter.close();
		}
		return result;
	}

	/**
	 * The caller passes null for image, so only the URL in imageUrl reaches the table.
	 */
	public boolean insertPublicationPageData(String authorDetails,
			String bookName, String createdDate, String ID, String imageUrl,
			String modifiedDate, String price, String publishBy, byte[] image,
			String subject,String buy_now) {
		boolean result = false;
		DBAdapter dbAdapter = new DBAdapter(context);
		try {
			dbAdapter.open();
			result = dbAdapter.insertPublicationPageData(authorDetails, bookName,
					createdDate, ID, imageUrl, modifiedDate, price, publishBy,
					image, subject,buy_now);

		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
			return result;
		} finally {

			dbAdapter.close();
		}
		return result;
	}

	public boolean updatePublicationPageData(String authorDetails,
			String bookName, String createdDate, String ID, String imageUrl,
			String modifiedDate, String price, String publishBy, byte[] image,
			String subject,String buy_now) {
		boolean result = false;
		DBAdapter dbAdapter = new DBAdapter(context);
		try {
			dbAdapter.open();
			result = dbAdapter.updatePublicationPageData(authorDetails, bookName,
					createdDate, ID, imageUrl, modifiedDate, price, publishBy,
					image, subject,buy_now);

		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
			return result;
		} finally {

			dbAdapter.close();
		}
		return result;
	}

	/**
	 * Treats a null cursor as a count of zero, so the result is false. There is no try block, so a
	 * database exception propagates into onPostExecute's catch, which stops the rest of the batch
	 * but still reschedules.
	 */
	private boolean isRecordFound(String id) {
		boolean hasRecord = false;
		int count = 0;
		Cursor cs;
		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();
		cs = dbAdapter.isRecordExistinMasterData(id);
		if (cs != null) {
			count = cs.getCount();
			cs.close();
		}
		dbAdapter.close();
		if (count > 0) {
			hasRecord = true;
		} else {
			hasRecord = false;
		}
		return hasRecord;
	}

	/**
	 * Performs the same existence check against the dynamic page table.
	 */
	private boolean isRecordFoundDPData(String id) {
		boolean hasRecord = false;
		int count = 0;
		Cursor cs;
		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();
		cs = dbAdapter.isRecordExistinDynamicPageData(id);
		if (cs != null) {
			count = cs.getCount();
			cs.close();
		}
		dbAdapter.close();
		if (count > 0) {
			hasRecord = true;
		} else {
			hasRecord = false;
		}
		return hasRecord;
	}

	/**
	 * Performs the same existence check against the publication table.
	 */
	private boolean isRecordFoundPublicationData(String id) {
		boolean hasRecord = false;
		int count = 0;
		Cursor cs;
		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();
		cs = dbAdapter.isRecordExistinPublicationPageData(id);
		if (cs != null) {
			count = cs.getCount();
			cs.close();
		}
		dbAdapter.close();
		if (count > 0) {
			hasRecord = true;
		} else {
			hasRecord = false;
		}
		return hasRecord;
	}

	/**
	 * Performs the same existence check against the link page table.
	 */
	private boolean isRecordFoundLinkData(String id) {
		boolean hasRecord = false;
		int count = 0;
		Cursor cs;
		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();
		cs = dbAdapter.isRecordExistinLinkPageData(id);
		if (cs != null) {
			count = cs.getCount();
			cs.close();
		}
		dbAdapter.close();
		if (count > 0) {
			hasRecord = true;
		} else {
			hasRecord = false;
		}
		return hasRecord;
	}

	/**
	 * Dynamic page insert that follows the pattern of the other helpers: it logs any exception and
	 * returns false, and always closes the adapter.
	 */
	public boolean insertDynamicPageData(String cType, String Content,
			String createdDate, String ID, String modifiedDate, String Pid,
			String Rid, String Url) {
		boolean result = false;
		DBAdapter dbAdapter = new DBAdapter(context);
		try {
			dbAdapter.open();
			result = dbAdapter.insertDynamicPageData(cType, Content, createdDate,
					ID, modifiedDate, Pid, Rid, Url);
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
			return result;
		} finally {

			dbAdapter.close();
		}
		return result;

	}

	public boolean updateDynamicPageDataSave(String cType, String Content,
			String createdDate, String ID, String modifiedDate, String Pid,
			String Rid, String Url) {
		boolean result = false;
		DBAdapter dbAdapter = new DBAdapter(context);
		try {
			dbAdapter.open();
			result = dbAdapter.updateDynamicPageData(cType, Content, createdDate,
					ID, modifiedDate, Pid, Rid, Url);
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
			return result;
		} finally {

			dbAdapter.close();
		}
		return result;

	}

	/**
	 * Link page insert; a failure is logged and reported as false without throwing.
	 */
	public boolean insertLinkPageData(String Content, String createdDate,
			String ID, String modifiedDate, String Pid, String Title) {
		boolean result = false;
		DBAdapter dbAdapter = new DBAdapter(context);
		try {
			dbAdapter.open();
			result = dbAdapter.insertLinkPageData(Content, createdDate, ID,
					modifiedDate, Pid, Title);
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
			return result;
		} finally {

			dbAdapter.close();
		}
		return result;
	}

	public boolean updateLinkPageDataSave(String Content, String createdDate,
			String ID, String modifiedDate, String Pid, String Title) {
		boolean result = false;
		DBAdapter dbAdapter = new DBAdapter(context);
		try {
			dbAdapter.open();
			result = dbAdapter.updateLinkPageData(Content, createdDate, ID,
					modifiedDate, Pid, Title);
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
			return result;
		} finally {

			dbAdapter.close();
		}
		return result;
	}

	/**
	 * The Handler is bound to the calling thread's Looper, which is the main thread for both
	 * callers, onStartCommand and onPostExecute. The delay is 24*60*60*1000 = 86,400,000 ms, which
	 * fits in an int.
	 */
	public void updateData() {
		final int UPDATE_DELAY = 24 * 60 * 60 * 1000;// 24 hours in milliseconds
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The network is checked again when the delay ends. If it is offline, no task runs
				// and updateData is not called, so the chain ends until the next start command.
				if (AppUtils.isNetworkAvailable(context)) {
					UpdateDataTask task = new UpdateDataTask();
					task.execute();
				}
			}
		}, UPDATE_DELAY);
	}

	/**
	 * doInBackground runs the network call on a worker thread. onPostExecute runs on the main
	 * thread, so all parsing and database writes happen there.
	 */
	private class UpdateDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			try {
				JsonCall obj = new JsonCall();
				// Any exception here leaves response as "", so the result is an empty string
				// rather than null.
				response = obj.getAllData(context.getString(R.string.incremental_data_url)+AppUtils.getLastUpdateDate(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// An empty response passes this null check, but new JSONObject("") throws
				// JSONException. The catch block then reschedules, and nothing is written.
				if (result != null) {
					Log.e("update by date RRESPONSE", "*************" + result);

					JSONObject jObject = new JSONObject(result);
					JSONObject job = jObject
							.getJSONObject("GetIncrementalDetailsResult");
					String status = job.getString("Success");
					Log.e("Status", "" + status);
					// Only a Success value of "1" applies changes. Any other value skips every
					// write and leaves the last update date unchanged, so the next fetch starts
					// from the same date.
					if (status.equalsIgnoreCase("1")) {
						JSONArray jarConfig = job
								.getJSONArray("ConfigDetail");
						// Only the first config entry is used. getString throws if a size key is
						// missing, which aborts the whole update before any page data is written.
						if (jarConfig.length() > 0) {
							JSONObject joCon=jarConfig.getJSONObject(0);
							joCon.getString("ContentFont");
							AppUtils.setContentTextSize(context, joCon.getString("ContentSize"));
							AppUtils.setFooterTextSize(context, joCon.getString("FooterSize"));
							AppUtils.setHeaderTextSize(context, joCon.getString("HeaderSize"));
							AppUtils.setTitleTextSize(context, joCon.getString("TitleSize"));
							AppUtils.setMailSubject(context, joCon.getString("MailSubject"));
						}
						
						
						JSONArray jarData = job
								.getJSONArray("RichTxtBoxPagedetail");
						for (int i = 0; i < jarData.length(); i++) {
							JSONObject jo = jarData.getJSONObject(i);
							// Upserts by ID. For example, an item with ID "5" that is already
							// stored is routed to updateMasterDataSave. A missing key in any item
							// throws and abandons the remaining items and arrays.
							if (!isRecordFound(jo.getString("ID"))) {
								insertMasterDataSave(jo.getString("Content"),
										jo.getString("CreatedDate"),
										jo.getString("ID"),
										jo.getString("ModifiedDate"),
										jo.getString("Order"),
										jo.getString("Page"),
										jo.getString("PageType"),
										jo.getString("ParentID"),
										jo.getString("ShowMenu"),
										jo.getString("Title"),jo.getString("Header"),jo.getString("ImageUrl"));

							} else {
								updateMasterDataSave(jo.getString("Content"),
										jo.getString("CreatedDate"),
										jo.getString("ID"),
										jo.getString("ModifiedDate"),
										jo.getString("Order"),
										jo.getString("Page"),
										jo.getString("PageType"),
										jo.getString("ParentID"),
										jo.getString("ShowMenu"),
										jo.getString("Title"),jo.getString("Header"),jo.getString("ImageUrl"));

							}

						}
						// The arrays are processed in a fixed order. If a later array key is
						// missing, getJSONArray throws, and the rows already written from earlier
						// arrays stay in place.
						JSONArray jarDynamicPageData = job
								.getJSONArray("DynamicPagedetail");

						for (int i = 0; i < jarDynamicPageData.length(); i++) {
							JSONObject jo = jarDynamicPageData.getJSONObject(i);
							if (!isRecordFoundDPData(jo.getString("ID"))) {
								insertDynamicPageData(jo.getString("CType"),
										jo.getString("Content"),
										jo.getString("CreatedDate"),
										jo.getString("ID"),
										jo.getString("ModifiedDate"),
										jo.getString("PID"),
										jo.getString("RID"),
										jo.getString("URL"));

							} else {
								updateDynamicPageDataSave(
										jo.getString("CType"),
										jo.getString("Content"),
										jo.getString("CreatedDate"),
										jo.getString("ID"),
										jo.getString("ModifiedDate"),
										jo.getString("PID"),
										jo.getString("RID"),
										jo.getString("URL"));

							}

						}
						// Link pages are upserted by ID in the same way, using the PID and Title
						// fields.
						JSONArray jarLinkPageData = job
								.getJSONArray("LinkPagedetail");

						for (int i = 0; i < jarLinkPageData.length(); i++) {
							JSONObject jo = jarLinkPageData.getJSONObject(i);
							if (!isRecordFoundLinkData(jo.getString("ID"))) {
								insertLinkPageData(jo.getString("Content"),
										jo.getString("CreatedDate"),
										jo.getString("ID"),
										jo.getString("ModifiedDate"),
										jo.getString("PID"),
										jo.getString("Title"));

							} else {
								updateLinkPageDataSave(jo.getString("Content"),
										jo.getString("CreatedDate"),
										jo.getString("ID"),
										jo.getString("ModifiedDate"),
										jo.getString("PID"),
										jo.getString("Title"));

							}

						}
						// The publication array is processed last, so a missing key here leaves
						// the three earlier tables already updated.
						JSONArray jarPublicationPageData = job
								.getJSONArray("PublicationDetail");

						for (int i = 0; i < jarPublicationPageData.length(); i++) {
							JSONObject jo = jarPublicationPageData
									.getJSONObject(i);
							if (!isRecordFoundPublicationData(jo.getString("ID"))) {
								// The "Image" value is stored as the image URL, and the byte array
								// is passed as null.
								insertPublicationPageData(
										jo.getString("AuthorDetails"),
										jo.getString("BookName"),
										jo.getString("CreatedDate"),
										jo.getString("ID"),
										jo.getString("Image"),
										jo.getString("ModifiedDate"),
										jo.getString("Price"),
										jo.getString("PublishedBy"), null,
										jo.getString("Subject"),jo.getString("BuyNow"));

							} else {
								updatePublicationPageData(
										jo.getString("AuthorDetails"),
										jo.getString("BookName"),
										jo.getString("CreatedDate"),
										jo.getString("ID"),
										jo.getString("Image"),
										jo.getString("ModifiedDate"),
										jo.getString("Price"),
										jo.getString("PublishedBy"), null,
										jo.getString("Subject"),jo.getString("BuyNow"));

							}

						}
						// The date is saved only after all four arrays are processed without an
						// exception, so an interrupted run fetches again from the previous date.
						AppUtils.setLastUpdateDate(context, AppUtils.getCurrentDate());
					}
				}
				// Reschedules after every parsed response, whether or not Success was "1".
				updateData();

			} catch (Exception e) {
				e.printStackTrace();
				// Reschedules after any parse or database failure, so an exception here does not
				// stop the 24-hour cycle.
				updateData();
			}
		}
	}

}
