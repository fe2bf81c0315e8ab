/*
 * Home screen controller. onCreate builds the views, reads the stored login through showHeader and
 * starts HomeLoadTask, which fetches the location's banners and tiles and binds them to the pager
 * and list on success. A static reference to the started instance lets other screens call
 * updateDataNavigation to refresh the header after the stored login changes. Each refresh also
 * rebuilds the options menu, so the login item tracks guest state. Tile taps open the product
 * screen with extras that differ for brand and category tiles.
 */
package com.app.category;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.app.PhoneNumber;
import com.app.ReferCustomerActivity;
import com.app.ReverseLogistics.ReverseLogisticsActivity;
import com.app.extra.MilkMan;
import com.app.extra.PreferenceActivity;
import com.app.library.Dialog;
import com.app.library.HostUrl;
import com.app.library.ThemeCOLORS;
import com.app.notification.NotificationActivity;
import com.app.ordershistroy.OrderHistroy;
import com.app.product.ProductTabsDefault;
import com.app.subscription.Subscription;
import com.app.wallet.Wallet;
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
 * The home screen: the banner pager and the brand and category tiles of the stored location, and
 * the menu that opens the other screens.
 */
public class CategoryActivity extends AppCompatActivity {

    /** The home screen that is showing, if any. */
    private static CategoryActivity showing;

    SharedPreferences prefs;
    /**
     * Defaults used until showHeader reads the login; customerId "0" marks a guest, so with no
     * stored login the menu offers sign-in.
     */
    String locationId = "", authKey = "", customerId = "0";
    ArrayList<SliderDetails> sliders;
    ArrayList<CategoryDetails> tiles;
    ViewPager bannerPager;
    ListView tilesList;
    TextView headerText;

    /**
     * Refreshes the header of the home screen that is showing from the stored login.
     */
    public static void updateDataNavigation() {
        // Null when no home screen is between onStart and onStop, in which case the call does
        // nothing; the next onStart reads the login anyway.
        if (showing != null) {
            showing.showHeader();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is discarded, so only what its constructor does to this activity matters,
        // and it runs before the layout is inflated.
        new ThemeCOLORS(this);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        headerText = (TextView) findViewById(R.id.header_text);
        bannerPager = (ViewPager) findViewById(R.id.banner_pager);
        tilesList = (ListView) findViewById(R.id.category_lv);
        sliders = new ArrayList<>();
        tiles = new ArrayList<>();
        // Must run before HomeLoadTask starts, because the request takes locationId and authKey
        // from the fields it sets.
        showHeader();
        tilesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes tiles directly because the list adapter is built from this same
                // list in onPostExecute.
                CategoryDetails tile = tiles.get(position);
                Intent intent = new Intent(CategoryActivity.this, ProductTabsDefault.class);
                intent.putExtra("category_id", tile.getCategory_id());
                // Brand tiles carry brand_id in category_id (see the load loop), so that id goes
                // out twice, as category_id and navigation_object_id, with screen_product set.
                if (tile.getView_type().equals("brand")) {
                    intent.putExtra("category_name", tile.getBrand_name());
                    intent.putExtra("navigation_object_id", tile.getCategory_id());
                    intent.putExtra("screen_product", true);
                    intent.putExtra("view_type", "brand");
                } else {
                    intent.putExtra("category_name", tile.getProduct_category_name());
                    intent.putExtra("view_type", "Category");
                }
                startActivity(intent);
            }
        });
        new HomeLoadTask().execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and clearing in onStop means updateDataNavigation reaches only a
        // visible home; the extra showHeader picks up a login saved while another screen was on
        // top.
        showing = this;
        showHeader();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked so that an older instance stopping late does not unregister a newer home that
        // has already started.
        if (showing == this) {
            showing = null;
        }
    }

    /**
     * Shows the stored customer's name and location; the guest record shows only the location.
     */
    void showHeader() {
        try {
            JSONObject login = new JSONObject(prefs.getString("user-login", ""));
            // getString throws when location_id is missing, which skips the header text and leaves
            // locationId, authKey and customerId as they were; the optString calls below fall back
            // to "" or "0".
            locationId = login.getString("location_id");
            authKey = login.optString("auth_key");
            customerId = login.optString("customer_id", "0");
            // Example: a login with customer_id "0" and location_name "Sector 5" shows "Guest,
            // Sector 5"; a missing customer_id also defaults to "0".
            String name = customerId.equals("0") ? "Guest" : login.optString("customer_name");
            headerText.setText(name + ", " + login.optString("location_name"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes onCreateOptionsMenu run again so the login item's visibility follows the
        // customerId just read.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        // Visible only for a guest (customerId "0"); a signed-in customer never sees the sign-in
        // entry.
        menu.findItem(R.id.menu_login).setVisible(customerId.equals("0"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen = null;
        int id = item.getItemId();
        if (id == R.id.menu_profile) {
            screen = MilkMan.class;
        } else if (id == R.id.menu_subscriptions) {
            screen = Subscription.class;
        } else if (id == R.id.menu_orders) {
            screen = OrderHistroy.class;
        } else if (id == R.id.menu_wallet) {
            screen = Wallet.class;
        } else if (id == R.id.menu_notifications) {
            screen = NotificationActivity.class;
        } else if (id == R.id.menu_preferences) {
            screen = PreferenceActivity.class;
        } else if (id == R.id.menu_refer) {
            screen = ReferCustomerActivity.class;
        } else if (id == R.id.menu_bottles) {
            screen = ReverseLogisticsActivity.class;
        } else if (id == R.id.menu_login) {
            screen = PhoneNumber.class;
        }
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(this, screen);
        // Sign-in from home is marked with navigate_from "home", so an unknown number goes on to
        // registration rather than back to the location screen.
        if (screen == PhoneNumber.class) {
            intent.putExtra("login-flow", true);
            intent.putExtra("navigate_from", "home");
        }
        startActivity(intent);
        return true;
    }

    /**
     * Loads the banners and tiles of the stored location.
     */
    private class HomeLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * Set to 1 only after the whole reply has parsed; any exception, including a missing field
         * in one banner or tile, leaves it 0 and shows the error dialog.
         */
        int resultCode = 0;
        String message = "Some Error Occurred";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CategoryActivity.this);
            progressDialog.setMessage("Processing");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(HostUrl.apiUrl3 + "home/get-home?location_id=" + locationId);
                httpGet.setHeader("Auth-Key", authKey);
                httpGet.addHeader("Accept", "application/json");
                HttpResponse response = client.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
                // meta is read before the status check, so a non-200 reply without a JSON meta
                // object throws and the default message is shown.
                JSONObject meta = json.getJSONObject("meta");
                message = meta.getString("message");
                if (statusCode == 200 && meta.getInt("code") == 200) {
                    JSONObject data = json.getJSONObject("data");
                    JSONArray banners = data.getJSONArray("banners");
                    for (int i = 0; i < banners.length(); i++) {
                        JSONObject b = banners.getJSONObject(i);
                        SliderDetails slider = new SliderDetails();
                        slider.setBanner_id(b.getString("banner_id"));
                        slider.setImage_url(b.getString("image_url"));
                        slider.setNavigation_type(b.getString("navigation_type"));
                        slider.setNavigation_object_id(b.getString("navigation_object_id"));
                        slider.setDisplay_category_name(b.getString("display_category_name"));
                        // isNull maps a missing or JSON-null banner_url to a Java null, so callers
                        // can test for a link with a plain null check.
                        slider.setBanner_url(b.isNull("banner_url") ? null : b.getString("banner_url"));
                        sliders.add(slider);
                    }
                    JSONArray tileArray = data.getJSONArray("tiles");
                    for (int i = 0; i < tileArray.length(); i++) {
                        JSONObject t = tileArray.getJSONObject(i);
                        CategoryDetails tile = new CategoryDetails();
                        tile.setView(t.getString("view"));
                        tile.setView_type(t.getString("view_type"));
                        tile.setPrice(t.getString("price"));
                        // view_type decides which id and names are read: "brand" tiles fill
                        // category_id from brand_id and all others from product_category_id, so
                        // the click handler must branch the same way.
                        if (t.getString("view_type").equals("brand")) {
                            tile.setCategory_id(t.getString("brand_id"));
                            tile.setBrand_name(t.getString("brand_name"));
                            tile.setBrand_thumbnail(t.getString("brand_thumbnail"));
                        } else {
                            tile.setCategory_id(t.getString("product_category_id"));
                            tile.setProduct_category_name(t.getString("product_category_name"));
                            tile.setProduct_category_image(t.getString("product_category_image"));
                        }
                        tiles.add(tile);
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
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Adapters are set only on success; on failure the pager and list stay without an
            // adapter and only the dialog appears.
            if (resultCode == 1) {
                bannerPager.setAdapter(new SlidingImageAdapter(CategoryActivity.this, new ArrayList<Integer>(), sliders));
                tilesList.setAdapter(new CategoryAdapter(CategoryActivity.this, R.layout.item_category, tiles));
            } else {
                Dialog.callDialog("Error", message, CategoryActivity.this);
            }
        }
    }
}
