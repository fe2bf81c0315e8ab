/*
 * Binds category or brand entries into list or grid rows, each with a name, a "Starting from"
 * price line, an image and a framed border. For each item, getView picks the row layout from the
 * item's view string and reuses recycled rows through a tag-held ViewHolder. It then formats the
 * price and chooses the name and image fields by view_type. Finally it draws the frame's border in
 * the APP_SECONDARY_COLOR colour read from the local_url JSON in shared preferences. Images go
 * through the shared loader, with a listener that fades a URL in only on its first completed load.
 */
package com.app.category;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.library.HostUrl;
import com.happymilk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class CategoryAdapter extends ArrayAdapter<CategoryDetails> {
    private ArrayList<CategoryDetails> items;
    public ViewHolder holder =null;
    private Context context;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;
    private SharedPreferences preferences;
    ImageFadeListener fadeListener;


    public CategoryAdapter(Context context, int textViewResourceId, ArrayList<CategoryDetails> items) {
        super(context, textViewResourceId, items);
        // Rows come from the caller's list itself, which add() appends to through super.
        this.items = items;
        this.context = context;

        // Read once here and used by every getView call to look up the border colour.
        preferences = context.getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        // The placeholder, empty-URL and failure images are all the default category picture.
        // ImageScaleType.EXACTLY scales the decoded image down to the target view size, and
        // resetViewBeforeLoading clears a recycled row's old image first.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.default_category).showStubImage(R.mipmap.default_category).showImageForEmptyUri
                        (R.mipmap.default_category).cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        fadeListener = new ImageFadeListener();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder holder;
        // The item is read before inflation because its view string decides which layout a new row
        // gets.
        final CategoryDetails item = items.get(position);

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A layout is chosen only when no recycled row exists; a recycled row keeps the layout
            // it was inflated with. "grid view" must match exactly, while any string containing
            // "list view" takes the list layout.
            if (item.getView().equals("grid view")){
                v = vi.inflate(R.layout.item_category, null);

            } else if (item.getView().contains("list view")){
                v = vi.inflate(R.layout.item_category_list_view, null);

            }
            holder = new ViewHolder();
            holder.nameView = (TextView) v.findViewById(R.id.name);
            holder.priceView = (TextView) v.findViewById(R.id.price);
            holder.imageView = (ImageView) v.findViewById(R.id.imageView);
            holder.frameLayout = (FrameLayout) v.findViewById(R.id.frame_ll);
            v.setTag(holder);
        }
        else {
            holder=(ViewHolder)v.getTag();
        }

        // The price arrives as text, and the literal string "null" is shown as a price of zero.
        if(item.getPrice().equals("null")){
            holder.priceView.setText(Html.fromHtml("<font color='#767676'>Starting from :  </font><font color='#4b4a4a'> "+context.getResources().getString(R.string.rupees)+" 0</font>"));
        }else{
            // Splits on a literal dot. Examples: "12" has no second part, so parts[1] throws after
            // firstcutval is already "12", lastcutval stays "0", and the result is "12". "12.00"
            // also prints "12". "12.5" prints "12.5". "12.345" is cut to "12.34" without rounding.
            String priceString = String.valueOf(item.getPrice());
            String lastcutval ="0",firstcutval ="0";
            try{
                String[] parts = priceString.split(Pattern.quote("."));
                firstcutval = parts[0];
                lastcutval = parts[1];
            }catch (Exception ew){}
            // parseInt throws on a fractional part that is not all digits, and the empty catch
            // then leaves the price view as it was.
            try {
                int lastcutvalInt = Integer.parseInt(lastcutval);
                if(lastcutvalInt>0) {
                    // show at most two decimal digits
                    String decimals = lastcutval.length() > 2 ? lastcutval.substring(0,2) : lastcutval;
                    holder.priceView.setText(Html.fromHtml("<font color='#767676'>Starting from :  </font><font color='#4b4a4a'> " + context.getResources().getString(R.string.rupees) + " " + firstcutval + "." + decimals + "</font>"));
                }else{
                    holder.priceView.setText(Html.fromHtml("<font color='#767676'>Starting from :  </font><font color='#4b4a4a'> " + context.getResources().getString(R.string.rupees) + " " + firstcutval + "</font>"));

                }
            }catch (Exception ex){}
        }

        // view_type selects which name and image fields fill the row. A value other than "brand"
        // or "category" sets neither, so the row keeps what it last showed.
        if (item.getView_type().equals("brand")) {
            holder.nameView.setText(item.getBrand_name());
            ImageViewAware imageAware = new ImageViewAware(holder.imageView, false);
            imageLoader.displayImage(item.getBrand_thumbnail(), imageAware, displayOptions, fadeListener);

        } else if (item.getView_type().equals("category")) {
            holder.nameView.setText(item.getProduct_category_name());
            // Category images pass true, so the loader reads the view's measured size; brand
            // images pass false and use the layout parameters instead.
            ImageViewAware imageAware = new ImageViewAware(holder.imageView, true);
            imageLoader.displayImage(item.getProduct_category_image(), imageAware, displayOptions, fadeListener);
        }

        // Builds the frame's border as a transparent rounded rectangle with a stroke width of 10
        // in the configured colour. Any failure is caught and leaves the frame's current
        // background in place: an empty or non-JSON local_url, a missing app_dynamic_setting
        // array, or a colour string that Color.parseColor rejects.
        try {
            String localUrl = preferences.getString("local_url","");
            System.out.println("Setting URLLL    "+localUrl);
            JSONObject jsonObject = new JSONObject(localUrl);
            JSONArray jsonArray = jsonObject.getJSONArray("app_dynamic_setting");
            String value ="";
            if(jsonArray.length()>0){
                for (int j=0;j<jsonArray.length();j++){
                    JSONObject jObject = jsonArray.getJSONObject(j);
                    // Names are matched ignoring case. Every matching entry rebuilds the border,
                    // so the last match wins.
                    if(jObject.getString("name").equalsIgnoreCase("APP_SECONDARY_COLOR")){
                        value = jObject.getString("value");

                        Drawable background = new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.TRANSPARENT)
                                .bottomLeftRadius(11)
                                .bottomRightRadius(11)
                                .topLeftRadius(11)
                                .topRightRadius(11)
                                .strokeWidth(10)
                                .strokeColor(Color.parseColor(value))
                                .build();
                        holder.frameLayout.setBackground(background);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return v;
    }

    @Override
    public void add(CategoryDetails object) {
        super.add(object);
    }



    private static class ImageFadeListener extends SimpleImageLoadingListener {

        /**
         * Static, so all instances share one record of URLs whose load has completed. This record
         * is separate from the calendar adapter's, because each adapter declares its own nested
         * listener class.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only the first completed load of a URL fades in over 500 ms. Later loads of the
                // same URL, such as when a row scrolls back into view, appear at once.
                boolean firstDisplay = !loadedUrls.contains(url);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(url);
                }
            }
        }
    }
    /**
     * Holds the child views, looked up once per inflated row and kept as that row's tag.
     */
    private class ViewHolder{
        TextView nameView;
        TextView priceView;
        ImageView imageView;
        FrameLayout frameLayout;
    }
}
