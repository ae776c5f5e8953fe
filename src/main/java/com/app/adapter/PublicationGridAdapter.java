/*
 * Fills each grid cell with a PublicationDataModel's price, book name and cover image, plus a
 * buy-now label that opens the item's buy-now URL through an ACTION_VIEW intent. getView inflates
 * the constructor's layout only for a fresh cell and keeps its views in a ViewHolder set as the
 * cell's tag. Covers load through Picasso with the launcher icon as placeholder, and are limited
 * to Picasso's cache when AppUtils reports no network.
 */
package com.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.iibf.R;
import com.app.model.PublicationDataModel;
import com.app.utils.AppUtils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PublicationGridAdapter extends ArrayAdapter<PublicationDataModel> {
    int layoutId;
    List<PublicationDataModel> listPublication;
    Context con;
    String blank = "";
    ProgressDialog dialog;

    public PublicationGridAdapter(Context context, int resource,
                                  List<PublicationDataModel> objects) {
        super(context, resource, objects);
        con = context;
        layoutId = resource;
        this.listPublication = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = convertView;

        final PublicationDataModel item = getItem(position);

        if (row == null) {


            row = inflater.inflate(layoutId, null);
            ViewHolder holder = new ViewHolder();
            holder.bookPrice = (TextView) row.findViewById(R.id.txt_price);
            holder.bookName = (TextView) row.findViewById(R.id.txt_name);
            holder.bookPic = (ImageView) row.findViewById(R.id.img_image);
            holder.btn_buy_now = (TextView) row.findViewById(R.id.buy_now);
            row.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) row.getTag();
        holder.posi = position;

        Typeface font = Typeface.createFromAsset(con.getAssets(), "HELVETICALSTD.OTF");

        holder.bookPrice.setTypeface(font);
        holder.bookName.setTypeface(font);
        holder.btn_buy_now.setTypeface(font);

        // For a price of "450" the label reads "PRICE : INR 450".
        holder.bookPrice.setText("PRICE : INR " + item.getBookPrice());
        holder.bookName.setText(item.getBookName());

        // A blank URL hides the label with INVISIBLE, which keeps its space in the layout, and no
        // new listener is set.
        if(item.getBuy_now_url().length() > 0){
            holder.btn_buy_now.setVisibility(View.VISIBLE);
            // Each bind that has a URL replaces the listener, which holds this bind's item, so a
            // recycled cell opens the URL of the item it now shows.
            holder.btn_buy_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(item.getBuy_now_url() != ""){
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getBuy_now_url()));
                            con.startActivity(myIntent);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
        else {
            holder.btn_buy_now.setVisibility(View.INVISIBLE);
        }
        if(AppUtils.isNetworkAvailable(con)){
            Picasso.with(con).load(item.getBookImageUrl()).placeholder(R.drawable.ic_launcher).into(holder.bookPic);
        }
        else {
            // NetworkPolicy.OFFLINE keeps Picasso off the network, so only covers that are already
            // cached can appear.
            Picasso.with(con).load(item.getBookImageUrl()).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.ic_launcher).into(holder.bookPic);
        }

        return row;
    }

    class ViewHolder {
        TextView bookPrice;
        TextView bookName;
        ImageView bookPic;
        TextView btn_buy_now;

        int posi;

    }

}
