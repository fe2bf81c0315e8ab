/*
 * Binds each SubProductDetails to a recycled product row through a ViewHolder and reports a tapped
 * row's position to the notifyDataAdapter as a string. The constructor keeps its own copy of the
 * list, and getView and add both work on that copy rather than on the list given to the
 * superclass. Rows are reused, so every optional view's visibility is set on each bind in both
 * directions, and nothing from an earlier product survives in a row.
 */
package com.app.product;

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

/**
 * One row per product package: brand and name, package, price (and the MRP when higher), image,
 * stock, and the start date of a subscription to it. Tapping a row tells the NotifyDataAdapter.
 */
public class SubProductAdapter extends ArrayAdapter<SubProductDetails> {

    /**
     * Private copy read by getView. It holds the same SubProductDetails objects as the caller's
     * list, so edits to an item show on the next bind, but later adds or removes on the caller's
     * list do not.
     */
    private ArrayList<SubProductDetails> items;
    private Context context;
    private NotifyDataAdapter notifyDataAdapter;
    /**
     * Shared by every row: a failed load or an empty image URI shows product_square, and images
     * are cached in memory and on disk.
     */
    DisplayImageOptions displayOptions;

    public SubProductAdapter(Context context, NotifyDataAdapter notifyDataAdapter, int textViewResourceId, ArrayList<SubProductDetails> items) {
        super(context, textViewResourceId, items);
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.context = context;
        this.notifyDataAdapter = notifyDataAdapter;
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.product_square).showImageForEmptyUri(R.mipmap.product_square)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. Inflate one and cache its views in
        // a ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_main, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.product_name);
            holder.packageView = (TextView) convertView.findViewById(R.id.product_package);
            holder.priceView = (TextView) convertView.findViewById(R.id.product_price);
            holder.mrpView = (TextView) convertView.findViewById(R.id.product_mrp);
            holder.stockView = (TextView) convertView.findViewById(R.id.stock_status);
            holder.subscribedView = (TextView) convertView.findViewById(R.id.subscribed_text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.product_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubProductDetails product = items.get(position);
        String rupees = context.getString(R.string.rupees);
        holder.nameView.setText(product.getBrand_name() + " " + product.getProductName());
        holder.packageView.setText(product.getProductPackageName());
        holder.priceView.setText(rupees + " " + product.getProductPrice());
        boolean mrpHigher;
        // Any exception, such as a null or non-numeric MRP or price, leaves the MRP hidden. For
        // example, MRP "30" with price "28" shows it, while "28" with "28" does not.
        try {
            mrpHigher = Double.parseDouble(product.getProductPackageMrp()) > Double.parseDouble(product.getProductPrice());
        } catch (Exception e) {
            mrpHigher = false;
        }
        holder.mrpView.setText(rupees + " " + product.getProductPackageMrp());
        holder.mrpView.setVisibility(mrpHigher ? View.VISIBLE : View.GONE);
        // Shown only when getIn_stock() is exactly "0"; null or any other value hides it.
        holder.stockView.setVisibility("0".equals(product.getIn_stock()) ? View.VISIBLE : View.GONE);
        if (product.getSubscription()) {
            holder.subscribedView.setText("Subscribed since " + product.getStart_date());
            holder.subscribedView.setVisibility(View.VISIBLE);
        } else {
            holder.subscribedView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(product.getProductImage(), new ImageViewAware(holder.imageView, false), displayOptions);
        // Set on every bind so the captured position belongs to the product now in this row, not
        // to one it showed before being recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataAdapter.updateValues(String.valueOf(position));
            }
        });
        return convertView;
    }

    /**
     * Appends only to the private copy read by getView, without calling the superclass add.
     */
    @Override
    public void add(SubProductDetails object) {
        items.add(object);
    }

    private class ViewHolder {
        TextView nameView, packageView, priceView, mrpView, stockView, subscribedView;
        ImageView imageView;
    }
}
