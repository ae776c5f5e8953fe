/*
 * Launch screen that refreshes local content and then opens the home or registration screen.
 * onCreate, when the network is up, starts a news request and the master-data service, registers
 * the device for GCM push, and calls callHome. callHome either moves on after two seconds when
 * master rows already exist or runs FetchDataTask. FetchDataTask parses the server reply, replaces
 * the stored tables through the DBAdapter helpers below and fills iconList. DownloadImageTask then
 * fetches one image per run, advancing the shared flagDownload index until the list is used up.
 * Navigation starts HomeActivity, or RegistrationActivity when AppUtils.isFirstLogin is true, and
 * finishes this activity.
 */
package com.app.iibf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.classes.NewsDataRequest;
import com.app.classes.UpdateDataClass;
import com.app.database.DBAdapter;
import com.app.jsoncall.JsonCall;
import com.app.model.ImagesDataModel;
import com.app.service.UpdateMasterDataService;
import com.app.utils.AppUtils;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Progress dialog that the task callbacks cancel or dismiss, each call guarded by a null
	 * check.
	 */
	ProgressDialog dialog;
	/**
	 * GCM id appended to the master-data URL; callHome sets it before FetchDataTask can run.
	 */
	String deviceId = "";
	/**
	 * Index into iconList of the entry the current DownloadImageTask handles; onPostExecute
	 * increments it, so each task instance handles exactly one entry.
	 */
	int flagDownload = 0;
	/**
	 * One entry per RichTxtPagedetail record (ID, Title, ImageUrl), added by FetchDataTask and
	 * consumed in list order by DownloadImageTask.
	 */
	ArrayList<ImagesDataModel> iconList = new ArrayList<ImagesDataModel>();
	Context context;
	ConnectionDetector cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;

		// The request object is not kept; it is constructed only for what its constructor does.
		if (AppUtils.isNetworkAvailable(context)) {
			new NewsDataRequest(context);
		}
		
		// check for service already running or not
		if (!AppUtils.isMyServiceRunning(UpdateMasterDataService.class, context)) {
			// The service is started only when it is not already running and the network is up.
			if (AppUtils.isNetworkAvailable(context)) {
				Intent i = new Intent(this, UpdateMasterDataService.class);
				startService(i);
			}
		}

		if (AppUtils.isNetworkAvailable(context)) {
			try {
				// A second connectivity check; when it reports no connection, onCreate returns
				// before callHome, so neither a data fetch nor navigation happens from here.
				cd = new ConnectionDetector(getApplicationContext());
				if (cd.isConnectingToInternet()) {
					// Internet Connection is Present

					// make sure you enter valid GCM Sender id here
					if ("http://push.example/Services/push/register.php" == null || "YOUR_GCM_SENDER_ID" == null || "http://push.example/Services/push/register.php".length() == 0
							|| "YOUR_GCM_SENDER_ID".length() == 0) {
						return;
					} else {

						if ("app".trim().length() <= 0 || "app".trim().length() <= 0) {

						} else {
							// Register with GCM
							GCMRegistrar.checkDevice(this);
							GCMRegistrar.checkManifest(this);
							// Registered before the registration request so that push broadcasts
							// reach mHandleMessageReceiver; onDestroy unregisters it.
							registerReceiver(mHandleMessageReceiver, new IntentFilter(
									CommonUtilities.DISPLAY_MESSAGE_ACTION));

							// Get GCM registration id
							final String regId = GCMRegistrar.getRegistrationId(this);
							Log.e("regId", regId);
							// Check if regid already presents
							if (regId.equals("")) {
								// Registration is not present, register now
								// with GCM
								GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
							} else {
								// Device is already registered on GCM
								if (GCMRegistrar.isRegisteredOnServer(this)) {
									// Skips registration.
								}
							}
						}
					}
				} else {
					// Internet connection is not present
					return;
				}
			} catch (Exception e) {
				// A failure in the GCM setup is only logged; execution continues to the delayed
				// label update and callHome.
				e.printStackTrace();
			}
			// After 1.5 s, writes the stored GCM id into textView1, the same view callHome hides.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					TextView txtDeviceId = (TextView) findViewById(R.id.textView1);
					txtDeviceId.setText(AppUtils.getDeviceGCMId(context));
				}
			}, 1500);

			callHome();
		} else {
			// Offline: nothing is fetched, and after 2 s the app moves on with whatever data is
			// already stored.
			AppUtils.showCustomToast(context, "please check your internet");
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// isFirstLogin false leads to HomeActivity; true leads to
					// RegistrationActivity.
					if (!AppUtils.isFirstLogin(context)) {
						Intent i = new Intent(MainActivity.this, HomeActivity.class);
						startActivity(i);
						finish();
					} else {
						Intent i = new Intent(MainActivity.this, RegistrationActivity.class);
						startActivity(i);
						finish();
					}
				}
			}, 2000);
		}
	}

	/**
	 * Chooses between moving straight on and fetching data: with at least one master row stored it
	 * navigates after 2 s; otherwise it runs FetchDataTask when online, or navigates after 2 s
	 * when offline.
	 */
	public void callHome() {

		TextView txtDeviceId = (TextView) findViewById(R.id.textView1);
		txtDeviceId.setVisibility(View.GONE);

		deviceId = AppUtils.getDeviceGCMId(context);
		// An empty GCM id is replaced with the fixed value 99999, so the master-data URL always
		// ends in an id.
		if (deviceId.equalsIgnoreCase("")) {
			deviceId = "99999";
		}
		if (getMasterDataCount() > 0) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (!AppUtils.isFirstLogin(context)) {
						Intent i = new Intent(MainActivity.this, HomeActivity.class);
						startActivity(i);
						finish();
					} else {
						Intent i = new Intent(MainActivity.this, RegistrationActivity.class);
						startActivity(i);
						finish();
					}
				}
			}, 2000);
		} else {
			if (AppUtils.isNetworkAvailable(context)) {
				FetchDataTask obj = new FetchDataTask();
				obj.execute();
			} else {

				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (!AppUtils.isFirstLogin(context)) {
							Intent i = new Intent(MainActivity.this, HomeActivity.class);
							startActivity(i);
							finish();
						} else {
							Intent i = new Intent(MainActivity.this, RegistrationActivity.class);
							startActivity(i);
							finish();
						}
					}
				}, 2000);
			}
		}

	}

	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the pushed message text, then acquires and at once releases a wake lock so the
			// device wakes briefly.
			String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	@Override
	protected void onDestroy() {
		// Wrapped in try because the receiver is registered only on the GCM path of onCreate, and
		// unregisterReceiver throws for a receiver that is not registered; the error is logged and
		// super.onDestroy still runs.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	/**
	 * Downloads the master-data JSON off the UI thread, then, on the UI thread, replaces the local
	 * tables with its contents.
	 */
	private class FetchDataTask extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... urls) {
			// A network error is logged and leaves response as the empty string, so this method
			// never returns null.
			String response = "";
			JsonCall obj;

			try {
				obj = new JsonCall();
				// URL is the master_data_url string resource followed by deviceId, for example the
				// base URL followed by 99999 when no GCM id exists.
				response = obj.getAllData(getString(R.string.master_data_url) + deviceId);
				Log.e("RRESPONSE", "*****" + response);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		protected void onPostExecute(final String result) {

			// Never null here; an empty reply instead makes new JSONObject throw, which lands in
			// the catch below and navigates after 2 s.
			if (result != null) {

				// Parse JSON String and store the data locally.
				try {
					JSONObject jObject = new JSONObject(result);
					// The reply must hold GetDetailsResult with Success and the arrays
					// ConfigDetail, RichTxtPagedetail, DynamicPagedetail, LinkPagedetail and
					// PublicationDetail; a missing key throws JSONException.
					JSONObject job = jObject.getJSONObject("GetDetailsResult");
					String status = job.getString("Success");
					Log.e("Status", "" + status);

					// Only Success equal to "1", compared case-insensitively, leads to replacing
					// data.
					if (status.equalsIgnoreCase("1")) {
						// Every field is read first, so a record lacking one reaches the catch
						// before these deletes and no partial content is stored.
						UpdateDataClass.checkDetails(job);
						// All five tables are emptied before any insert, so afterwards the stored
						// rows come only from this reply.
						deleteMasterDataSave();
						deleteDynamicPageDataSave();
						deleteLinkPageDataSave();
						deleteImagesDataSave();
						deletePublicationPageDataSave();

						// download config data
						JSONArray jarConfig = job.getJSONArray("ConfigDetail");
						// Only the first ConfigDetail entry is used. ContentFont is read but not
						// stored, so a missing ContentFont still throws.
						JSONObject joCon = jarConfig.getJSONObject(0);

						joCon.getString("ContentFont");
						AppUtils.setContentTextSize(context, joCon.getString("ContentSize"));
						AppUtils.setFooterTextSize(context, joCon.getString("FooterSize"));
						AppUtils.setHeaderTextSize(context, joCon.getString("HeaderSize"));
						AppUtils.setTitleTextSize(context, joCon.getString("TitleSize"));
						AppUtils.setMailSubject(context, joCon.getString("MailSubject"));

						// download master data
						JSONArray jarData = job.getJSONArray("RichTxtPagedetail");
						for (int i = 0; i < jarData.length(); i++) {

							JSONObject jo = jarData.getJSONObject(i);

							// Each record is inserted as soon as it is parsed, one DBAdapter open
							// and close per row.
							insertMasterDataSave(jo.getString("Content"), jo.getString("CreatedDate"),
									jo.getString("ID"), jo.getString("ModifiedDate"), jo.getString("Order"),
									jo.getString("Page"), jo.getString("PageType"), jo.getString("ParentID"),
									jo.getString("ShowMenu"), jo.getString("Title"), jo.getString("Header"),
									jo.getString("ImageUrl"));

							// store icon data
							iconList.add(new ImagesDataModel(jo.getString("ID"), jo.getString("Title"), jo
									.getString("ImageUrl")));
						}

						// download dynamic page data
						JSONArray jarDynamicPage = job.getJSONArray("DynamicPagedetail");
						for (int i = 0; i < jarDynamicPage.length(); i++) {

							JSONObject jo = jarDynamicPage.getJSONObject(i);

							insertDynamicPageData(jo.getString("CType"), jo.getString("Content"),
									jo.getString("CreatedDate"), jo.getString("ID"), jo.getString("ModifiedDate"),
									jo.getString("PID"), jo.getString("RID"), jo.getString("URL"));
						}

						// download link page data
						JSONArray jarLinkPageData = job.getJSONArray("LinkPagedetail");
						for (int i = 0; i < jarLinkPageData.length(); i++) {

							JSONObject jo = jarLinkPageData.getJSONObject(i);

							insertLinkPageData(jo.getString("Content"), jo.getString("CreatedDate"), jo.getString("ID"),
									jo.getString("ModifiedDate"), jo.getString("PID"), jo.getString("Title"));

						}

						// download publication page data
						JSONArray jarPublicationPageData = job.getJSONArray("PublicationDetail");
						for (int i = 0; i < jarPublicationPageData.length(); i++) {

							JSONObject jo = jarPublicationPageData.getJSONObject(i);

							// The image-bytes argument is null, so for publications only the Image
							// URL string is stored.
							insertPublicationPageData(jo.getString("AuthorDetails"), jo.getString("BookName"),
									jo.getString("CreatedDate"), jo.getString("ID"), jo.getString("Image"),
									jo.getString("ModifiedDate"), jo.getString("Price"), jo.getString("PublishedBy"),
									null, jo.getString("Subject"), jo.getString("BuyNow"));

						}

						// Starts the image chain at flagDownload, which is 0 on the first run;
						// navigation on success happens only when that chain ends.
						DownloadImageTask obj = new DownloadImageTask();
						obj.execute();

					} else {
						// Any other status keeps the stored rows and moves on as a failed request does.
						throw new JSONException("Success " + status);
					}

				} catch (Exception e) {
					// Reached on parse errors, a status other than "1" and missing keys alike; it
					// closes the dialog if present and navigates after 2 s.
					e.printStackTrace();
					if (dialog != null) {
						dialog.cancel();
					}
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (!AppUtils.isFirstLogin(context)) {
								Intent i = new Intent(MainActivity.this, HomeActivity.class);
								startActivity(i);
								finish();
							} else {
								Intent i = new Intent(MainActivity.this, RegistrationActivity.class);
								startActivity(i);
								finish();
							}
						}
					}, 2000);
				}

			}

		}
	}

	/**
	 * Each helper opens its own DBAdapter, performs one operation and closes it in finally, so a
	 * failed open or insert is logged and reported as false rather than thrown.
	 */
	public boolean insertMasterDataSave(String Content, String CreatedDate, String ID, String ModifiedDate,
			String Order, String Page, String PageType, String ParentID, String ShowMenu, String Title,
			String Header, String imageUrl) {
		boolean result = false;
		DBAdapter db = new DBAdapter(context);
		try {
			db.open();
			result = db.insertMasterData(Content, CreatedDate, ID, ModifiedDate, Order, Page, PageType, ParentID, ShowMenu,
					Title, Header, imageUrl);
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
		} finally {
			db.close();
			
		}
		return result;

	}

	/**
	 * The delete helpers return their initial false whatever happens; FetchDataTask ignores the
	 * value.
	 */
	public boolean deleteMasterDataSave() {
		boolean result = false;
		DBAdapter db = new DBAdapter(context);
		try {
			db.open();
			db.deleteMasterData();
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
		} finally {
			db.close();
		}
		return result;

	}

	/**
	 * Counts master rows through a cursor, and a null cursor counts as 0, which sends callHome
	 * down the fetch path. Unlike the other helpers it has no try/finally, so an exception from
	 * open or the query propagates to callHome.
	 */
	private int getMasterDataCount() {
		int count = 0;
		DBAdapter obj = new DBAdapter(context);
		obj.open();
		Cursor cs = obj.getMasterData();
		if (cs != null) {
			count = cs.getCount();
			cs.close();
		}
		obj.close();
		return count;
	}

	/**
	 * Stores one DynamicPagedetail record; the argument order matches
	 * DBAdapter.insertDynamicPageData.
	 */
	public boolean insertDynamicPageData(String cType, String Content, String createdDate, String ID,
			String modifiedDate, String Pid, String Rid, String Url) {
		boolean result = false;
		DBAdapter db = new DBAdapter(context);
		try {
			db.open();
			result = db.insertDynamicPageData(cType, Content, createdDate, ID, modifiedDate, Pid, Rid, Url);
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
		} finally {
			db.close();
		}
		return result;

	}

	public boolean deleteDynamicPageDataSave() {
		boolean result = false;
		DBAdapter db = new DBAdapter(context);
		try {
			db.open();
			db.deleteDynamicPageData();
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
		} finally {
			db.close();
		}
		return result;

	}

	public boolean deleteLinkPageDataSave() {
		boolean result = false;
		DBAdapter db = new DBAdapter(context);
		try {
			db.open();
			db.deleteLinkPageData();
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
		} finally {
			db.close();
		}
		return result;

	}

	public boolean deletePublicationPageDataSave() {
		boolean result = false;
		DBAdapter db = new DBAdapter(context);
		try {
			db.open();
			db.deletePublicationPageData();
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
		} finally {
			db.close();
		}
		return result;

	}

	public boolean deleteImagesDataSave() {
		boolean result = false;
		DBAdapter db = new DBAdapter(context);
		try {
			db.open();
			db.deleteImagesData();
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
		} finally {
			db.close();
		}
		return result;

	}

	/**
	 * Stores one LinkPagedetail record with its own DBAdapter session.
	 */
	public boolean insertLinkPageData(String Content, String createdDate, String ID, String modifiedDate, String Pid,
			String Title) {
		boolean result = false;
		DBAdapter db = new DBAdapter(context);
		try {
			db.open();
			result = db.insertLinkPageData(Content, createdDate, ID, modifiedDate, Pid, Title);
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
		} finally {
			db.close();
		}
		return result;

	}

	public boolean insertPublicationPageData(String authorDetails, String bookName, String createdDate, String ID,
			String imageUrl, String modifiedDate, String price, String publishBy, byte[] image, String subject,
			String buy_now) {
		boolean result = false;
		DBAdapter db = new DBAdapter(context);
		try {
			db.open();
			result = db.insertPublicationPageData(authorDetails, bookName, createdDate, ID, imageUrl, modifiedDate, price,
					publishBy, image, subject, buy_now);
		} catch (Exception e) {
			Log.e("Exception accur", e.toString());
		} finally {
			db.close();
		}
		return result;

	}

	/**
	 * Stores one downloaded icon as bytes; called on DownloadImageTask's background thread.
	 */
	public boolean insertImageData(String id_, String name, byte[] image) {
		boolean result = false;
		DBAdapter db = new DBAdapter(context);
		try {
			db.open();
			result = db.insertImagesData(id_, name, image);
		} catch (Exception e) {
			Log.e("Exception accur ", e.toString());
		} finally {
			db.close();
		}
		return result;

	}

	/**
	 * Fetches and stores one icon per execution, then starts a fresh task for the next index,
	 * since an AsyncTask instance can be executed only once.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... urls) {

			try {
				Log.e("download start", "***");
				// Any failure here is only logged, so the chain still advances. Example with an
				// empty iconList: get(0) throws, onPostExecute makes flagDownload 1, 1 < 0 is
				// false, so the app navigates after 1 s.
				Bitmap img = AppUtils.getBitmapFromURL(iconList.get(flagDownload).getImage());
				insertImageData(iconList.get(flagDownload).getId(), iconList.get(flagDownload).getName(),
						AppUtils.getBytes(img));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		protected void onPostExecute(final String result) {
			try {
				Log.e("download stop", "***");

				flagDownload++;
				// More entries remain: chain a new task for the next index.
				if (flagDownload < iconList.size()) {
					DownloadImageTask obj = new DownloadImageTask();
					obj.execute();
				} else {
					// Last entry handled: navigate after 1 s.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (!AppUtils.isFirstLogin(context)) {
								Intent i = new Intent(MainActivity.this, HomeActivity.class);
								startActivity(i);
								finish();
							} else {
								Intent i = new Intent(MainActivity.this, RegistrationActivity.class);
								startActivity(i);
								finish();
							}
						}
					}, 1000);
				}

				if (dialog != null) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (dialog != null) {
					dialog.dismiss();
				}
				// If starting the next task fails, the chain stops and the app navigates after 1
				// s.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (!AppUtils.isFirstLogin(context)) {
							Intent i = new Intent(MainActivity.this, HomeActivity.class);
							startActivity(i);
							finish();
						} else {
							Intent i = new Intent(MainActivity.this, RegistrationActivity.class);
							startActivity(i);
							finish();
						}
					}
				}, 1000);
			}
		}
	}

}
