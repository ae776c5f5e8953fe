package com.app.iibf;

import android.database.Cursor;

import com.app.database.DBAdapter;

/**
 * Rich-text page (page type 0): the master-table page's HTML by id, in the same screen as a link
 * page, saved to favourites as "richtext".
 */
public class DetailWebActivity extends LinkPageDetailWebActivity {

	{
		table = "richtext";
	}

	/**
	 * If no row matches, contentData stays empty and the empty page is still loaded.
	 */
	@Override
	public void getData(String id) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getContentDataByID(id);
		if (cs != null && cs.moveToFirst()) {
			contentData = cs.getString(0);
			cs.close();
		}
		db.close();
		loadHtml();
	}
}
