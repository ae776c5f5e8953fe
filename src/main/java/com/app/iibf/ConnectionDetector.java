package com.app.iibf;

import android.content.Context;

import com.app.utils.AppUtils;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		return AppUtils.isNetworkAvailable(_context);
	}
}
