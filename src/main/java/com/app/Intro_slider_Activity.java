/*
 * Shows a four-page intro carousel with a row of dot indicators, then moves on to the region and
 * location picker. MyViewPagerAdapter inflates one layout per page from the layouts array, and the
 * page change listener redraws the dots and changes the buttons on the last page. Skip, and Next
 * on the last page, both go through openLocationScreen, which records that the intro has run
 * before leaving.
 */
package com.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.library.HostUrl;
import com.happymilk.R;

public class Intro_slider_Activity extends AppCompatActivity {
    private ViewPager viewPager;
    private MyViewPagerAdapter adapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private Button skipButton, nextButton;
    /**
     * Page layouts in display order; the array's length sets the page count, the number of dots
     * and the index of the last page.
     */
    private int[] layouts;

    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intro_slider_);
        prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (Button) findViewById(R.id.btn_skip);
        nextButton = (Button) findViewById(R.id.btn_next);

        layouts = new int[]{
                R.layout.layout_intro_slider,
                R.layout.layout_intro_slider2,
                R.layout.layout_intro_slider3,
                R.layout.layout_intro_slider4};

        adapter = new MyViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Draws the dots for the first page, since the listener only fires on later page changes.
        updateDots(0);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocationScreen();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index of the page after the current one, e.g. on the last page, index 3, this
                // gives 4, which equals layouts.length, so Next opens the location screen.
                int current = offsetFromCurrentItem(1);
                if (current < layouts.length) {
                    viewPager.setCurrentItem(current);
                } else {
                    openLocationScreen();
                }
            }
        });
    }
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            // On the last page Next shows the start label and Skip is hidden; other pages restore
            // both.
            if (position == layouts.length - 1) {
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    private void openLocationScreen() {
        SharedPreferences.Editor editor;
        editor = prefs.edit();
        // commit writes the flag synchronously before the next activity starts; finish keeps this
        // screen off the back stack.
        editor.putBoolean("is_launched_screen", true);
        editor.commit();
        startActivity(new Intent(Intro_slider_Activity.this, GetLocationActivity.class));
        finish();
    }

    private int offsetFromCurrentItem(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    private void updateDots(int position) {
        dots = new TextView[layouts.length];
        // Both colour arrays are indexed by page position, so each must hold at least
        // layouts.length entries; the inactive and active colours change with the page.
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
        // The dots are rebuilt from scratch on every call, not recoloured.
        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[position]);
            dotsLayout.addView(dots[i]);
        }
        // The guard skips highlighting when there are no pages; otherwise the current page's dot
        // gets the active colour.
        if (dots.length > 0)
            dots[position].setTextColor(colorsActive[position]);
    }

    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page view is inflated fresh and added to the container, and destroyItem removes
            // it again; isViewFromObject works because the view itself is the key object.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
