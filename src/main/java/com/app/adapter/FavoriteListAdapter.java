/*
 * Shows each favourite page as a title with a remove button, and passes removal requests to the
 * hosting context, which must implement NotifyRemoveFromFavorite. The adapter does not change its
 * list itself. The listener receives the row position and item id and handles the removal.
 */
package com.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.iibf.R;
import com.app.listeners.NotifyRemoveFromFavorite;
import com.app.model.FavoritePageModel;

import java.util.List;

public class FavoriteListAdapter extends ArrayAdapter<FavoritePageModel> {
	Context con;
	String blank = "";
	int layoutId;
	List<FavoritePageModel> listFavdata;
	NotifyRemoveFromFavorite listener;
	ProgressDialog dialog;

	public FavoriteListAdapter(Context context, int resource,
			List<FavoritePageModel> objects) {
		super(context, resource, objects);
		this.con = context;
		this.layoutId = resource;
		this.listFavdata = objects;

		// The cast runs at construction, so a context that does not implement the interface throws
		// ClassCastException here rather than on the first tap.
		listener = (NotifyRemoveFromFavorite) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = convertView;
		ViewHolder holder = null;

		final FavoritePageModel item = getItem(position);

		if (row == null) {
			row = inflater.inflate(layoutId, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.txt_title);
			holder.btnRemove = (Button) row.findViewById(R.id.btn_remove);

			row.setTag(holder);

		} else {

			holder = (ViewHolder) row.getTag();
		}
		holder.posi = position;

		Typeface fontHe = Typeface.createFromAsset(con.getAssets(),
				"HELVETICALSTD.OTF");

		holder.txtTitle.setText(item.getTitle());
		holder.txtTitle.setTypeface(fontHe);

		// A final copy of the holder lets the click handler read posi; the handler is set again on
		// every bind, so it also captures the current item's id.
		final ViewHolder rowHolder = holder;
		holder.btnRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				listener.removeFav(rowHolder.posi, item.getId());
			}
		});

		return row;
	}

	class ViewHolder {
		int posi;
		TextView txtTitle;
		Button btnRemove;
	}

}
