/*
 * Shows a grid of publications and a side drawer holding an expandable category menu, both read
 * from the local database. onCreate wires the views in init, sets up the drawer in initMenu, fills
 * catMenuList in initData and the grid in getData, then reads the intent extras and attaches the
 * menu adapter to the already filled list. Grid, menu and footer taps start other activities, with
 * the target usually chosen by a page-type string and given a title and id. When updateComplete is
 * called, both lists are reloaded from the database and the menu adapter is refreshed.
 */
package com.app.iibf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapter.ExpandableAdapterAnim;
import com.app.adapter.PublicationGridAdapter;
import com.app.classes.UpdateDataClass;
import com.app.database.DBAdapter;
import com.app.listeners.NotifyUpdateListener;
import com.app.model.Category;
import com.app.model.ItemDetail;
import com.app.model.PublicationDataModel;
import com.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener for the header and footer buttons registered in init; updateComplete
 * is the NotifyUpdateListener callback.
 */
public class PublicationGridActivity extends Activity implements OnClickListener, NotifyUpdateListener {
	Context context;
	GridView gridView;

	ProgressDialog dialog;

	TextView txtTitle;
	/**
	 * Backing list for the grid. The item click handler indexes it by the tapped position, so it
	 * must hold the same rows, in the same order, as the adapter built in getData.
	 */
	ArrayList<PublicationDataModel> arPublicationData = new ArrayList<PublicationDataModel>();
	PublicationGridAdapter adapter;

	/**
	 * Set to the index of the last tapped grid cell.
	 */
	int position;

	private DrawerLayout mDrawerLayout;
	private RelativeLayout rl_drawer_menu;
	ExpandableListView exMenuList;
	ProgressBar progressBar;

	ExpandableAdapterAnim exMenuAdpt;
	String contentData = "";
	/**
	 * Filled from the "id" and "page_title" extras; they stay "" when the extras are absent and
	 * are passed on by the favourites tab.
	 */
	String id = "";
	String title = "";

	/**
	 * Mirrors the drawer state through the drawer listener, so the menu button knows whether to
	 * open or close.
	 */
	boolean isMenuOpen = false;

	/**
	 * Shared by initData, the menu adapter and both click listeners. updateComplete clears and
	 * refills this same instance, so the adapter keeps seeing the current data.
	 */
	private List<Category> catMenuList = new ArrayList<Category>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publication_grid_activity);
		context = PublicationGridActivity.this;

		// Order matters: getData sets an adapter on gridView, which init looks up, and onPause
		// relies on mDrawerLayout, which initMenu sets.
		init();
		initMenu();
		initData();
		getData();
		Bundle b = getIntent().getExtras();
		if (b != null) {

			if (b.containsKey("page_title")) {
				txtTitle.setText(b.getString("page_title"));
				title = b.getString("page_title");
			}
			if (b.containsKey("id")) {
				id = b.getString("id");

			}

		}

		exMenuList = (ExpandableListView) findViewById(R.id.expandableListView2);
		exMenuList.setGroupIndicator(null);

		// The adapter is built only after initData has filled catMenuList.
		exMenuAdpt = new ExpandableAdapterAnim(catMenuList, this, exMenuList);
		exMenuList.setChildDivider(getResources().getDrawable(R.color.transparent));
		exMenuList.setAdapter(exMenuAdpt);
		setMenuListener();

	}

	public void init() {

		Typeface fontHe = Typeface.createFromAsset(getAssets(), "HELVETICALSTD.OTF");
		txtTitle = (TextView) findViewById(R.id.txt_title);
		gridView = (GridView) findViewById(R.id.gridView);

		((ImageView) findViewById(R.id.img_arrow)).setOnClickListener(this);
		((ImageView) findViewById(R.id.img_share)).setOnClickListener(this);
		((ImageView) findViewById(R.id.img_share1)).setOnClickListener(this);
		((ImageView) findViewById(R.id.img_menu)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_tab_home)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_tab_fav)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_tab_update)).setOnClickListener(this);

		txtTitle.setTypeface(fontHe);
		((TextView) findViewById(R.id.txt_header)).setTypeface(fontHe);
		((TextView) findViewById(R.id.txt_tab_home)).setTypeface(fontHe);
		((TextView) findViewById(R.id.txt_tab_fav)).setTypeface(fontHe);
		((TextView) findViewById(R.id.txt_tab_update)).setTypeface(fontHe);
		// The footer text size comes back as a string. If it doesn't parse as a float, all three
		// tabs keep their layout sizes.
		try {
			((TextView) findViewById(R.id.txt_tab_home)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
			((TextView) findViewById(R.id.txt_tab_fav)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
			((TextView) findViewById(R.id.txt_tab_update)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Opens the detail page for the tapped publication, prefixing its book name with "IIBF > "
		// for the title.
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				PublicationGridActivity.this.position = position;
				Intent i = new Intent(PublicationGridActivity.this, PublicationDetailActivity.class);
				i.putExtra("id", arPublicationData.get(position).getId());
				i.putExtra("title", "IIBF > " + arPublicationData.get(position).getBookName());
				startActivity(i);
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the drawer so the screen isn't left with the menu open when the user returns.
		mDrawerLayout.closeDrawers();
	}

	public void setMenuListener() {

		// Accordion behaviour: the new state of the tapped group is computed first, then every
		// group is closed and only the tapped one gets that state. For example, with A open and B
		// closed, tapping B opens B and closes A, while tapping A closes everything.
		exMenuList.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				boolean value;

				if (!catMenuList.get(groupPosition).isOpen())
					value = true;
				else
					value = false;

				for (int i = 0; i < catMenuList.size(); i++) {
					catMenuList.get(i).setOpen(false);
				}
				catMenuList.get(groupPosition).setOpen(value);

				exMenuAdpt.notifyDataSetChanged();

				// Only groups with no children navigate. Page type "0", "1", "2" and "3" open the
				// web, dynamic, type-2 web and publication-grid screens, and "4" opens the news
				// page with a "header" extra instead of "page_title". Any other value starts
				// nothing.
				if (catMenuList.get(groupPosition).getItemList().size() == 0) {
					if (catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("0")) {

						Intent i = new Intent(PublicationGridActivity.this,
								DetailWebActivity.class);
						i.putExtra("page_title", catMenuList
								.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition)
								.getId());
						startActivity(i);

					} else if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("1")) {

						Intent i = new Intent(PublicationGridActivity.this,DynamicPageActivity.class);
						i.putExtra("page_title", catMenuList
								.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition)
								.getId());
						startActivity(i);

					} else if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("2")) {
						Intent i = new Intent(PublicationGridActivity.this,DetailWebActivityType2.class);
						i.putExtra("page_title", catMenuList
								.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition)
								.getId());
						startActivity(i);

					} else if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("3")) {

						Intent i = new Intent(PublicationGridActivity.this,PublicationGridActivity.class);
						i.putExtra("page_title", catMenuList
								.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition)
								.getId());
						startActivity(i);

					}
					
					else if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("4")) {

						Intent i = new Intent(PublicationGridActivity.this,NewsDetailPageActivity.class);
						i.putExtra("header", catMenuList
								.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition)
								.getId());
						startActivity(i);

					}

				}

				// Returning false lets ExpandableListView carry out its default expand or
				// collapse.
				return false;
			}
		});

		// Child titles are built as "Group > Child". Here both "1" and "4" open
		// NewsDetailPageActivity, whereas a childless group of type "1" opens DynamicPageActivity.
		exMenuList.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType().equalsIgnoreCase("0")) {
					Intent i = new Intent(PublicationGridActivity.this,
							DetailWebActivity.class);
					i.putExtra("page_title", catMenuList.get(groupPosition)
							.getName()
							+ " > "
							+ catMenuList.get(groupPosition).getItemList()
									.get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());
					startActivity(i);
				} else if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType().equalsIgnoreCase("1")) {
					Intent i = new Intent(PublicationGridActivity.this,
							NewsDetailPageActivity.class);
					i.putExtra("header", catMenuList.get(groupPosition)
							.getName()
							+ " > "
							+ catMenuList.get(groupPosition).getItemList()
									.get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());

					startActivity(i);

				} else if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType().equalsIgnoreCase("2")) {
					Intent i = new Intent(PublicationGridActivity.this,
							DetailWebActivityType2.class);
					i.putExtra("page_title", catMenuList.get(groupPosition)
							.getName()
							+ " > "
							+ catMenuList.get(groupPosition).getItemList()
									.get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());
					startActivity(i);

				}

				else if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType().equalsIgnoreCase("3")) {
					Intent i = new Intent(PublicationGridActivity.this,
							PublicationGridActivity.class);
					i.putExtra("page_title", catMenuList.get(groupPosition)
							.getName()
							+ " > "
							+ catMenuList.get(groupPosition).getItemList()
									.get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());

					startActivity(i);

				}
				
				else if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType().equalsIgnoreCase("4")) {
					Intent i = new Intent(PublicationGridActivity.this,
							NewsDetailPageActivity.class);
					i.putExtra("header", catMenuList.get(groupPosition)
							.getName()
							+ " > "
							+ catMenuList.get(groupPosition).getItemList()
									.get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());

					startActivity(i);

				}

				// Returning false leaves the click to the list's default handling.
				return false;
			}
		});

	}

	private Category createCategory(String id, String name, boolean isOpen,
			String pageType, String imageUrl) {

		return new Category(id, name, isOpen, pageType, imageUrl);
	}

	/**
	 * Reads column positions 3, 10 and 7, the same ones initData passes as category id, name and
	 * page type. It opens and closes its own DBAdapter, so it runs while initData's connection is
	 * still open. A row that throws is skipped and the rest are still read.
	 */
	private List<ItemDetail> createItems(String id) {
		List<ItemDetail> result = new ArrayList<ItemDetail>();
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getSubCategoryData(id);
		if (cs != null && cs.moveToFirst()) {
			do {
				try {
					ItemDetail item = new ItemDetail(cs.getString(3),
							cs.getString(10), cs.getString(7));
					result.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} while (cs.moveToNext());
		}
		if (cs != null) {
			cs.close();
		}
		db.close();
		return result;
	}

	/**
	 * Appends to catMenuList without clearing it, so callers must clear first to avoid duplicate
	 * groups, as updateComplete does.
	 */
	public void initData() {

		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getCategoryData();
		if (cs != null && cs.moveToFirst()) {
			do {
				try {
					Category cat1 = createCategory(cs.getString(3),
							cs.getString(10), false, cs.getString(7),
							cs.getString(12));
					// Each category costs one extra subcategory query through createItems.
					cat1.setItemList(createItems(cs.getString(3)));
					catMenuList.add(cat1);
				} catch (Exception e) {
					e.printStackTrace();

				}

			} while (cs.moveToNext());
		}
		if (cs != null) {
			cs.close();
		}
		db.close();
		// The toast shows when no category row could be loaded, whether the table is empty or
		// every row threw.
		if (catMenuList.size() == 0)
			Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();

	}

	public void initMenu() {
		Typeface.createFromAsset(getAssets(),
				"HELVETICALSTD.OTF");

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		rl_drawer_menu = (RelativeLayout) findViewById(R.id.my_drawer);

		((ImageView) findViewById(R.id.img_menu))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Whether to open or close is decided by isMenuOpen rather than by asking
						// the DrawerLayout.
						if (isMenuOpen)
							mDrawerLayout.closeDrawer(rl_drawer_menu);
						else
							mDrawerLayout.openDrawer(rl_drawer_menu);

					}
				});

		((ImageView) findViewById(R.id.cross_menu))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mDrawerLayout.closeDrawer(rl_drawer_menu);

					}
				});

		// Only the opened and closed callbacks do anything; they keep isMenuOpen in sync,
		// including when the drawer is swiped or closed by the cross button.
		mDrawerLayout.setDrawerListener(new DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				isMenuOpen = true;

			}

			@Override
			public void onDrawerClosed(View drawerView) {
				isMenuOpen = false;

			}
		});

	}

	/**
	 * Rebuilds the grid from scratch: it clears the list, reads every publication row (column 9 as
	 * a blob), and sets a new adapter. A row that throws is left out, and the grid indexes shift
	 * to match.
	 */
	public void getData() {
		arPublicationData.clear();
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getPublicationPageData();
		if (cs != null && cs.moveToFirst()) {
			do {
				try {
					arPublicationData.add(new PublicationDataModel(cs
							.getString(4), cs.getString(2), cs.getString(7), cs
							.getString(5), cs.getBlob(9), cs.getString(11)));
				} catch (Exception e) {
					e.printStackTrace();
				}

			} while (cs.moveToNext());
		}
		if (cs != null) {
			cs.close();
		}
		db.close();
		adapter = new PublicationGridAdapter(context,
				R.layout.row_grid_layout, arPublicationData);
		gridView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_arrow:
			finish();
			break;

		case R.id.img_share1:
			AppUtils.shareLink(context);
			break;

		case R.id.img_menu:

			break;

		case R.id.rl_tab_home:
			finish();
			break;

		case R.id.rl_tab_fav:

			// The favourites screen gets the same extras either way; only "exist" differs, "1"
			// when this id already has a favourite record and "0" otherwise.
			if (isRecordFound(id)) {
				Intent i = new Intent(PublicationGridActivity.this,
						FavoriteListActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				i.putExtra("table", "linkpage");
				i.putExtra("exist", "1");
				startActivity(i);
			} else {
				Intent i = new Intent(PublicationGridActivity.this,
						FavoriteListActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				i.putExtra("table", "linkpage");
				i.putExtra("exist", "0");
				startActivity(i);
			}
			break;

		case R.id.rl_tab_update:
			if (AppUtils.isNetworkAvailable(context)) {
				// The update is started only by constructing UpdateDataClass with the context; the
				// instance isn't kept.
				new UpdateDataClass(context);
			} else {
				Toast.makeText(context, "Please check your internet",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Reloads the grid, then clears the menu before initData, which appends. The notify has to
	 * come last, so the adapter redraws from the refilled list.
	 */
	@Override
	public void updateComplete() {
		getData();
		catMenuList.clear();
		initData();
		exMenuAdpt.notifyDataSetChanged();
		Log.e("after update", catMenuList.toString());

	}

	/**
	 * True when the favourites query returns at least one row; a null cursor counts as not found.
	 */
	private boolean isRecordFound(String id) {
		boolean isExist = false;
		int count = 0;
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.isRecordExistinFavoriteData(id);

		if (cs != null) {
			count = cs.getCount();
			cs.close();
		}

		db.close();

		if (count > 0) {
			isExist = true;
		}
		return isExist;
	}

}
