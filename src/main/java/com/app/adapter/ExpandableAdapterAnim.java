/*
 * Feeds an AnimatedExpandableListView with categories as groups and each category's item list as
 * children. Group rows show the name, an up or down arrow from the category's open flag, and an
 * icon. The icon is loaded through Picasso when the network is available, or read from the local
 * database by getImageData otherwise. Each group bind also installs an expand listener that
 * collapses every other group, so only one category stays open after an expansion. Child rows get
 * a bottom or middle background depending on whether they are the last item.
 */
package com.app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.animation.AnimatedExpandableListView;
import com.app.database.DBAdapter;
import com.app.iibf.R;
import com.app.model.Category;
import com.app.model.ItemDetail;
import com.app.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExpandableAdapterAnim extends AnimatedExpandableListView.AnimatedExpandableListAdapter {


    private List<Category> catList;
    private int groupLayoutId = R.layout.group_layout; // Default value
    private int itemLayoutId = R.layout.item_layout; // Default value
    /**
     * The list this adapter is attached to; getGroupView replaces its expand listener.
     */
    ExpandableListView exList;

    private Context ctx;

    public ExpandableAdapterAnim(List<Category> catList,Context ctx,ExpandableListView exList) {
        this.catList = catList;
        this.ctx     =   ctx;
        this.exList  =   exList;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return catList.get(groupPosition).getItemList().get(childPosition);
    }

    /**
     * IDs come from hashCode of the item and category objects, and hasStableIds returns true, so
     * the list treats the same object as keeping the same ID across data changes.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return catList.get(groupPosition).getItemList().get(childPosition).hashCode();
    }

    /**
     * Only the itemName text and the rl_item background are set, so a recycled view needs nothing
     * else reset. With three items, child 2 gets drop_bottom and children 0 and 1 get drop_middle.
     */
    @Override
    public View getRealChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        if(v==null){
            LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_layout, parent,false);
        }
        RelativeLayout itemBack =   (RelativeLayout)v.findViewById(R.id.rl_item);
        final TextView itemName       = (TextView)v.findViewById(R.id.itemName);
        ItemDetail det = catList.get(groupPosition).getItemList().get(childPosition);


        Typeface fontHe = Typeface.createFromAsset(ctx.getAssets(), "HELVETICALSTD.OTF");
        itemName.setText(det.getName());
        itemName.setTypeface(fontHe);

        if(childPosition ==   catList.get(groupPosition).getItemList().size()-1){

            itemBack.setBackgroundResource(R.drawable.drop_bottom);
        }else{

            itemBack.setBackgroundResource(R.drawable.drop_middle);
        }

        return v;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        int size = catList.get(groupPosition).getItemList().size();
        System.out.println("Child for group [" + groupPosition + "] is ["+size+"]");
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return catList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return catList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return catList.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        if(v==null){
            LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.group_layout, parent,false);
        }

        TextView groupName  = (TextView)v.findViewById(R.id.groupName);
        ImageView imgArrow  = (ImageView)v.findViewById(R.id.imgArrow);
        ImageView imgIcon  = (ImageView)v.findViewById(R.id.imgIcon);
        Category cat        = catList.get(groupPosition);
        
        Typeface fontHe = Typeface.createFromAsset(ctx.getAssets(), "HELVETICALSTD.OTF");
        groupName.setText(cat.getName());
        groupName.setTypeface(fontHe);

        // Categories without items hide the arrow with INVISIBLE rather than GONE, so the row
        // keeps its layout space.
        if(catList.get(groupPosition).getItemList().size()>0){
        
            imgArrow.setImageResource(R.drawable.down);
            imgArrow.setVisibility(View.VISIBLE);

            // The arrow follows the category's isOpen flag, not the isExpanded argument, so it
            // changes only when that flag is updated.
            if(cat.isOpen()){
              imgArrow.setImageResource(R.drawable.up);
            }else{
        	
              imgArrow.setImageResource(R.drawable.down);
            }
        }else{
            imgArrow.setVisibility(View.INVISIBLE);
        }

        String urlimg     =catList.get(groupPosition).getImageUrl();
        Log.e("imageurl ",""+urlimg+"**");

        // Online, Picasso shows the book placeholder until the image URL loads. Offline, the
        // stored image for the category id is used, and a null result leaves the icon empty.
        if(AppUtils.isNetworkAvailable(ctx)){

            Picasso.with(ctx)
                    .load(catList.get(groupPosition).getImageUrl())
                    .placeholder(R.drawable.book)
                    .into(imgIcon);
        }else{

            imgIcon.setImageBitmap(getImageData(catList.get(groupPosition).getId()));
        }

        // The listener is replaced on every group bind; each version loops over all groups and
        // collapses every index except the one just expanded.
        exList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                for( int i = 0; i < getGroupCount(); i++ ) {

                    if(  i != groupPosition )
                        exList.collapseGroup( i );
                }
            }
        });

        return v;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Opens the database on each call, reads the blob in column 3 of every row returned for
     * bookId, and keeps the last bitmap that converts without an exception. Returns null when the
     * cursor is null or has no rows; the cursor and database are closed before returning.
     */
    public Bitmap getImageData(String bookId){
        Bitmap bit=null;
        DBAdapter db       = new DBAdapter(ctx);

        db.open();

        Cursor cs          = db.getImageData(bookId);


        if(cs != null && cs.moveToFirst()){

            do {

                try {
                    bit = AppUtils.getImage(cs.getBlob(3));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }while (cs.moveToNext());
        }
        if(cs != null) {
            cs.close();
        }
        db.close();
        return bit;
    }
}
