/*
 * Binds each NewsDetailPageDataModel of the backing list to a row that shows its heading and date,
 * both in a font loaded from the app's assets. getView inflates the constructor's layout only when
 * no recycled row is given. It keeps the row's views in a ViewHolder stored as the row's tag, and
 * shows an arrow only for items whose heading is not empty.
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
import com.app.model.NewsDetailPageDataModel;

import java.util.List;

public class NewsDetailPageListAdapter extends ArrayAdapter<NewsDetailPageDataModel> {
    String blank = "";
    ProgressDialog dialog;
    int layoutId;
    //Context object
    Context con;
    List<NewsDetailPageDataModel> listLPdata;


    //Constuctor
    public NewsDetailPageListAdapter(Context context, int resource,
                                  List<NewsDetailPageDataModel> objects) {
        super(context, resource, objects);
        con = context;
        layoutId = resource;
        this.listLPdata = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Obtain inflator
        LayoutInflater inflater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = convertView;

        // The item comes through ArrayAdapter from the list handed to the constructor.
        final NewsDetailPageDataModel item = getItem(position);

        if (row == null) {
            row = inflater.inflate(layoutId, null);
            ViewHolder holder = new ViewHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.txt_title);
            holder.txtDate = (TextView) row.findViewById(R.id.txt_date);
            holder.img_arrow = (ImageView) row.findViewById(R.id.imgArrow);
            row.setTag(holder);
        }

        // The holder is read after the branch so that new and recycled rows both take it from the
        // tag.
        ViewHolder holder = (ViewHolder) row.getTag();
        holder.posi = position;

        // Expects a non-null heading. An empty one sets background 0, which clears any arrow a
        // recycled row kept from an earlier item.
        if(!item.getHeading().equalsIgnoreCase("")){
            holder.img_arrow.setBackgroundResource(R.drawable.right_arrow);
        } else {
            holder.img_arrow.setBackgroundResource(0);
        }

        // The typeface is loaded again on every getView call.
        Typeface fontHe = Typeface.createFromAsset(con.getAssets(), "HELVETICALSTD.OTF");

        holder.txtTitle.setText(item.getHeading());
        holder.txtTitle.setTypeface(fontHe);

        holder.txtDate.setText(item.getDate());
        holder.txtDate.setTypeface(fontHe);


        return row;
    }

    class ViewHolder {
        ImageView img_arrow;
        TextView txtTitle;
        TextView txtDate;
        int posi;
    }

}
