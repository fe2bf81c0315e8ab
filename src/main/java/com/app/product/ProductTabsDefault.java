/*
 * Shows a category's or brand's products in tabs, one tab per product group returned by the
 * server. onCreate reads the intent extras and stored login, reloads the static subscription
 * lists, links the tab strip to the pager and starts ProductsLoadTask. The task fetches the groups
 * on a worker thread into titles and groups. onPostExecute then either attaches a pager adapter
 * that builds one ProductsFragment per group or shows the error message. The public static lists
 * outlive this screen and are shared with other classes for as long as the process lives.
 */
package com.app.product;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.library.Dialog;
import com.app.library.HostUrl;
import com.google.android.material.tabs.TabLayout;
import com.happymilk.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The products of a category or brand, one tab per group, each a ProductsFragment.
 */
public class ProductTabsDefault extends AppCompatActivity {

    /** Product, package and start date of each subscription kept by LibFunction.addSubscriptionToLocal. */
    public static ArrayList<String> getPoductIDSubscription = new ArrayList<>();
    /**
     * Kept parallel with the product id list: index i of all three lists belongs to one stored
     * entry.
     */
    public static ArrayList<String> getProductPackageIdSubscription = new ArrayList<>();
    public static ArrayList<String> getProductDateSubscription = new ArrayList<>();
    /** The cart, read by ProductsFragment. */
    public static ArrayList<String> getCartProductId = new ArrayList<>();
    public static ArrayList<String> getCartProductPackageId = new ArrayList<>();
    public static ArrayList<String> getCartProductQuantity = new ArrayList<>();
    public static ArrayList<String> getSingleJSONSubscription = new ArrayList<>();

    SharedPreferences prefs;
    /**
     * Any value missing from the extras or login stays empty and is still placed into the request
     * URL.
     */
    String categoryId = "", categoryName = "", viewType = "", locationId = "", authKey = "";
    /**
     * Filled in pairs: titles.get(i) names the group whose products are in groups.get(i).
     */
    final ArrayList<String> titles = new ArrayList<>();
    final ArrayList<String> groups = new ArrayList<>();
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_tabs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categoryId = extras.getString("category_id", "");
            categoryName = extras.getString("category_name", "");
            viewType = extras.getString("view_type", "");
        }
        getSupportActionBar().setTitle(categoryName);
        try {
            JSONObject login = new JSONObject(prefs.getString("user-login", ""));
            // A missing location_id throws here and skips reading auth_key as well.
            locationId = login.getString("location_id");
            authKey = login.optString("auth_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every onCreate and clears the lists first, so they reflect the latest saved
        // subscriptions before any fragment reads them.
        readSubscriptions();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        new ProductsLoadTask().execute();
    }

    /**
     * Fills the subscription lists from what LibFunction.addSubscriptionToLocal stored.
     */
    void readSubscriptions() {
        getPoductIDSubscription.clear();
        getProductPackageIdSubscription.clear();
        getProductDateSubscription.clear();
        try {
            // With nothing stored, parsing the empty default fails and the three lists stay empty.
            JSONArray stored = new JSONArray(prefs.getString("dialog_product_detail_subscription", ""));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject entry = stored.getJSONObject(i);
                getPoductIDSubscription.add(entry.getString("product_id"));
                getProductPackageIdSubscription.add(entry.getString("product_package_id"));
                getProductDateSubscription.add(entry.getString("start_date"));
            }
        } catch (Exception e) {
            // nothing stored yet
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ProductsLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * Becomes 1 only after every group has been read. message keeps its default if the request
         * fails before meta is read.
         */
        int resultCode = 0;
        String message = "Some Error Occurred";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ProductTabsDefault.this);
            progressDialog.setMessage("Processing");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                HttpClient client = new DefaultHttpClient();
                // Values are joined into the query as they are: categoryId 7 with locationId 3
                // gives ...&id=7&location_id=3.
                String url = HostUrl.apiUrl3 + "products/get-products?view_type=" + viewType + "&id=" + categoryId
                        + "&location_id=" + locationId;
                HttpGet httpGet = new HttpGet(url);
                httpGet.setHeader("Auth-Key", authKey);
                httpGet.addHeader("Accept", "application/json");
                HttpResponse response = client.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
                JSONObject meta = json.getJSONObject("meta");
                // Read before the code check, so a failing response's own message is what the
                // error dialog shows.
                message = meta.getString("message");
                if (statusCode == 200 && meta.getInt("code") == 200) {
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        titles.add(data.getJSONObject(i).getString("group_name"));
                        // Each group's products are kept as JSON text and handed to its fragment
                        // in that form.
                        groups.add(data.getJSONObject(i).getJSONArray("products").toString());
                    }
                    resultCode = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed only if still showing, before either the tabs or the error dialog appear.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (resultCode == 1) {
                // With this behaviour only the visible tab's fragment is resumed; the others stop
                // at started.
                viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    @NonNull
                    @Override
                    public Fragment getItem(int position) {
                        // Each fragment gets its group's title, product text, tab position and the
                        // category name.
                        return ProductsFragment.newInstance(titles.get(position), groups.get(position), position, categoryName);
                    }

                    @Override
                    public int getCount() {
                        // The tab count equals the number of group titles read.
                        return titles.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return titles.get(position);
                    }
                });
            } else {
                // Uses the message from meta, or "Some Error Occurred" when none was read.
                Dialog.callDialog("Error", message, ProductTabsDefault.this);
            }
        }
    }
}
