/*
 * Shows the saved favorites list and a side drawer of categories, both read from the local
 * database through DBAdapter. onCreate wires the list and buttons, loads favorites with getData,
 * fills the drawer data with initData, and reads intent extras that set the page title and decide
 * whether the add-to-favorites panel shows. The drawer adapter is built only after initData has
 * filled catMenuList. Adding or removing a favorite writes to the database and then calls getData,
 * which reloads every row and installs a new adapter. Table or page-type strings on each row pick
 * which activity a tap opens.
 */
package com.app.iibf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapter.ExpandableAdapterAnim;
import com.app.adapter.FavoriteListAdapter;
import com.app.database.DBAdapter;
import com.app.listeners.NotifyRemoveFromFavorite;
import com.app.listeners.NotifyUpdateListener;
import com.app.model.Category;
import com.app.model.FavoritePageModel;
import com.app.model.ItemDetail;
import com.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives removeFav and updateComplete callbacks through the two listener interfaces and
 * refreshes its lists in response.
 */
public class FavoriteListActivity extends Activity implements
		NotifyRemoveFromFavorite, NotifyUpdateListener {
	/**
	 * Replaced by a new instance on every getData call rather than notified of changes.
	 */
	FavoriteListAdapter adapter;

	Context context;

	ListView listView;

	/**
	 * Favorite rows shown in listView; getData clears and refills it, so positions index the
	 * latest load.
	 */
	ArrayList<FavoritePageModel> arListFav = new ArrayList<FavoritePageModel>();

	/**
	 * record_id, title and table come from the launching intent and are the values stored when
	 * btn_add is tapped; each stays "" if its extra is absent.
	 */
	String record_id = "";

	String title = "";

	String table = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_list_activity);
		context = this;
		init();
		setListener();
		getData();

		initMenu();
		initData();

		// Extras are read after getData and initData, so they affect only the header text and
		// panel visibility, not what was loaded.
		Bundle b = getIntent().getExtras();

		if (b != null) {

			if (b.containsKey("id")) {
				record_id = b.getString("id");
			}

			if (b.containsKey("title")) {
				title = b.getString("title");
				((TextView) findViewById(R.id.txt_add_page)).setText(title);

			}

			if (b.containsKey("table")) {
				table = b.getString("table");
			}

			// Any "home" key hides the add panel whatever its value; a later "exist" key can make
			// it visible again.
			if (b.containsKey("home")) {
				((RelativeLayout) findViewById(R.id.rl_add_to_fav))
						.setVisibility(View.GONE);
			}

			if (b.containsKey("exist")) {
				// Only "1", in any letter case, hides the panel; any other value shows it.
				if (b.getString("exist").equalsIgnoreCase("1")) {

					((RelativeLayout) findViewById(R.id.rl_add_to_fav))
							.setVisibility(View.GONE);
				} else {
					((RelativeLayout) findViewById(R.id.rl_add_to_fav))
							.setVisibility(View.VISIBLE);
				}
			}

		}
		// menu
		exMenuList = (ExpandableListView) findViewById(R.id.expandableListView2);

		exMenuList.setGroupIndicator(null);

		// catMenuList has already been filled by initData here, so the adapter starts with the
		// full menu.
		exMenuAdpt = new ExpandableAdapterAnim(catMenuList, this, exMenuList);
		exMenuList.setChildDivider(getResources().getDrawable(R.color.transparent));

		exMenuList.setAdapter(exMenuAdpt);

		setMenuListener();

	}

	public void init() {

		listView = (ListView) findViewById(R.id.listFavorite);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
				// The stored table name picks the target screen; a row whose table is not
				// "richtext", "dynamic" or "linkpage" does nothing on tap.
				if (arListFav.get(position).getTable()
						.equalsIgnoreCase("richtext")) {
					Intent i = new Intent(FavoriteListActivity.this,
							DetailWebActivity.class);
					i.putExtra("page_title", arListFav.get(position).getTitle());
					i.putExtra("id", arListFav.get(position).getId());
					i.putExtra("page", "fav");
					startActivity(i);
				} else if (arListFav.get(position).getTable()
						.equalsIgnoreCase("dynamic")) {
					Intent i = new Intent(FavoriteListActivity.this,
							DynamicPageActivity.class);
					i.putExtra("page_title", arListFav.get(position).getTitle());
					i.putExtra("id", arListFav.get(position).getId());
					i.putExtra("page", "fav");
					startActivity(i);
				} else if (arListFav.get(position).getTable()
						.equalsIgnoreCase("linkpage")) {

					Intent i = new Intent(FavoriteListActivity.this,
							LinkPageActivity.class);
					// LinkPageActivity receives the title under "header" rather than "page_title".
					i.putExtra("header", arListFav.get(position).getTitle());
					i.putExtra("id", arListFav.get(position).getId());
					i.putExtra("page", "fav");
					startActivity(i);
				}

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// mDrawerLayout is assigned in initMenu during onCreate, so it is set by the time onPause
		// runs.
		mDrawerLayout.closeDrawers();
	}

	private DrawerLayout mDrawerLayout;
	private RelativeLayout rl_drawer_menu;

	ExpandableListView exMenuList;
	ExpandableAdapterAnim exMenuAdpt;

	/**
	 * Kept in step by the drawer listener in initMenu, so the menu icon knows whether to open or
	 * close.
	 */
	boolean isMenuOpen = false;

	private List<Category> catMenuList = new ArrayList<Category>();

	public void setMenuListener() {

		exMenuList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// value is the opposite of the tapped group's current state, so a second
						// tap on an open group closes it.
						boolean value;
						if ((catMenuList.get(groupPosition).isOpen()) == false)
							value = true;
						else
							value = false;

						// Closing every group before setting the tapped one keeps at most one
						// group open; for example, tapping group 2 while group 0 is open leaves
						// only group 2 open.
						for (int i = 0; i < catMenuList.size(); i++) {
							catMenuList.get(i).setOpen(false);
						}
						catMenuList.get(groupPosition).setOpen(value);
						exMenuAdpt.notifyDataSetChanged();
						// Only a group with no children opens a page directly; a group with
						// children just expands or collapses.
						if (catMenuList.get(groupPosition).getItemList().size() == 0) {

							// Page types "0" to "3" map to four screens; any other type opens
							// nothing.
							if (catMenuList.get(groupPosition).getPageType()
									.equalsIgnoreCase("0")) {

								Intent intent = new Intent(
										FavoriteListActivity.this,
										DetailWebActivity.class);
								intent.putExtra("page_title", catMenuList.get(
										groupPosition).getName());
								intent.putExtra("id", catMenuList.get(
										groupPosition).getId());
								startActivity(intent);

							} else if (catMenuList.get(groupPosition)
									.getPageType().equalsIgnoreCase("1")) {

								Intent intent = new Intent(
										FavoriteListActivity.this,
										DynamicPageActivity.class);
								intent.putExtra("page_title", catMenuList.get(
										groupPosition).getName());
								intent.putExtra("id", catMenuList.get(
										groupPosition).getId());
								startActivity(intent);

							} else if (catMenuList.get(groupPosition)
									.getPageType().equalsIgnoreCase("2")) {

								Intent intent = new Intent(
										FavoriteListActivity.this,
										DetailWebActivityType2.class);
								intent.putExtra("page_title", catMenuList.get(
										groupPosition).getName());
								intent.putExtra("id", catMenuList.get(
										groupPosition).getId());
								startActivity(intent);

							} else if (catMenuList.get(groupPosition)
									.getPageType().equalsIgnoreCase("3")) {

								Intent intent = new Intent(
										FavoriteListActivity.this,
										PublicationGridActivity.class);
								intent.putExtra("page_title", catMenuList.get(
										groupPosition).getName());
								intent.putExtra("id", catMenuList.get(
										groupPosition).getId());
								startActivity(intent);

							}

						}

						// Returning false leaves the click unconsumed, so ExpandableListView still
						// runs its own expand or collapse handling.
						return false;
					}
				});

		// Listview on child click listener
		exMenuList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						if (catMenuList.get(groupPosition).getItemList()
								.get(childPosition).getPageType()
								.equalsIgnoreCase("0")) {
							Intent intent = new Intent(
									FavoriteListActivity.this,
									DetailWebActivity.class);
							// The title is built as "Group > Child", for example "Loans > Rates".
							intent.putExtra("page_title",
									catMenuList.get(groupPosition).getName()
											+ " > "
											+ catMenuList.get(groupPosition)
													.getItemList()
													.get(childPosition)
													.getName());
							intent.putExtra("id", catMenuList.get(groupPosition)
									.getItemList().get(childPosition).getId());

							startActivity(intent);
						} else if (catMenuList.get(groupPosition).getItemList()
								.get(childPosition).getPageType()
								.equalsIgnoreCase("1")) {
							// Types "1" and "4" both open NewsDetailPageActivity and pass the
							// title under "header"; other types use "page_title".
							Intent intent = new Intent(
									FavoriteListActivity.this,
									NewsDetailPageActivity.class);
							intent.putExtra("header",
									catMenuList.get(groupPosition).getName()
											+ " > "
											+ catMenuList.get(groupPosition)
													.getItemList()
													.get(childPosition)
													.getName());
							intent.putExtra("id", catMenuList.get(groupPosition)
									.getItemList().get(childPosition).getId());
							startActivity(intent);
						} else if (catMenuList.get(groupPosition).getItemList()
								.get(childPosition).getPageType()
								.equalsIgnoreCase("2")) {

							Intent intent = new Intent(
									FavoriteListActivity.this,
									DetailWebActivityType2.class);
							intent.putExtra("page_title",
									catMenuList.get(groupPosition).getName()
											+ " > "
											+ catMenuList.get(groupPosition)
													.getItemList()
													.get(childPosition)
													.getName());
							intent.putExtra("id", catMenuList.get(groupPosition)
									.getItemList().get(childPosition).getId());
							startActivity(intent);

						} else if (catMenuList.get(groupPosition).getItemList()
								.get(childPosition).getPageType()
								.equalsIgnoreCase("3")) {

							Intent intent = new Intent(
									FavoriteListActivity.this,
									PublicationGridActivity.class);
							intent.putExtra("page_title",
									catMenuList.get(groupPosition).getName()
											+ " > "
											+ catMenuList.get(groupPosition)
													.getItemList()
													.get(childPosition)
													.getName());
							intent.putExtra("id", catMenuList.get(groupPosition)
									.getItemList().get(childPosition).getId());
							startActivity(intent);

						} else if (catMenuList.get(groupPosition).getItemList()
								.get(childPosition).getPageType()
								.equalsIgnoreCase("4")) {

							Intent intent = new Intent(
									FavoriteListActivity.this,
									NewsDetailPageActivity.class);
							intent.putExtra("header",
									catMenuList.get(groupPosition).getName()
											+ " > "
											+ catMenuList.get(groupPosition)
													.getItemList()
													.get(childPosition)
													.getName());
							intent.putExtra("id", catMenuList.get(groupPosition)
									.getItemList().get(childPosition).getId());
							startActivity(intent);

						}

						// An unmatched page type falls through here with no screen opened.
						return false;
					}
				});

	}

	private Category createCategory(String id, String name, boolean isopen,
			String pageType, String imgUrl) {

		return new Category(id, name, isopen, pageType, imgUrl);
	}

	/**
	 * Reads the subcategory rows for one category, using the same column positions 3, 10 and 7
	 * that initData uses for category id, name and page type.
	 */
	private List<ItemDetail> createItems(String cat_id) {

		List<ItemDetail> items = new ArrayList<ItemDetail>();

		// A separate DBAdapter is opened and closed for each category while initData's own cursor
		// remains open.
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getSubCategoryData(cat_id);
		if (cs != null && cs.moveToFirst()) {
			do {

				// A row that throws is logged and skipped, and the loop moves on to the next row.
				try {
					ItemDetail itm = new ItemDetail(cs.getString(3), cs
							.getString(10), cs.getString(7));

					items.add(itm);

				} catch (Exception e) {

					e.printStackTrace();
				}

			} while (cs.moveToNext());
		}
		if (cs != null) {
			cs.close();
		}
		db.close();

		return items;

	}

	/**
	 * Appends to catMenuList without clearing it, so a caller that reloads must clear the list
	 * first, as updateComplete does.
	 */
	public void initData() {

		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getCategoryData();
		if (cs != null && cs.moveToFirst()) {
			do {

				try {
					// Category fields come from columns 3 (id), 10 (name), 7 (page type) and 12
					// (image URL); every category starts closed.
					Category mCate = createCategory(cs.getString(3),
							cs.getString(10), false, cs.getString(7),
							cs.getString(12));
					mCate.setItemList(createItems(cs.getString(3)));

					catMenuList.add(mCate);

				} catch (Exception e) {

					e.printStackTrace();
				}

			} while (cs.moveToNext());
		}
		if (cs != null) {
			cs.close();
		}
		db.close();
		// The toast shows only when no category row could be read at all.
		if (catMenuList.size() == 0) {
			Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
		}

	}

	public void initMenu() {

		Typeface.createFromAsset(getAssets(), "HELVETICALSTD.OTF");

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		rl_drawer_menu = (RelativeLayout) findViewById(R.id.my_drawer);

		((ImageView) findViewById(R.id.img_menu))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// isMenuOpen decides the direction, so the menu icon toggles the drawer.
						if (isMenuOpen) {

							mDrawerLayout.closeDrawer(rl_drawer_menu);
						} else {
							mDrawerLayout.openDrawer(rl_drawer_menu);

						}

					}
				});
		((ImageView) findViewById(R.id.cross_menu))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						mDrawerLayout.closeDrawer(rl_drawer_menu);

					}
				});
		// The listener keeps isMenuOpen correct even when the drawer is opened or closed by
		// swiping rather than with the icons.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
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

	public void setListener() {

		((Button) findViewById(R.id.btn_add))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The header text doubles as a guard: insertFavoriteDataRecord clears it,
						// so a second tap after a successful add does nothing.
						if (!((TextView) findViewById(R.id.txt_add_page))
								.getText().toString().equalsIgnoreCase("")) {

							insertFavoriteDataRecord(record_id, title, table);
							// Reloading right after the insert makes the new favorite appear
							// before the panel is hidden.
							getData();
							((RelativeLayout) findViewById(R.id.rl_add_to_fav))
									.setVisibility(View.GONE);
							Log.e("inserted into db", "****");
						}
					}
				});
		((ImageView) findViewById(R.id.img_arrow))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((ImageView) findViewById(R.id.img_share1))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						AppUtils.shareLink(context);

					}
				});

	}

	/**
	 * Rebuilds the favorites list from columns 0, 1 and 2 of the favorites query and swaps in a
	 * fresh adapter; an empty or null cursor leaves the list empty.
	 */
	public void getData() {
		arListFav.clear();
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getFavoriteData();
		if (cs != null && cs.moveToFirst()) {
			do {

				try {
					// Column order assumed by FavoritePageModel is 0, 1 and 2 of the favorites
					// query.
					FavoritePageModel recentModel = new FavoritePageModel(
							cs.getString(0), cs.getString(1), cs.getString(2));

					arListFav.add(recentModel);

				} catch (Exception e) {

					e.printStackTrace();
				}

			} while (cs.moveToNext());
		}
		if (cs != null) {
			cs.close();
		}
		db.close();

		adapter = new FavoriteListAdapter(context,
				R.layout.row_favorite_list, arListFav);
		listView.setAdapter(adapter);
	}

	@Override
	public void removeFav(int posi, String id) {

		deleteFavDataSave(arListFav.get(posi).getId());
		Log.e("Removed from db", "****");
		getData();
	}

	/**
	 * Exceptions from opening the database or deleting are logged rather than thrown, and the
	 * database is closed in every case.
	 */
	public boolean deleteFavDataSave(String Id) {
		boolean result = false;
		DBAdapter db = new DBAdapter(context);
		try {
			db.open();
			db.removeFavDataFromFavTable(Id);
			Log.e("Removed from db", "****");

		} catch (Exception e) {
			Log.e("Exception accur", e.toString());

		} finally {
			db.close();
		}

		return result;
	}

	/**
	 * Returns the insert's result, or false if opening or inserting throws; the database is closed
	 * either way.
	 */
	public boolean insertFavoriteDataRecord(String Id, String title,
			String table) {
		boolean result = false;
		DBAdapter db = new DBAdapter(context);
		try {
			db.open();
			result = db.insertFavoriteData(Id, title, table);

		} catch (Exception e) {
			Log.e("Exception accur", e.toString());

		} finally {
			db.close();
		}

		((TextView) findViewById(R.id.txt_add_page)).setText("");

		// The header text is cleared even when the insert fails, so the add button stays inactive
		// afterwards.
		return result;
	}

	@Override
	public void updateComplete() {
		getData();
		// Clearing first is needed because initData only appends, and skipping it would duplicate
		// every category.
		catMenuList.clear();
		initData();
		exMenuAdpt.notifyDataSetChanged();
		Log.e("after update", catMenuList.toString());

	}

}
