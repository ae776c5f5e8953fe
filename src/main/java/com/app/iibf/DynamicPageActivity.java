/*
 * Shows one dynamic page as a list of rows read from the local database for the id passed in the
 * intent, next to a side drawer of categories and their subcategories read from the same database.
 * onCreate sets up the views (init), wires the drawer (initMenu) and fills catMenuList (initData).
 * It then reads the extras, loads the page rows (getData), and only after that builds the drawer
 * adapter over catMenuList. Clicks in the drawer and in the footer tabs start other activities
 * chosen by a page-type string or by the tab. updateComplete reloads both lists in place.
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
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapter.DynamicPageListAdapter;
import com.app.adapter.ExpandableAdapterAnim;
import com.app.classes.UpdateDataClass;
import com.app.database.DBAdapter;
import com.app.listeners.NotifyUpdateListener;
import com.app.model.Category;
import com.app.model.DynamicPageDataModel;
import com.app.model.ItemDetail;
import com.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicPageActivity extends Activity implements OnClickListener,NotifyUpdateListener{

	TextView txtTitle;
	ListView listView;
	
	Context context;
	ProgressDialog dialog;
	String contentData = "";
	/**
	 * These default to empty strings so the later calls on them, such as fromPage.equalsIgnoreCase
	 * and isRecordFound(id), still work when the intent lacks those extras.
	 */
	String id = "",title = "",fromPage = "";
	/**
	 * getData clears and refills this one list on every call, and each new DynamicPageListAdapter
	 * is built over it.
	 */
	ArrayList<DynamicPageDataModel> arDPdata = new ArrayList<DynamicPageDataModel>();
	DynamicPageListAdapter adapter;
	ExpandableListView exMenuList;
	ExpandableAdapterAnim exMenuAdpt;
	ProgressBar progressBar;
	
	private RelativeLayout rl_drawer_menu;
	private DrawerLayout mDrawerLayout;
	/**
	 * Only the drawer listener callbacks set this, so it follows the drawer's real state even when
	 * the drawer is opened or closed by a swipe.
	 */
	boolean isMenuOpen = false;

	/**
	 * The expandable menu adapter holds this same list object, which is why updateComplete clears
	 * and refills it in place instead of replacing it.
	 */
	private List<Category> catMenuList = new ArrayList<Category>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_page_activity);
		context = DynamicPageActivity.this;
		// Order matters: init must bind listView before getData uses it, and initData must fill
		// catMenuList before the adapter is created over it below.
		init();
		initMenu();
		initData();
		Bundle b = getIntent().getExtras();
		if(b!=null)
		{
			if(b.containsKey("page_title"))
			{
				txtTitle.setText(b.getString("page_title"));
				title = b.getString("page_title");
			}
			if(b.containsKey("id"))
			{
				id = b.getString("id");
				// getData runs only when an id extra exists; without one the list gets no adapter
				// and stays empty.
				getData(b.getString("id"));
			}
			if(b.containsKey("page"))
			{
				fromPage = b.getString("page");
			}
		}
		exMenuList = (ExpandableListView) findViewById(R.id.expandableListView2);
		// Passing null removes the default expand/collapse arrow drawn on each group row.
		exMenuList.setGroupIndicator(null);
		exMenuAdpt = new ExpandableAdapterAnim(catMenuList, this,exMenuList);
		exMenuList.setChildDivider(getResources().getDrawable(R.color.transparent));
		exMenuList.setAdapter(exMenuAdpt);
		// This must come after exMenuList is assigned, because setMenuListener dereferences it.
		setMenuListener();
	}
	
	public void init()
	{
		Typeface fontHe = Typeface.createFromAsset(getAssets(), "HELVETICALSTD.OTF");
		txtTitle   = (TextView)findViewById(R.id.txt_title);
		listView   = (ListView) findViewById(R.id.listView1);
		((ImageView)findViewById(R.id.img_arrow)).setOnClickListener(this);
		((ImageView)findViewById(R.id.img_share)).setOnClickListener(this);
		((ImageView)findViewById(R.id.img_share1)).setOnClickListener(this);
		((ImageView)findViewById(R.id.img_menu)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_tab_home)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_tab_fav)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_tab_update)).setOnClickListener(this);
		
		txtTitle.setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_header)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_tab_home)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_tab_fav)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_tab_update)).setTypeface(fontHe);
		
		// All three sizes come from one string. If parsing fails on the first call, the later ones
		// are skipped too, and every tab keeps its layout size.
		try{
			((TextView)findViewById(R.id.txt_tab_home)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
			((TextView)findViewById(R.id.txt_tab_fav)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
			((TextView)findViewById(R.id.txt_tab_update)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
		}catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		
	}
	
	protected void onPause() {
		super.onPause();
		// The drawer is closed whenever the activity leaves the foreground, so it is shut when the
		// user comes back.
		mDrawerLayout.closeDrawers();
	}
	
	public void setMenuListener()
	{
		exMenuList.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// The toggled value is taken before all groups are reset, so the list acts as an
				// accordion. With A open and B closed, clicking B gives value=true, clears both,
				// then opens only B. Clicking an open group leaves every group closed.
				boolean value = !catMenuList.get(groupPosition).isOpen();
				for (int i = 0; i < catMenuList.size(); i++)
					catMenuList.get(i).setOpen(false);
				catMenuList.get(groupPosition).setOpen(value);

				exMenuAdpt.notifyDataSetChanged();
				// do something when the user clicks on a heading
				
				if(catMenuList.get(groupPosition).getItemList().size()==0)
				{
					// Only a group without children navigates. Type "0" opens DetailWebActivity,
					// "1" opens a new DynamicPageActivity, "2" opens DetailWebActivityType2, "3"
					// opens PublicationGridActivity, and "4" opens NewsDetailPageActivity under
					// the "header" key. Any other value does nothing.
					if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("0"))
					{
						Intent i = new Intent(DynamicPageActivity.this, DetailWebActivity.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					}
					else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("1"))
					{
						Intent i = new Intent(DynamicPageActivity.this, DynamicPageActivity.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					}
					else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("2"))
					{
						Intent i = new Intent(DynamicPageActivity.this, DetailWebActivityType2.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					}
					else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("3"))
					{
						Intent i = new Intent(DynamicPageActivity.this, PublicationGridActivity.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					}
					else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("4"))
					{
						Intent i = new Intent(DynamicPageActivity.this, NewsDetailPageActivity.class);
						i.putExtra("header", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					}
				}
				
				// Returning false lets ExpandableListView carry on with its own expand or collapse
				// of the clicked group.
				return false;
			}
		});
		
		exMenuList.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// The child title is built as "Group > Child". Unlike the group handler, type "1"
				// here opens NewsDetailPageActivity, the same screen as "4", and both pass the
				// title under "header" rather than "page_title".
				if(catMenuList.get(groupPosition).
						getItemList().get(childPosition).getPageType().equalsIgnoreCase("0"))
				{
					Intent i = new Intent(DynamicPageActivity.this, DetailWebActivity.class);
					i.putExtra("page_title", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).
							getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).
							getItemList().get(childPosition).getId());
					startActivity(i);
				}
				
				else if(catMenuList.get(groupPosition).
						getItemList().get(childPosition).getPageType().equalsIgnoreCase("1"))
				{
					Intent i = new Intent(DynamicPageActivity.this, NewsDetailPageActivity.class);
					i.putExtra("header", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).
							getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).
							getItemList().get(childPosition).getId());
					startActivity(i);
				}
				
				else if(catMenuList.get(groupPosition).
						getItemList().get(childPosition).getPageType().equalsIgnoreCase("2"))
				{
					Intent i = new Intent(DynamicPageActivity.this, DetailWebActivityType2.class);
					i.putExtra("page_title", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).
							getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).
							getItemList().get(childPosition).getId());
					startActivity(i);
				}
				
				else if(catMenuList.get(groupPosition).
						getItemList().get(childPosition).getPageType().equalsIgnoreCase("3"))
				{
					Intent i = new Intent(DynamicPageActivity.this, PublicationGridActivity.class);
					i.putExtra("page_title", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).
							getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).
							getItemList().get(childPosition).getId());
					startActivity(i);
				}
				
				else if(catMenuList.get(groupPosition).
						getItemList().get(childPosition).getPageType().equalsIgnoreCase("4"))
				{
					Intent i = new Intent(DynamicPageActivity.this, NewsDetailPageActivity.class);
					i.putExtra("header", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).
							getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).
							getItemList().get(childPosition).getId());
					startActivity(i);
				}
				
				// Returning false leaves the click unconsumed, so the list's default child
				// handling still runs.
				return false;
			}
		});
	}
	
	private Category createCategory(String id, String name,boolean isOpen, String pageType,String imageUrl ){
		return new Category(id,name,isOpen,pageType,imageUrl);
	}

	/**
	 * Reads columns 3, 10 and 7 of each subcategory row. These are the positions initData passes
	 * to Category as id, name and page type.
	 */
	private List<ItemDetail> createItems(String id) {
		List<ItemDetail> result = new ArrayList<ItemDetail>();
		// Each call opens and closes its own DBAdapter. Since initData calls this once per
		// category row, that adapter is open while initData's cursor is still being read.
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getSubCategoryData(id);
		if(cs!=null && cs.moveToFirst())
		{
			do
			{
				// A row that throws is logged and skipped, and the loop goes on to the next row.
				try{
					ItemDetail item = new ItemDetail(cs.getString(3),cs.getString(10),cs.getString(7));
					result.add(item);
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}while(cs.moveToNext());
		}
		// The cursor is closed whether or not it had rows, before the adapter is closed.
		if(cs!=null)
		{
			cs.close();
		}
		db.close();
		return result;
	}
	
	public void initData()
	{
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getCategoryData();
		if(cs!=null && cs.moveToFirst())
		{
			do
			{
				try{
					// Every category starts closed; column 12 supplies the image URL.
					Category cat1 = createCategory(cs.getString(3),cs.getString(10),false,cs.getString(7),cs.getString(12));
					// Children are looked up by the category's own id from column 3.
					cat1.setItemList(createItems(cs.getString(3)));
					catMenuList.add(cat1);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}while(cs.moveToNext());
		}
		if(cs!=null)
		{
			cs.close();
		}
		db.close();
		
		// The toast also appears when rows exist but every row threw during construction.
		if(catMenuList.size()==0)
		{
			Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void initMenu()
	{
		Typeface.createFromAsset(getAssets(), "Helvetica.ttf");
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		rl_drawer_menu = (RelativeLayout) findViewById(R.id.my_drawer);
		((ImageView)findViewById(R.id.img_menu)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Because initMenu runs after init, this listener replaces the one init set on
				// img_menu, so those clicks never reach onClick.
				if(isMenuOpen)
					mDrawerLayout.closeDrawer(rl_drawer_menu);
				else
					mDrawerLayout.openDrawer(rl_drawer_menu);
			}
		});
		((ImageView)findViewById(R.id.cross_menu)).setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(rl_drawer_menu);
			}
		});
		mDrawerLayout.setDrawerListener(new DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {

			}

			@Override
			public void onDrawerOpened(View arg0) {
				// The open and closed callbacks keep isMenuOpen in step for the menu button's
				// toggle.
				isMenuOpen = true;
			}

			@Override
			public void onDrawerClosed(View arg0) {
				isMenuOpen = false;
			}
		});
	}
	
	public void getData(String id)
	{
		// Clearing first makes a repeated call, as in updateComplete, replace the rows rather than
		// append a second copy.
		arDPdata.clear();
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getDynamicPageData(id);
		if(cs!=null && cs.moveToFirst())
		{
			do
			{
				try{
					// Takes columns 1, 2, 4, 6, 7 and 8 of each row, in that order. A row that
					// throws is skipped.
					arDPdata.add(new DynamicPageDataModel(cs.getString(1), cs.getString(2),
							cs.getString(4), cs.getString(6), cs.getString(7), cs.getString(8)));
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				} 
			}while(cs.moveToNext());
		}
		if(cs!=null)
		{
			cs.close();
		}
		db.close();
		
		// A fresh adapter is set on every call instead of notifying the old one.
		adapter = new DynamicPageListAdapter(context,R.layout.row_dynamic_page_url, arDPdata);
		listView.setAdapter(adapter);
	}

	

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.rl_tab_home:
			// When opened from the favorites screen, FLAG_ACTIVITY_CLEAR_TOP goes back to
			// HomeActivity and clears the activities above it in the task. Otherwise finishing is
			// enough to go back.
			if(fromPage.equalsIgnoreCase("fav"))
			{
				Intent i = new Intent(DynamicPageActivity.this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			else
			{
				finish();
			}
			break;
		case R.id.rl_tab_fav:
			// Both branches open FavoriteListActivity for the "dynamic" table. The only difference
			// is "exist", which is "1" when this id already has a favorite row and "0" when not.
			if(isRecordFound(id))
			{
				Intent i = new Intent(DynamicPageActivity.this, FavoriteListActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				i.putExtra("table", "dynamic");
				i.putExtra("exist", "1");
				startActivity(i);
			}
			else
			{
				Intent i = new Intent(DynamicPageActivity.this, FavoriteListActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				i.putExtra("table", "dynamic");
				i.putExtra("exist", "0");
				startActivity(i);
			}
			break;
		case R.id.rl_tab_update:
			// The update starts only when AppUtils reports a network; otherwise the user sees a
			// toast and nothing is loaded.
			if(AppUtils.isNetworkAvailable(context))
			{
				new UpdateDataClass(context);
			}
			else
			{
				Toast.makeText(context, "Please check your internet", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_arrow:
			finish();
			break;
		case R.id.img_share1:
			AppUtils.shareLink(context);
			break;
		}
	}

	@Override
	public void updateComplete() {
		// Both lists are reloaded. catMenuList must be cleared first because initData only
		// appends, and the menu adapter is then notified of the refilled list.
		getData(id);
		catMenuList.clear();
		initData();
		exMenuAdpt.notifyDataSetChanged();
		Log.e("after update", catMenuList.toString());
	}
	
	/**
	 * Only the row count of the returned cursor matters. A null cursor or zero rows gives false,
	 * and one or more rows gives true.
	 */
	private boolean isRecordFound(String id)
    {
    	int count = 0;
    	DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.isRecordExistinFavoriteData(id);
		if(cs!=null)
		{
			count = cs.getCount();
			cs.close();
		}
		db.close();
    	return (count > 0)? true:false;
    }

}
