/*
 * Binds each ReverseLogisticsDetails to a list row that shows brand and product name, the balance
 * and a package image. It reads the same list the activity fills, and row views are recycled
 * through a ViewHolder kept in each view's tag. Images load asynchronously through the shared
 * ImageLoader.
 */
package com.app.ReverseLogistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.library.HostUrl;
import com.happymilk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class ReverseLogisticsAdapter extends ArrayAdapter<ReverseLogisticsDetails> {
    /**
     * Replaced in the constructor by the caller's list, so later changes to that list show up once
     * the adapter is notified.
     */
    private ArrayList<ReverseLogisticsDetails> items = new ArrayList<>();
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;

    public class ViewHolder {
        TextView nameView;
        TextView qtyView;
        ImageView imageView;
    }

    @Override
    public int getCount() {
        // Counted from the shared list, so it always matches what getView and getItem index.
        return this.items.size();
    }

    public ReverseLogisticsAdapter(Context context, int viewResourceId, ArrayList<ReverseLogisticsDetails> items) {
        super(context, viewResourceId, items);
        this.items = items;
        this.context = context;
        try {
            context.getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The product_square image fills the row while loading, on a load failure and for an empty
        // URL. Resetting before loading keeps a recycled row from briefly showing the previous
        // product's picture.
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnFail(R.mipmap.product_square).showStubImage(R.mipmap.product_square).showImageForEmptyUri(R.mipmap.product_square).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // A row is inflated only when no recycled view exists, and its child views are looked up
        // once and kept in the tag for reuse.
        if (v == null) {
            v = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_reverselogistics, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) v.findViewById(R.id.product_iv);
            holder.nameView = (TextView) v.findViewById(R.id.product_name);
            holder.qtyView = (TextView) v.findViewById(R.id.product_qty);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        ReverseLogisticsDetails details = this.items.get(position);
        // For example, brand "Happy" and product "Milk" show as "Happy Milk".
        holder.nameView.setText(details.getBrand_name() + " " + details.getProduct_name());
        holder.qtyView.setText(details.getBalance());
        System.out.println("get Product Packahe image  " + details.getProduct_package_image());
        ImageViewAware aware = new ImageViewAware(holder.imageView, false);
        ImageLoader.getInstance().displayImage(details.getProduct_package_image(), aware, this.displayOptions);
        return v;
    }

    @Override
    public ReverseLogisticsDetails getItem(int position) {
        return this.items.get(position);
    }
}
