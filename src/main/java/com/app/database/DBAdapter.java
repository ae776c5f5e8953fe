/*
 * Keeps a local SQLite store of content records in six tables (master menu entries, dynamic pages,
 * link pages, publications, images and favorites) and gives callers insert, update, lookup and
 * wipe methods over them. A caller builds the adapter with a Context, must call open() to get the
 * one writable database that every other method reaches through the db field, and calls close()
 * when finished. Each query hands back a Cursor already moved to its first row, so an empty result
 * shows up as getCount() of zero. Table layouts live in the nested helper, which creates them on
 * first open and rebuilds them when the version number changes.
 */
package com.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
	/**
	 * Log tag used only by the helper's upgrade message.
	 */
	private static final String TAG = "DBAdapter";

	/************************ DATA BASE NAME ********************************/
	private static final String DATABASE_NAME = "IIFBDB1";
	/**
	 * Raising this number makes the helper run onUpgrade on the next open, which drops and
	 * recreates every table, so all cached rows and favorites are lost.
	 */
	private static final int DATABASE_VERSION = 1;

	/************************ TABLE NAME ********************************/
	private static final String TABLE_MASTER = "master_data_tbl";
	private static final String TABLE_DYNAMIC_PAGE = "dynamic_page_tbl";
	private static final String TABLE_LINK_PAGE = "link_page_tbl";
	private static final String TABLE_PUBLICATION_PAGE = "publication_page_tbl";
	private static final String TABLE_FAVORITE = "favorite_tbl";
	private static final String TABLE_IMAGES = "images_tbl";

	/**
	 * Null until open() runs; every data method dereferences it, so calling any of them before
	 * open() throws a NullPointerException.
	 */
	private SQLiteDatabase db;
	/**
	 * Owns the connection; closing it in close() also closes the database handed out by open().
	 */
	private DatabaseHelper DBHelper;

	private final Context context;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * getWritableDatabase creates the file and runs onCreate on first use; returning this lets a
	 * caller write new DBAdapter(ctx).open() in one expression.
	 */
	public DBAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	/**
	 * Adds a row without looking for an existing one, so saving the same id_ twice leaves two
	 * rows; getFavoriteData collapses only fully identical repeats. insert returns -1 on failure,
	 * so true means a row id was assigned.
	 */
	public boolean insertFavoriteData(String ID,  String title, String table) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id_", ID);
		contentValues.put("title", title);
		contentValues.put("template_type", table);
		return db.insert(TABLE_FAVORITE, null, contentValues) >= 0;
	}

	/**
	 * id_ is an ordinary text column beside the auto-assigned integer key, so nothing stops
	 * duplicates; to avoid them a caller can look the id up with isRecordExistinMasterData and
	 * call updateMasterData instead.
	 */
	public boolean insertMasterData(String Content, String CreatedDate, String ID, String ModifiedDate, String Order, String Page, String PageType,
			String ParentID, String ShowMenu, String Title, String Header, String imageUrl) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("content", Content);
		contentValues.put("created_date", CreatedDate);
		contentValues.put("id_", ID);
		contentValues.put("modified_date", ModifiedDate);
		contentValues.put("data_order", Order);
		contentValues.put("page", Page);
		contentValues.put("page_type", PageType);
		contentValues.put("parent_id", ParentID);
		contentValues.put("show_menu", ShowMenu);
		contentValues.put("title", Title);
		contentValues.put("header", Header);
		contentValues.put("imageurl", imageUrl);
		return db.insert(TABLE_MASTER, null, contentValues) >= 0;
	}

	/**
	 * Rewrites every column of all rows whose id_ equals ID, id_ itself included with the same
	 * value. update returns the affected row count, so a count of 0 still passes the >= 0 test and
	 * the result is true even when no row matched.
	 */
	public boolean updateMasterData(String Content, String CreatedDate, String ID, String ModifiedDate, String Order, String Page, String PageType,
			String ParentID, String ShowMenu, String Title, String Header, String imageUrl) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("content", Content);
		contentValues.put("created_date", CreatedDate);
		contentValues.put("id_", ID);
		contentValues.put("modified_date", ModifiedDate);
		contentValues.put("data_order", Order);
		contentValues.put("page", Page);
		contentValues.put("page_type", PageType);
		contentValues.put("parent_id", ParentID);
		contentValues.put("show_menu", ShowMenu);
		contentValues.put("title", Title);
		contentValues.put("header", Header);
		contentValues.put("imageurl", imageUrl);
     
		return db.update(TABLE_MASTER, contentValues, " id_" + " = ?", new String[] { ID }) >= 0;

	}
	
	/**
	 * Returns every favorite row with this id_, positioned on the first; the caller decides
	 * existence from getCount() and owns closing the cursor. String.valueOf turns a null Id into
	 * the text "null", which is bound as that four-letter string rather than SQL NULL.
	 */
	public Cursor isRecordExistinFavoriteData(String Id) throws SQLException {
		String selectQuery = " SELECT * FROM " + TABLE_FAVORITE + " WHERE "  + "id_" + " = ?";
		// Only the SQL text with its ? placeholder is logged, not the bound id.
		Log.e("Select Category Query", "" + selectQuery.toString());
		Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Same lookup against the master table; because id_ is not unique the cursor can hold several
	 * rows.
	 */
	public Cursor isRecordExistinMasterData(String Id) throws SQLException {
		String selectQuery = " SELECT * FROM " + TABLE_MASTER + " WHERE "  + "id_" + " = ?";
		Log.e("Select Category Query", "" + selectQuery.toString());
		Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Same existence lookup for dynamic pages, matched on id_ rather than on the parent pid.
	 */
	public Cursor isRecordExistinDynamicPageData(String Id) throws SQLException {
		String selectQuery = " SELECT * FROM " + TABLE_DYNAMIC_PAGE + " WHERE "  + "id_" + " = ?";
		Log.e("Select Category Query", "" + selectQuery.toString());
		Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Same existence lookup for link pages.
	 */
	public Cursor isRecordExistinLinkPageData(String Id) throws SQLException {
		String selectQuery = " SELECT * FROM " + TABLE_LINK_PAGE + " WHERE "  + "id_" + " = ?";
		Log.e("Select Category Query", "" + selectQuery.toString());
		Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Same existence lookup for publications; getPublicationPageDataByID runs the identical query.
	 */
	public Cursor isRecordExistinPublicationPageData(String Id) throws SQLException {
		String selectQuery = " SELECT * FROM " + TABLE_PUBLICATION_PAGE + " WHERE "  + "id_" + " = ?";
		Log.e("Select Category Query", "" + selectQuery.toString());
		Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * All master rows in storage order, with no filter or sort.
	 */
	public Cursor getMasterData() throws SQLException {
		String selectQuery = " SELECT * FROM " + TABLE_MASTER;
		Cursor mCursor = db.rawQuery(selectQuery, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	
	/**
	 * Selects only three columns, so in the returned cursor content, title and header sit at
	 * indexes 0, 1 and 2.
	 */
	public Cursor getContentDataByID(String Id) throws SQLException {
		String selectQuery = " SELECT content,title,header FROM " + TABLE_MASTER + " WHERE "  + "id_" + " = ?";
		Log.e("Select Category Query", "" + selectQuery.toString());
		Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	/**
	 * content is at index 0 and title at 1; getLinkPageContentDataByID below runs the same
	 * statement and returns the same rows.
	 */
	public Cursor getContentDataLinkPageByID(String Id) throws SQLException {
		String selectQuery = " SELECT content,title FROM " + TABLE_LINK_PAGE + " WHERE "  + "id_" + " = ?";
		Log.e("Select Category Query", "" + selectQuery.toString());
		Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}


   public Cursor getLinkPageContentDataByID(String Id) throws SQLException {
	  String selectQuery = " SELECT content,title FROM " + TABLE_LINK_PAGE + " WHERE "  + "id_" + " = ?";
       Log.e("Select Category Query", "" + selectQuery.toString());
       Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
       if (mCursor != null) {
           mCursor.moveToFirst();
       }
       return mCursor;
   } 

	/**
	 * Top-level menu entries: rows whose parent_id is the text '0' and whose show_menu is exactly
	 * 'True'. SQLite compares text case-sensitively here, so a stored 'true' is left out.
	 * data_order is a text column, so ordering is by characters: "10" sorts before "2".
	 */
	public Cursor getCategoryData() throws SQLException {
		String selectQuery = " SELECT * FROM " + TABLE_MASTER + " WHERE " + "parent_id" + " = '0'" + " AND " + "show_menu" 
				+ " = 'True' ORDER BY " + "data_order" + " ASC";
		Log.e("Select Category Query", "" + selectQuery.toString());
		Cursor mCursor = db.rawQuery(selectQuery, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

    /**
     * Rows belonging to one parent page, matched on pid. id_ is text, so ASC ordering is
     * character-wise: ids "9", "10", "11" come back as "10", "11", "9".
     */
    public Cursor getDynamicPageData(String id) throws SQLException {
        String selectQuery = " SELECT * FROM " + TABLE_DYNAMIC_PAGE + " WHERE " + "pid" + " = ?" + " ORDER BY " + "id_" + " ASC";
        Log.e("Select Category Query", "" + selectQuery.toString());
        Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Same parent-page lookup and character-wise id_ ordering for link pages.
     */
    public Cursor getLinkPageData(String id) throws SQLException {
        String selectQuery = " SELECT * FROM " + TABLE_LINK_PAGE + " WHERE "  + "pid" + " = ?" + " ORDER BY " + "id_" + " ASC";
        Log.e("Select Category Query", "" + selectQuery.toString());
        Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getPublicationPageData() throws SQLException {
        // CAST makes the ordering numeric: with ids "9" and "10", plain text DESC would put "9"
        // first, while the cast puts 10 ahead of 9, so the highest numeric id comes first.
        String selectQuery = " SELECT * FROM " + TABLE_PUBLICATION_PAGE  + " ORDER BY CAST(id_ as INTEGER)" + " DESC";
        Log.e("Select Category Query", "" + selectQuery.toString());
        Cursor mCursor = db.rawQuery(selectQuery, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getPublicationPageDataByID(String Id) throws SQLException {
		String selectQuery = " SELECT * FROM " + TABLE_PUBLICATION_PAGE + " WHERE "  + "id_" + " = ?";
		Log.e("Select Category Query", "" + selectQuery.toString());
		Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

    /**
     * Children of one category, with the same 'True' filter and text ordering of data_order as
     * getCategoryData; passing "0" yields the same rows as that method.
     */
    public Cursor getSubCategoryData(String categoryid) throws SQLException {
    	String selectQuery = " SELECT * FROM " + TABLE_MASTER + " WHERE " + "parent_id" + " = ?" + " AND " + "show_menu" + " = 'True' ORDER BY " + "data_order" + " ASC";
    	Log.e("Select Sub Category Query", "" + selectQuery.toString());
    	Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(categoryid) });
    	if (mCursor != null) {
    		mCursor.moveToFirst();
    	}
    	return mCursor;
    }

	/**
	 * Empties the master table through rawQuery. The DELETE is carried out only when the cursor is
	 * stepped, which moveToFirst does; the returned cursor holds no rows and is left for the
	 * caller to close.
	 */
	public Cursor deleteMasterData() {
		String selectQuery = "DELETE FROM " + TABLE_MASTER;
		Cursor mCursor = db.rawQuery(selectQuery, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Same wipe for dynamic pages, relying on moveToFirst in the same way to run the statement.
	 */
	public Cursor deleteDynamicPageData() {
		String selectQuery = "DELETE FROM " + TABLE_DYNAMIC_PAGE;
		Cursor mCursor = db.rawQuery(selectQuery, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}


	/**
	 * Same wipe for link pages.
	 */
	public Cursor deleteLinkPageData() {
		String selectQuery = "DELETE FROM " + TABLE_LINK_PAGE;
		Cursor mCursor = db.rawQuery(selectQuery, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}


	/**
	 * Same wipe for publications, stored image bytes included.
	 */
	public Cursor deletePublicationPageData() {
		String selectQuery = "DELETE FROM " + TABLE_PUBLICATION_PAGE;
		Cursor mCursor = db.rawQuery(selectQuery, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Same wipe for the images table.
	 */
	public Cursor deleteImagesData() {
		String selectQuery = "DELETE FROM " + TABLE_IMAGES;
		Cursor mCursor = db.rawQuery(selectQuery, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Adds a dynamic-page row; the table's isfav column is not set here, so it stays NULL.
	 */
	public boolean insertDynamicPageData(String cType, String Content, String createdDate, String ID, String modifiedDate, String Pid, String Rid, String Url) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("ctype", cType);
		contentValues.put("content", Content);
		contentValues.put("created_date", createdDate);
		contentValues.put("id_", ID);
		contentValues.put("modified_date", modifiedDate);
		contentValues.put("pid", Pid);
		contentValues.put("rid", Rid);
		contentValues.put("url", Url);
		return db.insert(TABLE_DYNAMIC_PAGE, null, contentValues) >= 0;
	}

	/**
	 * Follows the update rules of updateMasterData: matches on id_, rewrites every listed column
	 * and reports true even when no row matched.
	 */
	public boolean updateDynamicPageData(String cType, String Content, String createdDate, String ID, String modifiedDate, String Pid, String Rid, String Url) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("ctype", cType);
		contentValues.put("content", Content);
		contentValues.put("created_date", createdDate);
		contentValues.put("id_", ID);
		contentValues.put("modified_date", modifiedDate);
		contentValues.put("pid", Pid);
		contentValues.put("rid", Rid);
		contentValues.put("url", Url);
		return db.update(TABLE_DYNAMIC_PAGE, contentValues, " id_" + " = ?", new String[] { ID }) >= 0;
	}


	/**
	 * Adds a link-page row; isfav is likewise left NULL.
	 */
	public boolean insertLinkPageData(String Content, String createdDate, String ID, String modifiedDate, String Pid, String Title) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("content", Content);
		contentValues.put("created_date", createdDate);
		contentValues.put("id_", ID);
		contentValues.put("modified_date", modifiedDate);
		contentValues.put("pid", Pid);
		contentValues.put("title", Title);
		return db.insert(TABLE_LINK_PAGE, null, contentValues) >= 0;
	}

	/**
	 * Matches on id_ and returns true even when zero rows were changed.
	 */
	public boolean updateLinkPageData(String Content, String createdDate, String ID, String modifiedDate, String Pid, String Title) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("content", Content);
		contentValues.put("created_date", createdDate);
		contentValues.put("id_", ID);
		contentValues.put("modified_date", modifiedDate);
		contentValues.put("pid", Pid);
		contentValues.put("title", Title);
		return db.update(TABLE_LINK_PAGE, contentValues, " id_" + " = ?", new String[] { ID }) >= 0;
	}


	/**
	 * Stores the image bytes directly in the BLOB column alongside their URL; a null array is
	 * written as NULL.
	 */
	public boolean insertPublicationPageData(String authorDetails, String bookName, String createdDate, String ID, String imageUrl, String modifiedDate, String price,
			String publishBy, byte[] image, String subject, String buy_now) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("authordetails", authorDetails);
		contentValues.put("bookname", bookName);
		contentValues.put("created_date", createdDate);
		contentValues.put("id_", ID);
		contentValues.put("image_url", imageUrl);
		contentValues.put("modified_date", modifiedDate);
		contentValues.put("price", price);
		contentValues.put("published_by", publishBy);
		contentValues.put("image", image);
		contentValues.put("subject", subject);
		contentValues.put("buy_now", buy_now);
		return db.insert(TABLE_PUBLICATION_PAGE, null, contentValues) >= 0;
	}

	/**
	 * Replaces every column, the BLOB included, of the rows with this id_; true even when none
	 * matched.
	 */
	public boolean updatePublicationPageData(String authorDetails, String bookName, String createdDate, String ID, String imageUrl, String modifiedDate, String price,
			String publishBy, byte[] image, String subject, String buy_now) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("authordetails", authorDetails);
		contentValues.put("bookname", bookName);
		contentValues.put("created_date", createdDate);
		contentValues.put("id_", ID);
		contentValues.put("image_url", imageUrl);
		contentValues.put("modified_date", modifiedDate);
		contentValues.put("price", price);
		contentValues.put("published_by", publishBy);
		contentValues.put("image", image);
		contentValues.put("subject", subject);
		contentValues.put("buy_now", buy_now);
		return db.update(TABLE_PUBLICATION_PAGE, contentValues, " id_" + " = ?", new String[] { ID }) >= 0;
	}

	/**
	 * Images are keyed by the caller's id_ text, and nothing prevents two rows with the same id_.
	 */
	public boolean insertImagesData(String id_, String name, byte[] image) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id_", id_);
		contentValues.put("name", name);
		contentValues.put("image", image);
		return db.insert(TABLE_IMAGES, null, contentValues) >= 0;
	}

	/**
	 * Replaces name and bytes of all rows with this id_; true even when no row has it.
	 */
	public boolean updateImagesData(String id_, String name, byte[] image) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id_", id_);
		contentValues.put("name", name);
		contentValues.put("image", image);
		return db.update(TABLE_IMAGES, contentValues, " id_" + " = ?", new String[] { id_ }) >= 0;

	}

    /**
     * Rows for one image id, positioned on the first; the bytes are read from the image column
     * with getBlob.
     */
    public Cursor getImageData(String Id) throws SQLException {
        String selectQuery = " SELECT * FROM " + TABLE_IMAGES + " WHERE "  + "id_" + " = ?";
        Log.e("Select Category Query", "" + selectQuery.toString());
        Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * DISTINCT applies to the whole selected triple, so two favorites with the same id_ but
     * different titles both appear.
     */
    public Cursor getFavoriteData() throws SQLException {
        String selectQuery = " SELECT DISTINCT id_, title, template_type FROM " + TABLE_FAVORITE;
        Cursor mCursor = db.rawQuery(selectQuery, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Removes every favorite row with this id_, not just one. As with the wipe methods, the DELETE
     * runs only when moveToFirst steps the cursor.
     */
    public Cursor removeFavDataFromFavTable(String Id) throws SQLException {
        String selectQuery = " DELETE FROM " + TABLE_FAVORITE + " WHERE "  + "id_" + " = ?";
        Log.e("delete fav Query", "" + selectQuery.toString());
        Cursor mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

	/**
	 * Defines the schema the outer class's statements depend on; column names used in the insert,
	 * update and query methods must match these statements exactly.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs once, when the database file does not yet exist, from the first getWritableDatabase
		 * call in open().
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Each table gets an auto-assigned integer primary key id, while the application's own
			// identifier is kept in the separate text column id_, which carries no uniqueness
			// constraint.
			db.execSQL("create table master_data_tbl(id integer primary key, content text, created_date text, id_ text, modified_date text, data_order text, page text,"
					+ "page_type text, parent_id text,show_menu text," + " title text, header text, imageurl text)");
			
			db.execSQL("create table dynamic_page_tbl(id integer primary key, ctype text, content text,"
					+ "created_date text, id_ text, modified_date text, pid text, rid text,url text, isfav text)");
			
			db.execSQL("create table link_page_tbl(id integer primary key, content text, created_date text, id_ text, modified_date text,"
					+ " pid text, title text, isfav text)");

			db.execSQL("create table publication_page_tbl(id integer primary key, authordetails text, bookname text, created_date text, id_ text,"
					+ " image_url text, modified_date text, price text, published_by text, image BLOB, subject text, buy_now text)");
			
			// Image bytes go in a BLOB column, as in the publication table.
			db.execSQL("create table images_tbl(id integer primary key, id_ text, name text , image BLOB)");

            // Favorites keep a copy of the title and template type, so listing them needs no
            // lookup in the other tables.
            db.execSQL("create table favorite_tbl(id integer primary key, id_ text,title text, template_type text)");
		}

		/**
		 * Called when the stored version is lower than DATABASE_VERSION; nothing is migrated,
		 * every table is dropped and rebuilt empty.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion +
					", which will destroy all old data");
			// IF EXISTS keeps each drop from failing on a table that was never created.
			db.execSQL("DROP TABLE IF EXISTS master_data_tbl");
			db.execSQL("DROP TABLE IF EXISTS dynamic_page_tbl");
			db.execSQL("DROP TABLE IF EXISTS link_page_tbl");
			db.execSQL("DROP TABLE IF EXISTS images_tbl");
            db.execSQL("DROP TABLE IF EXISTS favorite_tbl");
			db.execSQL("DROP TABLE IF EXISTS publication_page_tbl");
			// Recreates all six tables with the current layout.
			onCreate(db);
		}
	}
}
