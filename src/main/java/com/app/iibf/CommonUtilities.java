package com.app.iibf;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
 
    // give your server registration url here
    public static final String SERVER_URL = "http://push-server.example/Services/push/register.php"; 
 
    // Google project id
    public static final String SENDER_ID = "YOUR_SENDER_ID"; 
 
    /**
     * Tag used on log messages.
     */
    static final String TAG = "AndroidHive GCM";
 
    /**
     * This action string and EXTRA_MESSAGE together form the contract with the receivers.
     */
    public static final String DISPLAY_MESSAGE_ACTION = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";
 
    public static final String EXTRA_MESSAGE = "message";
 
    /**
     * Notifies UI to display a message.
     * 
     * @param context
     *            application's context.
     * @param message
     *            message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Receivers must filter on DISPLAY_MESSAGE_ACTION and read the text from EXTRA_MESSAGE;
        // renaming either constant breaks every receiver not changed with it.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
