package com.app.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.WebviewActivity;
import com.app.product.ProductTabsDefault;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.happymilk.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Feeds banner slides to a ViewPager, one image page per SliderDetails entry. instantiateItem
 * inflates a page, loads its picture through the shared image loader, attaches a click handler and
 * adds the page to the container. destroyItem removes the page again, and the page view itself is
 * the key object that isViewFromObject matches. A tap logs the banner to Firebase Analytics and
 * Mixpanel, then opens either a web view for a banner URL or a product listing for a category or
 * brand target. No pager state is saved or restored.
 */
public class SlidingImageAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    ArrayList<SliderDetails> sliders;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;

    public SlidingImageAdapter(Context context, ArrayList<Integer> imageIds, ArrayList<SliderDetails> sliders) {
        this.context = context;
        this.sliders = sliders;
        inflater = LayoutInflater.from(context);


        // Decoding options handed to the loader below: a sample size of 3 asks for a
        // reduced-resolution decode, which lowers the memory each slide takes.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize= 3;
        options.inScaled= true;

        // Defining DisplayImageOptions for Caching UIL
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .decodingOptions(options)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the page view itself as the key object.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(com.facebook.R.id.image);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Final so that the click handler below can read this slide when the page is tapped.
        final SliderDetails sliderDetails = sliders.get(position);

        ImageViewAware imageAware = new ImageViewAware(imageView, false);
        imageLoader.displayImage(sliderDetails.getImage_url(),imageAware, displayOptions);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Each analytics call sits in its own try block, so a failure in Firebase or
                // Mixpanel logging is only printed and the tap still navigates.
                try {
                    Bundle bundle = new Bundle();

                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    bundle.putString("category_id", sliderDetails.getNavigation_object_id());
                    bundle.putString("category_name", sliderDetails.getDisplay_category_name());
                    bundle.putString("navigation_type", sliderDetails.getNavigation_type());

                    firebaseAnalytics.logEvent("Banners_Click",bundle);

                }catch (Exception e){
                    e.printStackTrace();
                }

                /* Mixpanel for banner Creative*/
                try {
                    MixpanelAPI mixpanel =  MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");
                    JSONObject bannerCreative = new JSONObject();
                    // The navigation_object_id value is sent under the key banner_id.
                    bannerCreative.put("banner_id", sliderDetails.getNavigation_object_id());
                    bannerCreative.put("type", sliderDetails.getNavigation_type());
                    mixpanel.track("Banner Creative", bannerCreative);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // A banner URL takes priority over navigation when it is non-null, non-empty and
                // not the text "null" in any letter case. Example: "NULL" falls through to the
                // navigation checks.
                if (sliderDetails.getBanner_url()!=null && !sliderDetails.getBanner_url().isEmpty() && !sliderDetails.getBanner_url().equalsIgnoreCase("null")){
                    Intent i = new Intent(context, WebviewActivity.class);
                    i.putExtra("screen", "Banner");
                    i.putExtra("data", sliderDetails.getBanner_url());
                    context.startActivity(i);
                }else if(sliderDetails.getNavigation_type().equals("Category")){
                    System.out.println("On Category");
                    Intent intent = new Intent(context, ProductTabsDefault.class);
                    intent.putExtra("category_id", sliderDetails.getNavigation_object_id());
                    intent.putExtra("category_name", sliderDetails.getDisplay_category_name());
                    intent.putExtra("view_type", "Category");
                    context.startActivity(intent);
                }else {
                    System.out.println("else  On Category");
                    // Every other type opens the same screen in brand mode, also passing the
                    // target id as navigation_object_id and screen_product as true.
                    Intent intent = new Intent(context, ProductTabsDefault.class);
                    intent.putExtra("category_id", sliderDetails.getNavigation_object_id());
                    intent.putExtra("category_name", sliderDetails.getDisplay_category_name());
                    intent.putExtra("navigation_object_id", sliderDetails.getNavigation_object_id());
                    intent.putExtra("screen_product", true);
                    intent.putExtra("view_type", "brand");
                    context.startActivity(intent);
                }
            }
        });

        // The page is added at index 0. The view returned is the object that the ViewPager later
        // hands to destroyItem and isViewFromObject.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null here, with restoreState doing nothing, means the adapter keeps no state
     * across recreation, and pages are rebuilt from sliders.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
