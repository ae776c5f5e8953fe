/*
 * Shows a list of link-page rows for an id passed in the launching intent, plus a slide-out drawer
 * menu of categories and subcategories, all read from the local database through DBAdapter.
 * onCreate runs init (views, footer tabs, row taps), initMenu (drawer open and close), initData
 * (fills catMenuList), then reads the intent extras, calls getData to fill arLPdata and the list,
 * and finally builds the expandable menu over catMenuList. Row taps, menu group taps and menu
 * child taps each start another activity, chosen by a page-type string from the database.
 * updateComplete reloads the list and the menu from the database after an update, clearing and
 * refilling the same catMenuList and then notifying the menu adapter.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapter.ExpandableAdapterAnim;
import com.app.adapter.LinkPageListAdapter;
import com.app.classes.UpdateDataClass;
import com.app.database.DBAdapter;
import com.app.listeners.NotifyUpdateListener;
import com.app.model.Category;
import com.app.model.ItemDetail;
import com.app.model.LinkPageDataModel;
import com.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives footer, back and share taps through onClick, and data-refresh notices through
 * updateComplete.
 */
public class LinkPageActivity extends Activity implements View.OnClickListener, NotifyUpdateListener{
	
	TextView txtTitle;
	Context context;
	ListView listView;
	/**
	 * The empty defaults remain when an extra is missing, so the favorites tab and updateComplete
	 * may pass "" as the id.
	 */
	String contentData="", id="", title="", fromPage="";
	ProgressBar progressBar;
	ProgressDialog dialog;
	/**
	 * Indices match ListView positions, so the row click handler can read arLPdata.get(position)
	 * directly.
	 */
	ArrayList<LinkPageDataModel> arLPdata = new ArrayList<LinkPageDataModel>();
	LinkPageListAdapter adapter;
	/**
	 * Mirrors the drawer state through the DrawerListener set in initMenu, so a swipe open or
	 * closed keeps the menu icon's toggle correct.
	 */
	boolean isMenuOpen=false;
	// Menu work
	ExpandableListView exMenuList;
	ExpandableAdapterAnim exMenuAdpt;
	private List<Category> catMenuList= new ArrayList<Category>();
	private DrawerLayout mDrawerLayout;
	private RelativeLayout rl_drawer_menu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.link_page_listing_activity);
		
		context = this;
		init();
		initMenu();
		// init must run before the extras are read, because getData and setText use listView and
		// txtTitle, which init looks up.
		initData();

		Bundle b = this.getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("header")) {
            	txtTitle.setText(b.getString("header"));
            	title = b.getString("header");
            }
            if (b.containsKey("id")) {
            	id = b.getString("id");
            	// getData runs only when an "id" extra exists; without one the ListView never gets
            	// an adapter and stays empty.
            	getData(b.getString("id"));
            }
            if (b.containsKey("page")) {
            	fromPage = b.getString("page");
            }
        }
		
        // Built after initData, so catMenuList is already filled when the adapter is created.
        exMenuList = (ExpandableListView) findViewById(R.id.expandableListView2);
        exMenuList.setGroupIndicator(null);
		exMenuAdpt = new ExpandableAdapterAnim(catMenuList, this, exMenuList);
		exMenuList.setChildDivider(getResources().getDrawable(R.color.transparent));
		exMenuList.setAdapter(exMenuAdpt);
        
        setMenuListener();
	}


	public void init(){
		
		Typeface fontHe = Typeface.createFromAsset(getAssets(), "HELVETICALSTD.OTF");
		
		txtTitle = (TextView) findViewById(R.id.txt_title);
		listView = (ListView) findViewById(R.id.listView1);
		
		ImageView imgBack = (ImageView) findViewById(R.id.img_arrow);
		imgBack.setOnClickListener(this);
		
		ImageView imgShare = (ImageView) findViewById(R.id.img_share);
		imgShare.setOnClickListener(this);
		
		ImageView imgShare1 = (ImageView) findViewById(R.id.img_share1);
		imgShare1.setOnClickListener(this);
		
		// initMenu later sets its own click listener on this same view, which replaces this one,
		// so taps on the menu icon go to the drawer toggle rather than onClick.
		ImageView imgMenu = (ImageView) findViewById(R.id.img_menu);
		imgMenu.setOnClickListener(this);
		
		RelativeLayout rlHome = (RelativeLayout) findViewById(R.id.rl_tab_home);
		rlHome.setOnClickListener(this);
		
		RelativeLayout rlFav = (RelativeLayout) findViewById(R.id.rl_tab_fav);
		rlFav.setOnClickListener(this);
		
		RelativeLayout rlUpdate = (RelativeLayout) findViewById(R.id.rl_tab_update);
		rlUpdate.setOnClickListener(this);
		
		txtTitle.setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_header)).setTypeface(fontHe);

		((TextView)findViewById(R.id.txt_tab_home)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_tab_fav)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_tab_update)).setTypeface(fontHe);
		
		
		// The footer size comes from AppUtils as a string; "14", for example, gives 14sp on each
		// tab. A non-numeric value throws NumberFormatException, which is caught, and the tabs
		// keep their layout sizes.
		try{
			((TextView)findViewById(R.id.txt_tab_home)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
			((TextView)findViewById(R.id.txt_tab_fav)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
			((TextView)findViewById(R.id.txt_tab_update)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
			
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Only rows with non-empty content open the detail page; a tap on a row with
				// content "" does nothing.
				if(!arLPdata.get(position).getContent().equalsIgnoreCase("")){
					
					Intent i = new Intent(LinkPageActivity.this, LinkPageDetailWebActivity.class);
					i.putExtra("page_title", arLPdata.get(position).getTitle());
					i.putExtra("id", arLPdata.get(position).getId_());
					startActivity(i);
					
				}
				
			}
		});

	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		// Closing the drawer on pause means it is shown closed on return, and onDrawerClosed
		// resets isMenuOpen.
		mDrawerLayout.closeDrawers();
	}
	
	public void setMenuListener(){
		exMenuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				
				boolean value;
				// The new state is computed before every group is collapsed, so the menu acts as
				// an accordion. For example, tapping open group 2 gives value false and all groups
				// closed; tapping group 3 while 2 is open opens 3 and closes 2.
				if (catMenuList.get(groupPosition).isOpen() == false) {
					value = true;
				}else{
					value = false;
				}
				
				for(int i=0;i<catMenuList.size();i++){
					catMenuList.get(i).setOpen(false);
				}
				
				catMenuList.get(groupPosition).setOpen(value);
				exMenuAdpt.notifyDataSetChanged();
				
				// A group without children acts as a direct link. Page types "0" to "4" pick the
				// target activity; type "4" passes the name under "header" rather than
				// "page_title". Any other type only toggles the group.
				if(catMenuList.get(groupPosition).getItemList().size() == 0){
					
					if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("0")){
						Intent i = new Intent(LinkPageActivity.this, DetailWebActivity.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
						
					}else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("1")){
						Intent i = new Intent(LinkPageActivity.this, DynamicPageActivity.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					
					}else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("2")){
						Intent i = new Intent(LinkPageActivity.this, DetailWebActivityType2.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					
					}else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("3")){
						Intent i = new Intent(LinkPageActivity.this, PublicationGridActivity.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					
					}else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("4")){
						Intent i = new Intent(LinkPageActivity.this, NewsDetailPageActivity.class);
						i.putExtra("header", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					
					}
					
				}
				
				// Returning false leaves the expand and collapse handling to ExpandableListView
				// itself.
				return false;
			}
		});

		exMenuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				
				// The child's page type picks the target, and the title passed on is "Group >
				// Child". Here type "1" opens NewsDetailPageActivity, unlike group type "1", which
				// opens DynamicPageActivity.
				if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("0")){
					
					Intent i = new Intent(LinkPageActivity.this, DetailWebActivity.class);
					i.putExtra("page_title", catMenuList.get(groupPosition).getName() +" > "+ catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);
					
				}else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("1")){
					
					Intent i = new Intent(LinkPageActivity.this, NewsDetailPageActivity.class);
					i.putExtra("header", catMenuList.get(groupPosition).getName() +" > "+ catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);
					
				}else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("2")){
					
					Intent i = new Intent(LinkPageActivity.this, DetailWebActivityType2.class);
					i.putExtra("page_title", catMenuList.get(groupPosition).getName() +" > "+ catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);
					
				}else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("3")){
					
					Intent i = new Intent(LinkPageActivity.this, PublicationGridActivity.class);
					i.putExtra("page_title", catMenuList.get(groupPosition).getName() +" > "+ catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);
					
				}else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("4")){
					
					Intent i = new Intent(LinkPageActivity.this, NewsDetailPageActivity.class);
					i.putExtra("header", catMenuList.get(groupPosition).getName() +" > "+ catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);
					
				}
				
				// Returning false lets ExpandableListView carry out its default child-click
				// handling.
				return false;
			}
		});
	}
	
	// These two methods are used to create first header row and its child.
	private Category createCategory(String id, String name, boolean isOpen, String pageType, String imageUrl) {
		
		return new Category(id, name, isOpen, pageType, imageUrl);
	}
	
	/**
	 * Opens its own DBAdapter for each call, so initData runs one subcategory query per category.
	 * Columns 3, 10 and 7 hold the id, name and page type; a row that throws is logged and
	 * skipped.
	 */
	private List<ItemDetail> createItems(String id) {
		List<ItemDetail> result = new ArrayList<ItemDetail>();
		
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		String category_id = "", name = "", page_type = "";
		
		Cursor cs = db.getSubCategoryData(id);
        // moveToFirst returns false on an empty cursor, so a category without subcategories gets
        // an empty list and is treated as a direct link in onGroupClick.
        if (cs != null && cs.moveToFirst()) {
            do {
                try {
				
					category_id = cs.getString(3);
					name = cs.getString(10);
					page_type = cs.getString(7);
				
					ItemDetail item = new ItemDetail(category_id, name, page_type);
					result.add(item);
					
                }catch(Exception e){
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
	 * Appends to catMenuList without clearing it, so a second call would duplicate every category;
	 * updateComplete clears the list first.
	 */
	public void initData(){
		
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		String category_id = "", name = "", page_type = "", img_url="";
		
		Cursor cs = db.getCategoryData();
        if (cs != null && cs.moveToFirst()) {
            do {
                try {
				
					category_id = cs.getString(3);
					name = cs.getString(10);
					page_type = cs.getString(7);
					// Same column layout as the subcategory query, with column 12 added for the
					// image URL.
					img_url = cs.getString(12);
					
					Category cat1 = createCategory(category_id, name, false, page_type, img_url);
					List<ItemDetail> items = createItems(category_id);
					cat1.setItemList(items);
					catMenuList.add(cat1);
					
                }catch(Exception e){
                	e.printStackTrace();
                }
            } while (cs.moveToNext());
        }
        if (cs != null) {
            cs.close();
        }
        db.close();
		
		// The toast is the only sign of an empty menu; the drawer still opens, but with no
		// entries.
		if (catMenuList.size() == 0) {
			Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void initMenu(){
		Typeface.createFromAsset(getAssets(), "HELVETICALSTD.OTF");

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		rl_drawer_menu = (RelativeLayout) findViewById(R.id.my_drawer);
		
		ImageView img_menu  = (ImageView) findViewById(R.id.img_menu);
		img_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Uses the tracked flag rather than querying the drawer, so the icon opens the
				// drawer when it is closed and closes it when it is open.
				if(isMenuOpen){
					mDrawerLayout.closeDrawer(rl_drawer_menu);
				}else{
					mDrawerLayout.openDrawer(rl_drawer_menu);
				}
			}
		});
		
		ImageView cross_menu  = (ImageView) findViewById(R.id.cross_menu);
		cross_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mDrawerLayout.closeDrawer(rl_drawer_menu);
				
			}
		});
		
		// Only open and close events matter; sliding and state changes are ignored.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {}
			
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
	 * Clears arLPdata and builds a new adapter on each call, so repeated calls replace the list
	 * rather than append to it. Each cursor row gives a LinkPageDataModel built from columns 1, 3,
	 * 5 and 6.
	 */
	public void getData(String id){
		
		arLPdata.clear();
		
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		Cursor cs = db.getLinkPageData(id);

        // Rows that throw while being read are logged and skipped, so the list may hold fewer
        // items than the cursor.
        if (cs != null && cs.moveToFirst()) {
            do {
                try {
				
					
					arLPdata.add(new LinkPageDataModel(cs.getString(1), cs.getString(3), cs.getString(5), cs.getString(6)));
					
                }catch(Exception e){
                	e.printStackTrace();
                }
            } while (cs.moveToNext());
        }
        if (cs != null) {
            cs.close();
        }
		db.close();
		
		adapter = new LinkPageListAdapter(context, R.layout.row_link_page_listing, arLPdata);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			
		case R.id.img_share1:
			AppUtils.shareLink(context);
			break;
		
		case R.id.rl_tab_home:
			
			// When opened from favorites, NEW_TASK is added to CLEAR_TOP; in both cases CLEAR_TOP
			// removes the activities above an existing HomeActivity in the task.
			if (fromPage.equalsIgnoreCase("fav")) {
				Intent i = new Intent(this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}else {
				Intent home = new Intent(LinkPageActivity.this, HomeActivity.class);
		        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(home);
			}
	        
			break;	
			
		case R.id.rl_tab_fav:
			
			// Both branches send the same extras, with the table "linkpage"; only "exist" differs:
			// "1" when the id is already in the favorites data, "0" otherwise.
			if(isRecordFound(id)){
				Intent i = new Intent(this, FavoriteListActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				i.putExtra("table", "linkpage");
				i.putExtra("exist", "1");
				startActivity(i);
				
			}else{
				Intent i = new Intent(this, FavoriteListActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				i.putExtra("table", "linkpage");
				i.putExtra("exist", "0");
				startActivity(i);
			}
				
			break;	
			
		case R.id.rl_tab_update:
			// UpdateDataClass is created only when AppUtils reports a network; otherwise only a
			// toast is shown.
			if(AppUtils.isNetworkAvailable(context)){
				new UpdateDataClass(context);
				
			}else{
				Toast.makeText(context, "Please check your internet", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.img_arrow:
			finish();
			break;
		}
	}

	@Override
	public void updateComplete() {
		
		getData(id);
		catMenuList.clear();
		initData();
		exMenuAdpt.notifyDataSetChanged();
		Log.e("after update", catMenuList.toString());
	}
	
	private boolean isRecordFound(String id){
		int count=0;
		DBAdapter db = new DBAdapter(context);
		db.open();

		final Cursor cs = db.isRecordExistinFavoriteData(id);
 	    if(cs!=null){
 	    	// Only the row count is used, so any count above zero means the id is a favorite; a
 	    	// null cursor leaves count at 0, and the method returns false.
 	    	count = cs.getCount();
 	    	cs.close();
 	    	
 	    }
 	    
 	   db.close();
 	   
 	   boolean isExist;
 	   
 	   if(count>0){
 		   isExist = true;
 	   }else{
 		   isExist = false;
 	   }
 	   
 	   return isExist;
	}

}
