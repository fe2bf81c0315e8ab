/*
 * Lets the user pick a region and then one of its locations before the category screen opens.
 * onCreate styles the continue button from a JSON settings string kept in shared preferences, then
 * starts LoadRegionsTask. When that task finishes, each region choice clears the chosen location
 * and starts LoadLocationsTask, whose result fills the second spinner. The continue click requires
 * both ids, logs the choice to two analytics loggers, saves a profile JSON with placeholder
 * customer fields under "user-login" and opens the category screen. The tasks fill the shared name
 * and id lists on a background thread; the selection fields are written by spinner listeners on
 * the main thread.
 */
package com.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.SearchableSpinner.SearchableSpinner;
import com.app.category.CategoryActivity;
import com.app.library.CustomDrawable;
import com.app.library.Dialog;
import com.app.library.HostUrl;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.happymilk.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so both the continue button and the skip link are handled
 * by the single onClick switch below.
 */
public class GetLocationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each spinner gets its adapter only when its load task finishes: regions from
     * LoadRegionsTask, locations from LoadLocationsTask.
     */
    private SearchableSpinner regionSpinner, locationSpinner;
    boolean regionChanged;
    /**
     * Parallel lists: index i of regionNames is the label whose server id sits at index i of
     * regionIds, so entries must be appended to both together and in the same order.
     */
    ArrayList<String> regionNames, regionIds;
    /**
     * Parallel lists like the region pair; each label is "area, subarea" and is matched to its id
     * by position. Both are replaced with new empty lists on every region selection.
     */
    ArrayList<String> locationNames, locationIds;
    /**
     * Sent as the Auth-Key header on both requests and saved into the stored profile; onCreate
     * sets it to the empty string.
     */
    private String authKey;
    private Button continueButton;
    private View regionView, locationView;
    /**
     * The empty string means nothing is chosen yet; onClick will not continue while either id is
     * empty, and a region change resets locationId to it.
     */
    private String regionId = "", locationId = "";
    /**
     * Labels of the current selections, copied from the spinner items and saved with the ids.
     */
    private String regionName = "", locationName = "";
    SharedPreferences prefs;

    {
        // Instance initializer: runs each time an activity object is constructed, before any
        // lifecycle callback.
        ImageLoader.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_location);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Opens the private preferences file named by HostUrl.prefName; it supplies the settings
        // JSON below and receives the saved profile on continue.
        try {
            prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        authKey = "";
        final TextView regionTxt = (TextView) findViewById(R.id.region_text);
        TextView skiptologin = (TextView) findViewById(R.id.tv_skiptologin);
        skiptologin.setOnClickListener(GetLocationActivity.this);
        regionView = findViewById(R.id.region_view);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        regionNames = new ArrayList<>();
        regionIds = new ArrayList<>();
        locationNames = new ArrayList<>();
        locationIds = new ArrayList<>();

        final TextView locationTxt = (TextView) findViewById(R.id.location_text);
        locationView = findViewById(R.id.location_view);
        continueButton = (Button) findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this);
        try {
            // region spinner
            regionSpinner = (SearchableSpinner) findViewById(R.id.region_spn);
            regionSpinner.setTitle("Select Region");
            regionSpinner.setPositiveButton("OK");

            // location spinner
            locationSpinner = (SearchableSpinner) findViewById(R.id.location_spn);
            locationSpinner.setTitle("Select Location");
            locationSpinner.setPositiveButton("OK");

            regionNames = new ArrayList<>();
            regionIds = new ArrayList<>();
            locationNames = new ArrayList<>();
            locationIds = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The "local_url" preference holds a JSON object whose "app_dynamic_setting" array
            // lists name and value pairs; when the key is absent, the default empty string is not
            // valid JSON, so the constructor throws and the catch skips this block.
            String setting = prefs.getString("local_url", "");
            JSONObject settings = new JSONObject(setting);
            JSONArray dynamic_setting_ary = settings.getJSONArray("app_dynamic_setting");
            if (dynamic_setting_ary.length() > 0) {
                for (int m = 0; m < dynamic_setting_ary.length(); m++) {
                    JSONObject dynamic_setting = dynamic_setting_ary.getJSONObject(m);
                    String name = dynamic_setting.getString("name");
                    if (name.equalsIgnoreCase("logo_round")) {
                        dynamic_setting.getString("value");
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            String setting = prefs.getString("local_url", "");
            System.out.println("Setting URLLL    "+setting);
            JSONObject settings = new JSONObject(setting);
            JSONArray dynamic_setting_ary = settings.getJSONArray("app_dynamic_setting");
            if (dynamic_setting_ary.length() > 0) {
                // Names are matched case-insensitively and applied in array order, so a later
                // entry with the same name overrides an earlier one.
                for (int m = 0; m < dynamic_setting_ary.length(); m++) {
                    JSONObject dynamic_setting = dynamic_setting_ary.getJSONObject(m);
                    String name = dynamic_setting.getString("name");
                    if (name.equalsIgnoreCase("APP_SECONDARY_COLOR")) {
                        String bg = dynamic_setting.getString("value");
                        CustomDrawable.getDrawable(bg, 20, 20, 20, 20);
                    }
                    if (name.equalsIgnoreCase("APP_BTN_BG_COLOR")) {
                        String bg = dynamic_setting.getString("value");
                        Drawable drawable = CustomDrawable.getDrawable(bg, 20, 20, 20, 20);
                        // The built drawable replaces the layout's background on the continue
                        // button.
                        continueButton.setBackground(drawable);
                    }
                    if (name.equalsIgnoreCase("APP_BTN_TXT_COLOR")) {
                        String color = dynamic_setting.getString("value");
                        // Color.parseColor throws IllegalArgumentException for text it cannot
                        // read, such as an empty value; the generic catch below takes it, which
                        // also ends the loop, so later entries are not applied.
                        continueButton.setTextColor(Color.parseColor(color));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Started last so both spinners are already bound; the task's completion step sets the
        // adapter and listener on regionSpinner.
        new LoadRegionsTask().execute();

    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; only the continue button and the skip link are
        // registered with this listener.
        switch (v.getId()) {

            case R.id.btn_continue:

                System.out.println("getRegion id  " + regionId);
                System.out.println("getLocation id  " + locationId);

                // Region is checked before location, so when both are missing only the region
                // prompt appears; either prompt leaves the screen as it is and saves nothing.
                if (regionId.equals("")) {
                    Dialog.callDialog("Happy Milk", "Please select region", this);
                }else if (locationId.equals("")) {
                    Dialog.callDialog("Happy Milk", "Please select location", this);
                } else {
                    try {

                        final Bundle bundle = new Bundle();
                        // The same four values go to two analytics loggers; the outer try keeps
                        // any analytics failure from blocking the save and navigation below.
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

                        bundle.putString("region_id", regionId);
                        bundle.putString("location_id", locationId);
                        bundle.putString("region_name",regionName);
                        bundle.putString("location_name", locationName);
                        firebaseAnalytics.logEvent("Content_Views", bundle);

                        // Its own try contains a failure of the app-events logger here, after the
                        // Firebase call has already run.
                        try {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("region_id",  regionId);
                            bundle1.putString("location_id", locationId);
                            bundle1.putString("region_name", regionName);
                            bundle1.putString("location_name",locationName);
                            AppEventsLogger logger = AppEventsLogger.newLogger(this);
                            logger.logEvent("Content Views",bundle1);


                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Builds the profile stored under "user-login": the chosen region and
                        // location plus fixed customer fields.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("region_id", regionId);
                        jsonObject.put("location_id", locationId);

                        jsonObject.put("region_name",regionName);
                        jsonObject.put("location_name", locationName);
                        jsonObject.put("auth_key", authKey);
                        // Customer and wallet fields get the placeholder "0" and the phone number
                        // an empty string; put replaces the value of an existing key, so
                        // customer_phn_number is stored once.
                        jsonObject.put("wallet_amount", "0");
                        jsonObject.put("customer_id", "0");
                        jsonObject.put("customer_name", "0");
                        jsonObject.put("customer_address", "0");
                        jsonObject.put("customer_phn_number", "");
                        jsonObject.put("customer_phn_number", "");
                        // JSON keys are case-sensitive, so this is stored as a key separate from
                        // "wallet_amount" above.
                        jsonObject.put("Wallet_amount", "0");
                        jsonObject.put("user_id", "0");


                        System.out.println("Location Object  "+jsonObject);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("user-login", jsonObject.toString());
                        // commit writes synchronously, so the profile is on disk before the next
                        // activity starts.
                        editor.commit();
                        Intent intent = new Intent(GetLocationActivity.this,
                                CategoryActivity.class);
                        startActivity(intent);
                        // finish removes this screen from the back stack, so Back from the
                        // category screen does not return here.
                        finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.tv_skiptologin:
                // The skip link ignores any selection made here and saves nothing before it opens
                // the phone number screen with the two extras below.
                Intent intent = new Intent(GetLocationActivity.this,PhoneNumber.class);
                intent.putExtra("login-flow",true);
                intent.putExtra("navigate_from","location");
                startActivity(intent);
                finish();

                break;
        }

    }


    /**
     * Fetches all regions on a background thread into the region lists, then on the main thread
     * binds them to regionSpinner and links region selection to the location load.
     */
    private class LoadRegionsTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * Set to 1 after a 200 response whose regions were all read, otherwise 0; it is written in
         * doInBackground and read in onPostExecute, which AsyncTask runs after the background work
         * completes.
         */
        int regionsLoaded = 0;

        @Override
        protected Void doInBackground(Void... voids) {
            // GET METHOD
            try {
                // Create Apache HttpClient
                HttpClient httpclient = new DefaultHttpClient();
                // Requests the full region list; no query parameters are sent.
                String url = HostUrl.apiUrl3 + "locations/get-all-regions";
                // create http get request
                HttpGet httpGet = new HttpGet(url);
                // setHeader replaces any existing Auth-Key header; with the empty key from
                // onCreate, the header is sent with an empty value.
                httpGet.setHeader("Auth-Key", authKey);
                httpGet.addHeader("Accept", "application/json");
                httpGet.addHeader("Content-Type", "application/json");
                // make get request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpGet);
                // get response
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // read the response body
                String responseData = EntityUtils.toString(httpResponse.getEntity());
                System.out.println("responseData---->" + responseData);
                // The body is parsed before the status check, so a non-JSON body on any status
                // throws into the catch and leaves the flag at 0.
                JSONObject responseJson = new JSONObject(responseData);
                if (statusCode == 200) {
                    // Each element of "data" must have region_id and region_name; a missing key
                    // throws mid-loop, which leaves earlier entries in the lists but the flag at
                    // 0, so no adapter is set.
                    JSONArray regions = responseJson.getJSONArray("data");
                    for (int j = 0; j < regions.length(); j++) {
                        JSONObject region = regions.getJSONObject(j);
                        String id = region.getString("region_id");
                        String name = region.getString("region_name");
                        regionNames.add(name);
                        regionIds.add(id);
                    }
                    regionsLoaded = 1;
                } else {
                    // Error bodies are read for meta.message; if it is absent, getJSONObject
                    // throws and the catch still sets 0.
                    JSONObject meta = responseJson.getJSONObject("meta");
                    String message = meta.getString("message");
                    regionsLoaded = 0;
                }
            } catch (Exception e) {
                regionsLoaded = 0;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the main thread before doInBackground starts, and dismissed in
            // onPostExecute.
            progressDialog = new ProgressDialog(GetLocationActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Processing");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            // This later call wins, so Back cannot close the dialog while the request runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The check means a dialog that is already closed is not dismissed again.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (regionsLoaded == 1) {
                    // The adapter shows regionNames directly, so spinner position p is list index
                    // p; spinner_text draws the closed spinner and the platform layout draws the
                    // dropdown rows.
                    ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(GetLocationActivity.this, R.layout.spinner_text, regionNames);
                    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


                    regionSpinner.setAdapter(typeAdapter);
                    regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Maps the chosen label back to its id through the parallel lists,
                            // e.g. names ["North","South"] with ids ["7","9"]: picking "South"
                            // gives indexOf 1 and id "9". When two regions share a label, indexOf
                            // returns the first one's id.
                            regionId = regionIds.get(regionNames.indexOf(parent.getItemAtPosition(position).toString()));
                             regionName = parent.getItemAtPosition(position).toString();
                            System.out.println("Region Name On Selected   "+regionName);
                            if (position == 0) {
                                regionChanged = false;
                                ((TextView) view).setTextColor(Color.parseColor("#4e6470"));
                                regionView.setBackgroundColor(Color.parseColor("#cedbeb"));
                            } else {
                                regionChanged = false;
                                ((TextView) view).setTextColor(Color.parseColor("#4e6470"));
                                regionView.setBackgroundColor(Color.parseColor("#cedbeb"));
                            }


                                // Each region selection starts a fresh pair of location lists
                                // and drops the chosen location before reloading, so locations of
                                // the previous region are neither shown nor saved with the new one.
                                locationId = "";
                                locationName = "";
                                if (regionNames.size() == 1) {
                                    locationNames = new ArrayList<String>();
                                    locationIds = new ArrayList<String>();
                                    // LoadLocationsTask builds its URL from regionId, which is set
                                    // at the top of this handler, so it requests the region just
                                    // chosen.
                                    new LoadLocationsTask().execute();
                                } else {
                                    locationNames = new ArrayList<String>();
                                    locationIds = new ArrayList<String>();
                                    new LoadLocationsTask().execute();

                                }




                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Loads the locations of the current regionId into the location lists on a background thread,
     * then binds them to locationSpinner on the main thread.
     */
    private class LoadLocationsTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            // GET METHOD
            try {
                // Create Apache HttpClient
                HttpClient httpclient = new DefaultHttpClient();
                // regionId is appended as it is, without URL encoding.
                String url = HostUrl.apiUrl3 + "locations/get-all-locations-by-regionsid?id=" + regionId;
                // create http get request
                HttpGet httpGet = new HttpGet(url);

                httpGet.setHeader("Auth-Key", authKey);
                httpGet.addHeader("Accept", "application/json");
                httpGet.addHeader("Content-Type", "application/json");
                // make get request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpGet);
                // get response
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // read the response body
                String responseData = EntityUtils.toString(httpResponse.getEntity());

                System.out.println("responseData- get All Locationnnn   --->" + responseData);
                // Unlike the region task, this one parses the body only after a 200 status.
                if (statusCode == 200) {
                    JSONObject responseJson = new JSONObject(responseData);
                    JSONArray locations = responseJson.getJSONArray("data");
                    for (int j = 0; j < locations.length(); j++) {
                        JSONObject location = locations.getJSONObject(j);
                        String id = location.getString("location_id");
                        String area = location.getString("area");
                        String subarea = location.getString("subarea");

                        // Labels join area and subarea with a comma, e.g. area "Sector 5" and
                        // subarea "Block B" give "Sector 5, Block B"; location_id is stored at the
                        // same index.
                        locationNames.add(area + ", " + subarea);
                        locationIds.add(id);
                    }
                } else {
                    JSONObject responseJson = new JSONObject(responseData);
                    // Error bodies are read for a top-level "Message" key; a missing key throws
                    // into the catch below.
                    String message = responseJson.getString("Message");
                }
            } catch (Exception e) {
                // Any failure leaves the lists with whatever entries were added before it, and
                // onPostExecute still runs.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GetLocationActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Processing");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is set whatever the outcome, so a failed load shows an empty spinner and
            // locationId stays empty until a location is picked, which keeps onClick on its
            // location prompt.
            ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(GetLocationActivity.this, R.layout.spinner_text, locationNames);
            typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            locationSpinner.setAdapter(typeAdapter);
            locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Same label-to-id lookup as for regions, through locationNames and
                    // locationIds.
                    locationId = locationIds.get(locationNames.indexOf(parent.getItemAtPosition(position).toString()));
                     locationName= parent.getItemAtPosition(position).toString();
                    // Only the text colour differs for the first item; the line background is the
                    // same in both branches.
                    if (position == 0) {
                        ((TextView) view).setTextColor(Color.parseColor("#a9b7ca"));
                        locationView.setBackgroundColor(Color.parseColor("#cedbeb"));
                    } else {
                        ((TextView) view).setTextColor(Color.parseColor("#4e6470"));
                        locationView.setBackgroundColor(Color.parseColor("#cedbeb"));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

}
