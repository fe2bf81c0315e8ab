/*
 * Shows the customer's returnable bottle balances from the cached login JSON in shared
 * preferences, and tints the app bar with a colour from a cached settings JSON. onCreate builds a
 * ReverseLogisticsDetails for each entry of the "bottles" array and fills the list that the
 * ReverseLogisticsAdapter reads. After that it applies the settings, then either refreshes the
 * list or reveals the empty-state view.
 */
package com.app.ReverseLogistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.library.HostUrl;
import com.google.android.material.appbar.AppBarLayout;
import com.happymilk.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.defaults.drawabletoolbox.DrawableBuilder;

/**
 * Screen that lists each bottle product with its balance, with an up button that closes it.
 */
public class ReverseLogisticsActivity extends AppCompatActivity {
    ReverseLogisticsAdapter adapter;
    private AppBarLayout appBar;

    TextView noDataView;
    ListView listView;
    SharedPreferences prefs;
    /**
     * The same list instance is handed to the adapter, so adding to it here is what the ListView
     * shows.
     */
    ArrayList<ReverseLogisticsDetails> reverseLogisticsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reverse_logistics);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // If this fails, prefs stays null and the later getString throws inside the outer try,
        // leaving the screen without rows or an empty-state message.
        try {
            prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView = (ListView) findViewById(R.id.reverse_logistic_lv);
        reverseLogisticsList = new ArrayList<>();
        adapter = new ReverseLogisticsAdapter(this, R.layout.list_item_reverselogistics, reverseLogisticsList);
        listView.setAdapter(adapter);
        noDataView = (TextView) findViewById(R.id.no_data);
        try {
            // With no stored login the default "" is not valid JSON and throws, so the whole load
            // is skipped.
            JSONObject login = new JSONObject(prefs.getString("user-login", ""));
            // getString throws when the key is missing, so the list loads only if the login holds
            // both of these keys.
            login.getString("customer_id");
            login.getString("auth_key");
            JSONArray bottles = login.getJSONArray("bottles");
            System.out.println("Bottole Array  " + bottles);
            // Every listed field is required: one missing key in any bottle aborts the loop, and
            // bottles added before it stay in the list but the notify and empty checks below are
            // skipped.
            for (int i = 0; i < bottles.length(); i++) {
                JSONObject product = bottles.getJSONObject(i);
                final ReverseLogisticsDetails details = new ReverseLogisticsDetails();
                details.setProduct_package_id(product.getString("product_package_id"));
                details.setBrand_name(product.getString("brand_name"));
                details.setProduct_name(product.getString("product_name"));
                details.setProduct_package_name(product.getString("product_package_name"));
                details.setTotal_debits(product.getString("total_debits"));
                details.setTotal_credits(product.getString("total_credits"));
                details.setBalance(product.getString("balance"));
                details.setProduct_package_image(product.getString("product_package_image"));
                // onCreate runs on the UI thread, where runOnUiThread runs the action at once, so
                // each item is in the list before the size check below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reverseLogisticsList.add(details);
                    }
                });
            }
            // This has its own try, so bad or missing settings never stop the bottle list from
            // showing.
            try {
                String localUrl = prefs.getString("local_url", "");
                System.out.println("Setting URLLL    " + localUrl);
                JSONArray settingArray = new JSONObject(localUrl).getJSONArray("app_dynamic_setting");
                if (settingArray.length() > 0) {
                    for (int i = 0; i < settingArray.length(); i++) {
                        JSONObject setting = settingArray.getJSONObject(i);
                        String settingName = setting.getString("name");
                        // Names are matched ignoring case, so "app_primary_color" also matches.
                        if (settingName.equalsIgnoreCase("APP_SECONDARY_COLOR")) {
                            String value = setting.getString("value");
                            new DrawableBuilder().rectangle().solidColor(Color.parseColor(value)).bottomLeftRadius(4).bottomRightRadius(4).topLeftRadius(4).topRightRadius(4).build();
                        }
                        if (settingName.equalsIgnoreCase("APP_PRIMARY_COLOR")) {
                            String value = setting.getString("value");
                            // Color.parseColor takes forms such as "#1E88E5" and throws on
                            // anything else, which the catch below absorbs, leaving the default
                            // colours.
                            appBar.setBackgroundColor(Color.parseColor(value));
                            toolbar.setBackgroundColor(Color.parseColor(value));
                        }
                        if (settingName.equalsIgnoreCase("logo_round")) {
                            setting.getString("value");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty "bottles" array shows the no-data view, while a non-empty one refreshes the
            // adapter so the rows appear.
            if (reverseLogisticsList.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
