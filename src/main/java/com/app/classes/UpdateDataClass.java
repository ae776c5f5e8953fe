/*
 * Replaces the app's stored content with a fresh copy of a master-data JSON feed. The constructor
 * starts callTask at once; with network it shows a progress dialog and runs UpdateDataTask, which
 * fetches the feed for this device's GCM id. When Success is "1", the task validates the feed with
 * checkDetails, clears the five tables, saves the config values to AppUtils and inserts every row.
 * Each rich-text page is also queued in iconList, and DownloadImageTask then fetches those images
 * one task at a time, using flagDownload as the shared index. After the last one, the dialog is
 * dismissed and updateComplete is called.
 */
package com.app.classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.app.database.DBAdapter;
import com.app.iibf.R;
import com.app.jsoncall.JsonCall;
import com.app.listeners.NotifyUpdateListener;
import com.app.model.ImagesDataModel;
import com.app.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDataClass {

    Context context;
    ProgressDialog dialog;
    /**
     * Index into iconList of the image the current DownloadImageTask fetches. Only onPostExecute
     * advances it.
     */
    int flagDownload = 0;
    /**
     * Filled in RichTxtPagedetail order with each page's id, title and image URL.
     */
    ArrayList<ImagesDataModel> iconList = new ArrayList<>();
    String deviceId = "";
    NotifyUpdateListener notifyListener;

    public UpdateDataClass(Context context) {
        this.context = context;
        // The context must implement NotifyUpdateListener, or this cast throws before any request
        // is made.
        notifyListener = (NotifyUpdateListener) context;
        callTask();
    }

    public void callTask() {

        deviceId = AppUtils.getDeviceGCMId(context);

        // An empty GCM id becomes "ABCD", which is then appended to the feed URL.
        if (deviceId.equalsIgnoreCase("")) {
            deviceId = "ABCD";
        }

        if (AppUtils.isNetworkAvailable(context)) {
            // The dialog is shown on the caller's thread before the task starts.
            // ProgressDialog.show needs a context that can host a window, such as an Activity.
            dialog = ProgressDialog.show(context, "", "Please wait...");
            UpdateDataTask u = new UpdateDataTask();
            u.execute();
        } else {
            // Without network nothing is fetched, no dialog appears and updateComplete is never
            // called.
            Toast.makeText(context, "Please check your internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each insert helper opens its own DBAdapter for one row and closes it in finally. On any
     * exception it logs and returns false instead of the adapter's result.
     */
    public boolean insertMasterDataSave(String Content,
                                        String CreatedDate, String ID, String ModifiedDate,
                                        String Order, String Page, String PageType,
                                        String ParentID, String ShowMenu, String Title,
                                        String Header, String imageUrl) {
        boolean result = false;

        DBAdapter db = new DBAdapter(context);
        try {
            db.open();
            result = db.insertMasterData(Content, CreatedDate, ID, ModifiedDate, Order
                    , Page, PageType, ParentID, ShowMenu, Title, Header, imageUrl);
        } catch (Exception ex) {
            Log.e("Exception accur", ex.toString());
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * The delete helpers never assign result, so they return false whether or not the delete
     * worked, and the caller ignores the value.
     */
    public boolean deleteMasterDataSave() {
        boolean result = false;

        DBAdapter db = new DBAdapter(context);
        try {
            db.open();
            db.deleteMasterData();
        } catch (Exception ex) {
            Log.e("Exception accur", ex.toString());
        } finally {
            db.close();
        }
        return result;
    }


    public boolean insertDynamicPageData(String cType,
                                         String Content, String createdDate, String ID, String modifiedDate,
                                         String Pid, String Rid, String Url) {
        boolean result = false;

        DBAdapter db = new DBAdapter(context);
        try {
            db.open();
            result = db.insertDynamicPageData(cType, Content, createdDate, ID, modifiedDate,
                    Pid, Rid, Url);
        } catch (Exception ex) {
            Log.e("Exception accur", ex.toString());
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
        } catch (Exception ex) {
            Log.e("Exception accur", ex.toString());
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
        } catch (Exception ex) {
            Log.e("Exception accur", ex.toString());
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
        } catch (Exception ex) {
            Log.e("Exception accur", ex.toString());
        } finally {
            db.close();
        }
        return result;
    }

    public boolean insertLinkPageData(
            String Content, String createdDate, String ID, String modifiedDate,
            String Pid, String Title) {
        boolean result = false;

        DBAdapter db = new DBAdapter(context);
        try {
            db.open();
            result = db.insertLinkPageData(Content, createdDate, ID, modifiedDate,
                    Pid, Title);
        } catch (Exception ex) {
            Log.e("Exception accur", ex.toString());
        } finally {
            db.close();
        }
        return result;
    }


    /**
     * UpdateDataTask passes null for image, so publication rows store the Image field as imageUrl
     * and keep no picture bytes.
     */
    public boolean insertPublicationPageData(
            String authorDetails, String bookName, String createdDate, String ID,
            String imageUrl, String modifiedDate, String price,
            String publishBy, byte[] image, String subject, String buy_now) {
        boolean result = false;

        DBAdapter db = new DBAdapter(context);
        try {
            db.open();
            result = db.insertPublicationPageData(authorDetails, bookName, createdDate, ID, imageUrl,
                    modifiedDate, price, publishBy, image, subject, buy_now);
        } catch (Exception ex) {
            Log.e("Exception accur", ex.toString());
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Stores one downloaded icon under the rich-text page's id and title.
     */
    public boolean insertImageData(
            String id_, String name, byte[] image) {
        boolean result = false;

        DBAdapter db = new DBAdapter(context);
        try {
            db.open();
            result = db.insertImagesData(id_, name, image);
        } catch (Exception ex) {
            Log.e("Exception accur", ex.toString());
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
        } catch (Exception ex) {
            Log.e("Exception accur", ex.toString());
        } finally {
            db.close();
        }
        return result;
    }


    /**
     * Reads every field that the full import reads, so that a record lacking one throws before
     * the stored content is deleted.
     */
    public static void checkDetails(JSONObject job) throws JSONException {
        // Each inner array names a JSON array key first, followed by the fields read from its
        // objects. For example, a PublicationDetail entry that lacks BuyNow makes getString throw
        // JSONException.
        String[][] records = {
                {"ConfigDetail", "ContentFont", "ContentSize", "FooterSize", "HeaderSize", "TitleSize", "MailSubject"},
                {"RichTxtPagedetail", "Content", "CreatedDate", "ID", "ModifiedDate", "Order", "Page", "PageType",
                        "ParentID", "ShowMenu", "Title", "Header", "ImageUrl"},
                {"DynamicPagedetail", "CType", "Content", "CreatedDate", "ID", "ModifiedDate", "PID", "RID", "URL"},
                {"LinkPagedetail", "Content", "CreatedDate", "ID", "ModifiedDate", "PID", "Title"},
                {"PublicationDetail", "AuthorDetails", "BookName", "CreatedDate", "ID", "Image", "ModifiedDate",
                        "Price", "PublishedBy", "Subject", "BuyNow"}};
        for (String[] record : records) {
            // getJSONArray also throws when a key is absent or its value is not an array.
            JSONArray rows = job.getJSONArray(record[0]);
            // Only the first config object is read, and it must be there.
            int read = record[0].equals("ConfigDetail") ? 1 : rows.length();
            for (int i = 0; i < read; i++) {
                for (int k = 1; k < record.length; k++) {
                    // The values are fetched and dropped, because only a throw matters here, and
                    // getString throws for a missing key.
                    rows.getJSONObject(i).getString(record[k]);
                }
            }
        }
    }

    /**
     * Downloads the feed off the main thread and does all parsing and database writes in
     * onPostExecute, which runs on the main thread.
     */
    private class UpdateDataTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {

            String RESPONSE = "";
            try {
                JsonCall obj = new JsonCall();
                // The request URL is the master_data_url resource followed by deviceId, so a
                // device without a GCM id ends the URL with "ABCD".
                RESPONSE = obj.getAllData(context.getString(R.string.master_data_url) + deviceId);
                Log.e("RRESPONSE", "*****" + RESPONSE);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Left empty on failure. An empty result then fails JSON parsing in onPostExecute, and
            // the dialog is cancelled.
            return RESPONSE;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONObject job = jObject.getJSONObject("GetDetailsResult");
                    String status = job.getString("Success");

                    Log.e("Status", "" + status);

                    // Any Success value other than "1", compared ignoring case, keeps the stored
                    // data and only cancels the dialog.
                    if (status.equalsIgnoreCase("1")) {
                        // Validation runs before the deletes, so a feed missing a field throws
                        // into the catch below and leaves the old tables intact. Failures of
                        // single inserts after this point are only logged.
                        checkDetails(job);
                        deleteMasterDataSave();
                        deleteDynamicPageDataSave();
                        deleteLinkPageDataSave();
                        deletePublicationPageDataSave();
                        deleteImagesDataSave();

                        JSONArray jarConfig = job.getJSONArray("ConfigDetail");
                        // Only the first config object is used, and each value is saved as the
                        // string the feed gives.
                        JSONObject joCon = jarConfig.getJSONObject(0);
                        String font = joCon.getString("ContentFont");
                        AppUtils.setContentTextSize(context, joCon.getString("ContentSize"));
                        AppUtils.setFooterTextSize(context, joCon.getString("FooterSize"));
                        AppUtils.setHeaderTextSize(context, joCon.getString("HeaderSize"));
                        AppUtils.setTitleTextSize(context, joCon.getString("TitleSize"));
                        AppUtils.setMailSubject(context, joCon.getString("MailSubject"));

                        JSONArray jarData = job.getJSONArray("RichTxtPagedetail");
                        for (int i = 0; i < jarData.length(); i++) {
                            JSONObject jo = jarData.getJSONObject(i);
                            insertMasterDataSave(jo.getString("Content"),
                                    jo.getString("CreatedDate"), jo.getString("ID"), jo.getString("ModifiedDate"),
                                    jo.getString("Order"), jo.getString("Page"), jo.getString("PageType"),
                                    jo.getString("ParentID"), jo.getString("ShowMenu"), jo.getString("Title"),
                                    jo.getString("Header"), jo.getString("ImageUrl"));

                            // Every rich-text page gets an icon queued, in the same order its row
                            // was inserted.
                            iconList.add(new ImagesDataModel(jo.getString("ID"), jo.getString("Title"),
                                    jo.getString("ImageUrl")));
                        }


                        JSONArray jarDynamicPage = job.getJSONArray("DynamicPagedetail");
                        for (int i = 0; i < jarDynamicPage.length(); i++) {
                            JSONObject jo1 = jarDynamicPage.getJSONObject(i);
                            insertDynamicPageData(jo1.getString("CType"),
                                    jo1.getString("Content"), jo1.getString("CreatedDate"), jo1.getString("ID"),
                                    jo1.getString("ModifiedDate"), jo1.getString("PID"),
                                    jo1.getString("RID"), jo1.getString("URL"));
                        }

                        JSONArray jarLinkPageData = job.getJSONArray("LinkPagedetail");
                        for (int i = 0; i < jarLinkPageData.length(); i++) {
                            JSONObject jo = jarLinkPageData.getJSONObject(i);

                            insertLinkPageData(
                                    jo.getString("Content"), jo.getString("CreatedDate"), jo.getString("ID"),
                                    jo.getString("ModifiedDate"), jo.getString("PID"), jo.getString("Title"));

                        }

                        JSONArray jarPublicationPageData = job.getJSONArray("PublicationDetail");
                        for (int i = 0; i < jarPublicationPageData.length(); i++) {
                            JSONObject jo = jarPublicationPageData.getJSONObject(i);

                            // The Image field goes to the imageUrl column, and the bytes column
                            // gets null.
                            insertPublicationPageData(
                                    jo.getString("AuthorDetails"), jo.getString("BookName"),
                                    jo.getString("CreatedDate"), jo.getString("ID"), jo.getString("Image"),
                                    jo.getString("ModifiedDate"), jo.getString("Price"), jo.getString("PublishedBy"),
                                    null, jo.getString("Subject"), jo.getString("BuyNow"));

                        }
                        // Downloads start only after every insert, and the dialog stays up until
                        // that chain ends.
                        DownloadImageTask task = new DownloadImageTask();
                        task.execute();

                    } else {
                        // Cancelling the dialog here and in the catch ends the update without
                        // calling updateComplete.
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            }
        }
    }


    /**
     * Fetches the one icon at flagDownload, then starts a new task for the next one, since an
     * AsyncTask instance can run only once.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                Log.e("download start", "***");
                // flagDownload changes only in onPostExecute, before the next task starts, so each
                // background run reads the new index. An empty iconList throws
                // IndexOutOfBoundsException here, which is caught.
                String urldisplay = iconList.get(flagDownload).getImage();
                Bitmap icon = AppUtils.getBitmapFromURL(urldisplay);
                insertImageData(iconList.get(flagDownload).getId(), iconList.get(flagDownload).getName(),
                        AppUtils.getBytes(icon));
            } catch (Exception e) {
                // A failed fetch or insert skips that icon, and onPostExecute still moves on to
                // the next one.
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.e("download stop", "***");
                // With three icons, tasks fetch indexes 0, 1 and 2. After the third, flagDownload
                // is 3, which is not below 3, so updateComplete is called. With no icons, the
                // first task leaves flagDownload at 1 and completes the same way.
                flagDownload++;
                if (flagDownload < iconList.size()) {
                    DownloadImageTask task = new DownloadImageTask();
                    task.execute();
                } else {
                    notifyListener.updateComplete();
                }

                // The dialog is dismissed only once the last icon is done.
                if (dialog != null && flagDownload >= iconList.size()) {
                    dialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If this step throws, the dialog is dismissed and updateComplete is called, but
                // both happen only when a dialog exists.
                if (dialog != null) {
                    dialog.dismiss();
                    notifyListener.updateComplete();
                }
            }
        }
    }


}
