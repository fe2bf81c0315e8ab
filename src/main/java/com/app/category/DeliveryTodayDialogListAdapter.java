/*
 * Binds today's delivery items into list rows that show an image, a name, an amount and a
 * quantity. getView inflates a row only when none is recycled and keeps its child views in a
 * ViewHolder set as the tag. On every call it rebinds the text and image from the items list. add
 * appends straight to that list, which is the same list the ArrayAdapter base was given.
 */
package com.app.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.happymilk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class DeliveryTodayDialogListAdapter extends ArrayAdapter<TodayDeliveryDetails> {

    private ArrayList<TodayDeliveryDetails> items;

    private Context context;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;

    public DeliveryTodayDialogListAdapter(Context context, int textViewResourceId, ArrayList<TodayDeliveryDetails> items) {
        super(context, textViewResourceId, items);

        this.items = items;
        this.context = context;
        // Defining DisplayImageOptions for Caching UIL

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.product_square).showStubImage(R.mipmap.product_square).showImageForEmptyUri
                        (R.mipmap.product_square).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();
        imageLoader = ImageLoader.getInstance();
    }





    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with false gives the row the list's layout parameters without
            // attaching it, since the list attaches rows itself.
            convertView = vi.inflate(R.layout.del_today_list_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.product_name);
            holder.amountView = (TextView) convertView.findViewById(R.id.product_package);
            holder.priceView = (TextView) convertView.findViewById(R.id.our_price);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        TodayDeliveryDetails product  = items.get(position);

        holder.nameView.setText(product.getItem_name());
        
        // The view held as priceView shows the item's quantity, not a price.
        holder.amountView.setText(product.getItem_amount());
        holder.priceView.setText(product.getItem_qty());

        // The image is loaded without a completion listener, so it does not fade in. The square
        // product picture is shown while loading, on failure and for an empty URL.
        ImageViewAware imageAware = new ImageViewAware(holder.imageView, false);
        ImageLoader.getInstance().displayImage(product.getItem_image(), imageAware, displayOptions);


        return convertView;
    }

    @Override
    public void add(TodayDeliveryDetails object) {
        // items is the list given to super, so what is appended here is counted and shown.
        items.add(object);
    }
    public class ViewHolder {
        TextView nameView;
        TextView amountView;
        TextView priceView;
        ImageView imageView;
    }

}
