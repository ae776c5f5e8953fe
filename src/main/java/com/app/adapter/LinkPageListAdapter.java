/*
 * Shows each link page as a title plus a right arrow, where the arrow appears only for items with
 * non-empty content. Rows are recycled through a ViewHolder stored as the view tag, and the title
 * is drawn in a typeface loaded from assets.
 */
package com.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.iibf.R;
import com.app.model.LinkPageDataModel;

import java.util.List;

public class LinkPageListAdapter extends ArrayAdapter<LinkPageDataModel> {
	Context con;
	String blank = "";
	int layoutId;
	List<LinkPageDataModel> listLPdata;
	ProgressDialog dialog;

	public LinkPageListAdapter(Context context, int resource,
			List<LinkPageDataModel> objects) {
		super(context, resource, objects);
		this.con = context;
		this.layoutId = resource;
		this.listLPdata = objects;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = convertView;
		ViewHolder holder = null;

		final LinkPageDataModel item = getItem(position);

		if (row == null) {
			row = inflater.inflate(layoutId, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.txt_title);
			holder.img_arrow = (ImageView) row.findViewById(R.id.imgArrow);

			row.setTag(holder);

		} else {

			holder = (ViewHolder) row.getTag();
		}
		holder.posi = position;
		// Setting background resource 0 removes the arrow; without it, a recycled row would keep
		// the arrow from an earlier item that had content.
		if (!item.getContent().equalsIgnoreCase("")) {
			holder.img_arrow.setBackgroundResource(R.drawable.right_arrow);
		} else {
			holder.img_arrow.setBackgroundResource(0);
		}

		// The typeface is created from assets on each bind, once per row shown.
		Typeface fontHe = Typeface.createFromAsset(con.getAssets(),
				"HELVETICALSTD.OTF");

		holder.txtTitle.setText(item.getTitle());
		holder.txtTitle.setTypeface(fontHe);

		return row;
	}

	/**
	 * Caches the title and arrow views of one inflated row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		int posi;
		TextView txtTitle;
		ImageView img_arrow;
	}

}
