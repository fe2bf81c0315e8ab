/*
 * Startup screen that holds routing until one settings request finishes. onCreate opens the
 * preferences and starts SettingsFetchTask, and the task's onPostExecute calls openNextScreen on
 * the main thread once the background work ends. The background step reads the stored login to
 * build the request body and may overwrite the "local_url" entry. Routing then reads only the
 * "is_launched_screen" flag and the "user-login" entry from the same preferences file, and the
 * launcher finishes itself after starting the chosen screen.
 */
package com.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.app.category.CategoryActivity;
import com.app.library.HostUrl;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The app's start. It first fetches the app settings that every screen reads from "local_url"
 * (CONTACT_US, whatsapp_chat_support, app_dynamic_setting...), then opens the intro on a first
 * launch, else the home when a login is stored, else the location screen.
 */
public class LauncherActivity extends Activity {

    /**
     * Opened in onCreate before the task starts; both the background fetch and openNextScreen read
     * it, so it must be set first.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(HostUrl.prefName, MODE_PRIVATE);
        new SettingsFetchTask().execute();
    }

    private void openNextScreen() {
        Class<?> next;
        // The flag defaults to false, so a fresh install always gets the intro; the stored login
        // is consulted only once the intro flag is set.
        if (!prefs.getBoolean("is_launched_screen", false)) {
            next = Intro_slider_Activity.class;
        } else if (!prefs.getString("user-login", "").isEmpty()) {
            next = CategoryActivity.class;
        } else {
            next = GetLocationActivity.class;
        }
        startActivity(new Intent(this, next));
        // finish keeps the launcher out of the back stack, so Back from the next screen does not
        // rerun the settings fetch.
        finish();
    }

    /**
     * Posts the same body as the referral screen's settings fetch. Only an HTTP 200 with meta.code
     * 200 stores the "data" object under "local_url"; any other outcome keeps what was stored.
     */
    private class SettingsFetchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String customerId = "", phone = "";
                // A stored login that is not valid JSON throws here and skips the whole request,
                // with the same outcome as a network failure.
                String loginString = prefs.getString("user-login", "");
                if (!loginString.isEmpty()) {
                    JSONObject login = new JSONObject(loginString);
                    customerId = login.optString("customer_id");
                    phone = login.optString("customer_phn_number");
                }
                JSONObject json = new JSONObject();
                json.put("customer_id", customerId);
                json.put("device_version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                json.put("device_type", "android");
                json.put("phone", phone);
                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(HostUrl.apiUrl3 + "settings/get-setting");
                request.setEntity(new StringEntity(json.toString()));
                request.setHeader("apikey", "");
                request.addHeader("Accept", "application/json");
                request.addHeader("Content-Type", "application/json");
                HttpResponse response = client.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();
                JSONObject mainObject = new JSONObject(EntityUtils.toString(response.getEntity()));
                if (statusCode == 200 && mainObject.getJSONObject("meta").getInt("code") == 200) {
                    // commit writes synchronously, so the settings are stored before onPostExecute
                    // routes to a screen that reads them.
                    prefs.edit().putString("local_url", mainObject.getJSONObject("data").toString()).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // routes whatever the outcome of the fetch
            openNextScreen();
        }
    }
}
