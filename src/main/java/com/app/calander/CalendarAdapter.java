/*
 * Binds calendar entries into list rows that show a category name, a package name and an image.
 * The caller's list is both given to the ArrayAdapter base and kept as items, and getView indexes
 * it, so the rows and the count come from one list. getView reuses recycled rows through a
 * ViewHolder stored as the tag. Images go through the shared image loader, whose completion
 * listener fades a picture in only on the first completed load of its URL.
 */
package com.app.calander;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.happymilk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for calendar rows. Rows are read from the same list that is handed to super.
 */
public class CalendarAdapter extends ArrayAdapter<CalendarDetails> {
    private ArrayList<CalendarDetails> items;
    public ViewHolder holder =null;
    private Context context;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;
    ImageFadeListener fadeListener;
    public CalendarAdapter(Context context, int textViewResourceId, ArrayList<CalendarDetails> items) {
        super(context, textViewResourceId, items);
        // The caller's list itself, so getView and the row count always read the same rows.
        this.items = items;
        this.context = context;

        // Image options used by every row: a missing or failed image shows the default picture,
        // and results are cached in memory and on disk. resetViewBeforeLoading clears a recycled
        // row's old picture before the new load, so the previous entry's image does not linger.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.default_pic).showImageForEmptyUri
                        (R.mipmap.default_pic).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        fadeListener = new ImageFadeListener();

    }





    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder holder;

        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a ViewHolder set as the tag, which spares later reuse the
        // findViewById calls.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_calendar, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) v.findViewById(R.id.product_name);
            holder.packageView = (TextView) v.findViewById(R.id.product_package);
            holder.imageView = (ImageView) v.findViewById(R.id.view);
            v.setTag(holder);
        }
        else {
            holder=(ViewHolder)v.getTag();
        }


        // Text and image are rebound on every call, whether the row is new or recycled, because a
        // recycled row still holds the values of the position it last showed.
        final CalendarDetails item = items.get(position);
        holder.nameView.setText(item.getCategory_name());
        holder.packageView.setText(item.getProduct_package_name());

        // With false, the loader sizes the decode from the view's layout parameters rather than
        // its measured size.
        ImageViewAware imageAware = new ImageViewAware(holder.imageView, false);
        ImageLoader.getInstance().displayImage(item.getCategory_image(), imageAware, displayOptions, fadeListener);

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return v;
    }

    @Override
    public void add(CalendarDetails object) {
        super.add(object);
    }



    private static class ImageFadeListener extends SimpleImageLoadingListener {

        /**
         * Static, so every listener instance shares one record of URLs whose load has completed.
         * The synchronized wrapper locks each contains and add call.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Example: the first completed load of a URL fades in over 500 ms and is recorded.
                // When a row scrolls back and loads the same URL, contains finds it and the image
                // appears without animation. A null bitmap records nothing.
                boolean firstDisplay = !loadedUrls.contains(url);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(url);
                }
            }
        }
    }
    private class ViewHolder{
        TextView nameView;
        TextView packageView;
        ImageView imageView;
    }
}
