/*
 * Static helpers for an Android app: sharing a store link, checking network, keyboard, screen size
 * and running services, validating strings, converting bitmaps, and persisting small settings.
 * Each stored setting lives in its own private SharedPreferences file whose name matches its key,
 * written with a synchronous commit and read back with a default. The set*TextSize methods scale a
 * numeric size by screen width before storing it, so callers pass the base size and the footer and
 * content getters return the scaled string. News lists are cached as raw JSON strings and parsed
 * into lists of string maps only when read.
 */
package com.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

	/**
	 * Share the app's store link.
	 * 
	 * @param context
	 */
	public static void shareLink(Context context) {
		// Builds a plain-text send intent and wraps it in a chooser, so the user picks the target
		// app each time.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "IIBF Mobile application");
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=com.app.iibf");
		context.startActivity(Intent.createChooser(sendIntent,
				"How do you want to share?"));
	}
	
	/**
	 * Stored in its own "firstlogin" file; commit writes synchronously before returning.
	 */
	public static void setFirstLogin(Context c,boolean data){ 
	    SharedPreferences sp=c.getSharedPreferences("firstlogin", Context.MODE_PRIVATE);
	    SharedPreferences.Editor e=sp.edit();
	    e.putBoolean("firstlogin", data);
	    e.commit();
	}
	
	public static boolean isFirstLogin(Context c){  
		SharedPreferences sp=c.getSharedPreferences("firstlogin", Context.MODE_PRIVATE);  
	    // Defaults to true, so a fresh install reads as a first login until setFirstLogin(c,
	    // false) is called.
	    boolean data=sp.getBoolean("firstlogin", true);
	    return data;
	}
	
	public static void setMailSubject(Context c,String data){ 
	    SharedPreferences sp=c.getSharedPreferences("mailsub", Context.MODE_PRIVATE);
	    SharedPreferences.Editor e=sp.edit();
	    e.putString("mailsub", data);
	    e.commit();
	}
	
	public static String getMailSubject(Context c){ 
	    SharedPreferences sp=c.getSharedPreferences("mailsub", Context.MODE_PRIVATE);
	    // Empty string when no subject has been stored.
	    String data=sp.getString("mailsub", "");
	    return data;
	}
	
	/**
	 * Download an image from a URL.
	 * @param src
	 * @return the decoded bitmap, or null on I/O failure
	 */
	public static Bitmap getBitmapFromURL(String src) { 
		// Stays null when any IOException occurs, including a malformed URL (MalformedURLException
		// is an IOException), and also when the stream cannot be decoded as an image.
		Bitmap bitmap = null;
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public static byte[] getBytes(Bitmap bitmap) {
		// PNG is lossless, so the quality argument 0 is ignored; the bytes round-trip through
		// getImage.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
		return stream.toByteArray();
	}

	public static Bitmap getImage(byte[] image) {
		// Returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(image, 0, image.length);
	}
	
	/**
	 * Whether the number is even; false if it cannot be parsed.
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isEven(String number) {
		// False is kept on parse failure, including null input; e.g. "4" gives true, "-3" gives
		// false (-3 % 2 is -1), and "4.0" gives false because parseInt rejects it.
		boolean even = false;
		try {
			int num = Integer.parseInt(number);
			even = (num % 2) == 0 ? true : false;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return even;
	}
	
	/**
	 * Get the stored GCM registration id.
	 * @param context
	 * @return
	 */
	public static String getDeviceGCMId(Context context) {
		// This default is returned only if reading preferences throws; with no stored id,
		// getString yields "".
		String ud_id = "99999";
		try {
			SharedPreferences sub_share = context.getSharedPreferences("regid", Context.MODE_PRIVATE);
			if (!sub_share.equals(null)) {
				ud_id = sub_share.getString("rid", "");	
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ud_id;
	}
	
	public static void showCustomToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	public static boolean isNetworkAvailable(Context context) {
		// Any exception from the system service lookup also yields false.
		boolean isNetwork = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// No active network gives null; a network that exists but is not connected still
			// counts as unavailable.
			if (networkInfo != null && networkInfo.isConnected()) {
				isNetwork = true;
			} else {
				isNetwork = false;
			}
		} catch (Exception e) {
			isNetwork = false;
			e.printStackTrace();
		}
		return isNetwork;
	}
	
	public static void setLastUpdateDate(Context c,String data){ 
	    SharedPreferences sp=c.getSharedPreferences("date", Context.MODE_PRIVATE);
	    SharedPreferences.Editor e=sp.edit();
	    e.putString("date", data);
	    e.commit();
	}
	
	public static String getLastUpdateDate(Context c){ 
	    SharedPreferences sp=c.getSharedPreferences("date", Context.MODE_PRIVATE);
	    String data=sp.getString("date", "");
	    // Empty means never stored, so a fixed fallback day in the same yyyy-MM-dd form is
	    // substituted.
	    if(data.equalsIgnoreCase("")){
	    	data = "2015-05-01";
	    }
	    return data;
	}
	
	public static String getCurrentDate(){
		String date = "";
		// Same yyyy-MM-dd pattern as the stored last-update date, in the device default time zone,
		// so both strings compare and sort lexically.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");   
		date = sdf.format(new Date()); 
		return date;
	}
	
	/**
	 * Whether the device has a large or bigger screen.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isTablet(Context context) {
		// Masks only the size bits of screenLayout; LARGE and XLARGE pass, NORMAL and SMALL do
		// not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public static void setHeaderTextSize(Context c,String data){
		try{
	    String value = "";
	    WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Width in pixels of the default display, not density-independent units.
		int width = display.getWidth();

		// Width tiers: up to 480 stores the input string unchanged; 481-1079 multiplies by 1.5 on
		// large screens, else by 1; 1080 and above multiplies by 1.5. Example: "14" at width 720
		// on a phone stores "14.0", on a tablet "21.0", and at width 1080 "21.0".
		if (width <= 480) {
			value = data;
		} else {
			try{
				if (width > 480 && width < 1080) {
					if(isTablet(c)){
						double valxhdpi = Integer.parseInt(data) * 1.5;
						value = String.valueOf(valxhdpi);
					}else{
						double valxhdpi = Integer.parseInt(data) * 1;
						value = String.valueOf(valxhdpi);
					}
				} else if (width >= 1080) {
					double valxxhdpi = Integer.parseInt(data) * 1.5;
					value = String.valueOf(valxxhdpi);
				}
			}catch(NumberFormatException ne){
				ne.printStackTrace();
				value = data;
			}
		}
	    SharedPreferences sp=c.getSharedPreferences("headertext", Context.MODE_PRIVATE);
	    SharedPreferences.Editor e=sp.edit();
	    e.putString("headertext", value);
	    e.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static String getHeaderTextSize(Context c){
	    c.getSharedPreferences("headertext", Context.MODE_PRIVATE);
	    String data="";
	    return data;
	}
	
	public static void setFooterTextSize(Context c,String data){
	    // Same tiers as setHeaderTextSize but without the tablet check, so 481-1079 keeps the
	    // value as a double string ("12" becomes "12.0"); exceptions other than
	    // NumberFormatException are not caught here.
	    String value = "";
	    WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();

		if (width <= 480) {
			value = data;
		} else {
			try{
				if (width > 480 && width < 1080) {
					double valxhdpi = Integer.parseInt(data) * 1;
					value = String.valueOf(valxhdpi);
				} else if (width >= 1080) {
					double valxxhdpi = Integer.parseInt(data) * 1.5;
					value = String.valueOf(valxxhdpi);
				}
			}catch(NumberFormatException ne){
				ne.printStackTrace();
				value = data;
			}
		}
		
	    SharedPreferences sp=c.getSharedPreferences("footertext", Context.MODE_PRIVATE);
	    SharedPreferences.Editor e=sp.edit();
	    e.putString("footertext", value);
	    e.commit();
	}
	
	public static String getFooterTextSize(Context c){
	    SharedPreferences sp=c.getSharedPreferences("footertext", Context.MODE_PRIVATE);
	    // Empty string if never set.
	    String data=sp.getString("footertext", "");
	    return data;
	}
	
	public static void setContentTextSize(Context c,String data){
	    // Same width tiers, fallback and uncaught exceptions as setFooterTextSize, stored under
	    // "contenttext".
	    String value = "";
	    WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();

		if (width <= 480) {
			value = data;
		} else {
			try{
				if (width > 480 && width < 1080) {
					double valxhdpi = Integer.parseInt(data) * 1;
					value = String.valueOf(valxhdpi);
				} else if (width >= 1080) {
					double valxxhdpi = Integer.parseInt(data) * 1.5;
					value = String.valueOf(valxxhdpi);
				}
			}catch(NumberFormatException ne){
				ne.printStackTrace();
				value = data;
			}
		}
	    SharedPreferences sp=c.getSharedPreferences("contenttext", Context.MODE_PRIVATE);
	    SharedPreferences.Editor e=sp.edit();
	    e.putString("contenttext", value);
	    e.commit();
	}
	
	public static String getContentTextSize(Context c){ 
	    SharedPreferences sp=c.getSharedPreferences("contenttext", Context.MODE_PRIVATE);
	    String data=sp.getString("contenttext", "");
	    return data;
	}
	
	public static void setTitleTextSize(Context c,String data){
	    // Same width tiers, fallback and uncaught exceptions as setFooterTextSize, stored under
	    // "titletext".
	    String value = "";
	    WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();

		if (width <= 480) {
			value = data;
		} else {
			try{
				if (width > 480 && width < 1080) {
					double valxhdpi = Integer.parseInt(data) * 1;
					value = String.valueOf(valxhdpi);
				} else if (width >= 1080) {
					double valxxhdpi = Integer.parseInt(data) * 1.5;
					value = String.valueOf(valxxhdpi);
				}
			}catch(NumberFormatException ne){
				ne.printStackTrace();
				value = data;
			}
		}
	    SharedPreferences sp=c.getSharedPreferences("titletext", Context.MODE_PRIVATE);
	    SharedPreferences.Editor e=sp.edit();
	    e.putString("titletext", value);
	    e.commit();
	}
	
	public static String getTitleTextSize(Context c){ 
	    String data="";
	    return data;
	}
	
	public static boolean isMyServiceRunning(Class<?> serviceClass,Context context) {
		boolean val = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans running services and returns true on the first whose component class name equals
        // the given class's fully qualified name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                val = true;
                return val;
            }
        }
        return val;
    }
	
	public static boolean isEmailValid(String email)
	{
	    boolean isValid = false;

	    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
	    CharSequence inputStr = email;

	    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
	    Matcher matcher = pattern.matcher(inputStr);
	    if (matcher.matches())
	    {
	        isValid = true;
	    }
	    return isValid;
	}
	
	public static void onKeyBoardDown(Context con) {
		try {
			InputMethodManager inputManager = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
			// con must be an Activity with a focused view; otherwise the cast or the null from
			// getCurrentFocus() throws and is caught, leaving the keyboard as is.
			inputManager.hideSoftInputFromWindow(((Activity) con).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isNumeric(String str)
	{
	  try
	  {
	    // Accepts anything Double.parseDouble does, such as "1e3", "NaN" and padded " 2 "; null
	    // throws NullPointerException, which is not caught here.
	    double d = Double.parseDouble(str);
	  }
	  catch(NumberFormatException nfe)
	  {
	    return false;
	  }
	  return true;
	}
	
	public static void setNewsData(Context c,String data){
		// Null or empty data leaves the previously cached JSON untouched.
		if(data != null && !data.equalsIgnoreCase("")){
		    SharedPreferences sp=c.getSharedPreferences("newsdata", Context.MODE_PRIVATE);
		    SharedPreferences.Editor e=sp.edit();
		    e.putString("newsdata", data);
		    e.commit();
		}
	}
	
	public static ArrayList<HashMap<String, String>> getNewsData(Context c){ 
	    ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String,String>>();
	    try{
	    	SharedPreferences sp=c.getSharedPreferences("newsdata", Context.MODE_PRIVATE);
			// Defaults to "[]", so with nothing cached the result is an empty list; each element
			// must carry t_text and t_url.
			JSONArray ja = new JSONArray(sp.getString("newsdata", "[]"));
	        for(int i=0;i<ja.length();i++){
	            JSONObject news = ja.getJSONObject(i);
	            HashMap<String,String> hm = new HashMap<String, String>();
	            hm.put("text", news.getString("t_text"));
	            hm.put("url", news.getString("t_url"));
	            newsList.add(hm);
	        }
		}catch(JSONException e){
			// On a JSON error, such as a missing key, the returned list holds the items parsed
			// before the failing element.
			e.printStackTrace();
		}
	    return newsList;
	}
	
	public static void setNewsDetail(Context c,String data){
		if(data != null && !data.equalsIgnoreCase("")){
		    SharedPreferences sp=c.getSharedPreferences("newsdetail", Context.MODE_PRIVATE);
		    SharedPreferences.Editor e=sp.edit();
		    e.putString("newsdetail", data);
		    e.commit();
		}
	}
	
	public static ArrayList<HashMap<String, String>> getNewsDetail(Context c){ 
	    ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String,String>>();
	    try{
	    	SharedPreferences sp=c.getSharedPreferences("newsdetail", Context.MODE_PRIVATE);
			// Each element needs n_date, n_heading and url; a missing key stops parsing and
			// returns what was built so far.
			JSONArray ja = new JSONArray(sp.getString("newsdetail", "[]"));
	        for(int i=0;i<ja.length();i++){
	            JSONObject news = ja.getJSONObject(i);
	            HashMap<String,String> hm = new HashMap<String, String>();
	            // The formatter uses the default locale and time zone; a non-numeric value inside
	            // the n_date wrapper throws NumberFormatException, which escapes this method
	            // because only JSONException is caught.
	            DateFormat df = new SimpleDateFormat("MMM dd, yyyy");
	            // n_date arrives as "/Date(<millis>)/"
	            Date date = new Date(Long.parseLong(news.getString("n_date").replace("/Date(", "").replace(")/", "")));
	            hm.put("date", df.format(date));
	            hm.put("heading", news.getString("n_heading"));
	            hm.put("url", news.getString("url"));
	            newsList.add(hm);
	        }
		}catch(JSONException e){
			e.printStackTrace();
		}
	    return newsList;
	}
}
