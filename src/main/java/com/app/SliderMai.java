/*
 * Runs a four-page intro in which a ViewPager inflates each page layout on demand and a row of
 * bullet dots marks the current page. The page-change listener relabels the next button to start
 * and hides skip on the last page. Advancing past the last page, or skipping, records
 * is_launched_screen in shared preferences and replaces this screen with GetLocationActivity.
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

public class SliderMai extends AppCompatActivity {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private int[] layouts;
    private Button skipButton, nextButton;
    private MyViewPagerAdapter adapter;
    SharedPreferences prefs;
    /**
     * Called both for swipes and for setCurrentItem from the next button, so the dots and button
     * state follow either kind of move.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            // With four layouts, the last page index is 3.
            if (position == layouts.length - 1) {
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slider_mai);
        prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (Button) findViewById(R.id.btn_skip);
        nextButton = (Button) findViewById(R.id.btn_next);

        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.layout_intro_slider,
                R.layout.layout_intro_slider2,
                R.layout.layout_intro_slider3,
                R.layout.layout_intro_slider4};

        // initializing view pager
        adapter = new MyViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Called by hand because onPageSelected does not fire for the initial page.
        updateDots(0);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishIntro();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checking for last page
                // if last page the location screen will be launched
                int current = getNextPosition(1);
                // From page 3 of 4, current is 4, which equals layouts.length, so the intro ends
                // instead of paging.
                if (current < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    finishIntro();
                }
            }
        });
    }

    /**
     * commit writes the flag before the next activity starts, and finish removes the intro from
     * the back stack so Back does not return to it.
     */
    private void finishIntro() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_launched_screen", true);
        editor.commit();
        startActivity(new Intent(SliderMai.this, GetLocationActivity.class));
        finish();
    }


    private int getNextPosition(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Rebuilds every dot on each call. Both colour arrays are indexed by page, so each needs at
     * least as many entries as layouts. For example, on page 2 all dots take colorsInactive[2],
     * then dot 2 takes colorsActive[2].
     */
    private void updateDots(int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // &#8226; is the HTML entity for a bullet character.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * View pager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With attachToRoot false, the explicit addView below puts the page in the pager's
            // container, and it stays there until destroyItem removes it.
            View view = inflater.inflate(layouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches a view to its key.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
