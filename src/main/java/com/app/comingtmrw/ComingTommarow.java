/*
 * Shows the months of the year with tomorrow's month marked, then lists the customer's
 * subscriptions that deliver tomorrow. onCreate reads the customer id and key from the stored
 * login, fixes tomorrow's date and weekday name, builds the month row and starts
 * DeliveriesLoadTask. The task fetches every subscription on a worker thread and keeps those that
 * pass deliversTomorrow. onPostExecute then binds them to the ListView, showing the no-data text
 * when none remain. tomorrow and tomorrowName must be set before the task starts, since the filter
 * reads them.
 */
package com.app.comingtmrw;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.calander.CalendarAdapter;
import com.app.calander.CalendarDetails;
import com.app.calander.NewCalenderDetails;
import com.app.calander.RecyclerAdapter;
import com.app.library.HostUrl;
import com.happymilk.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * What comes tomorrow: the month row with tomorrow's month selected, above the subscriptions that
 * deliver tomorrow.
 */
public class ComingTommarow extends AppCompatActivity {

    SharedPreferences prefs;
    /**
     * Both stay empty when the stored login cannot be parsed or lacks customer_id, and the request
     * is then sent with those empty values.
     */
    String customerId = "", authKey = "";
    ArrayList<CalendarDetails> deliveries = new ArrayList<>();
    /**
     * tomorrow is yyyy-MM-dd, so plain string comparison orders it against start dates.
     * tomorrowName is the lower-case English weekday, such as "friday", used as a JSON key.
     */
    String tomorrow, tomorrowName;
    ListView listView;
    TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_tommarow);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        try {
            JSONObject login = new JSONObject(prefs.getString("user-login", ""));
            customerId = login.getString("customer_id");
            // optString yields an empty string when auth_key is absent. A missing customer_id
            // throws on the line above and skips this one.
            authKey = login.optString("auth_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // Adding one day rolls over month and year: from 31 December it lands on 1 January of the
        // next year, so January is the month selected below.
        calendar.add(Calendar.DATE, 1);
        // Locale.ENGLISH keeps Latin digits and English day names whatever the device language, so
        // the date comparison and the weekday key lookup stay stable.
        tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
        tomorrowName = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime()).toLowerCase();

        ArrayList<NewCalenderDetails> months = new ArrayList<>();
        // Month names come from the device's default locale, unlike the English weekday. The loop
        // takes only the first twelve entries of the returned array.
        String[] monthNames = new DateFormatSymbols().getMonths();
        for (int i = 0; i < 12; i++) {
            NewCalenderDetails month = new NewCalenderDetails();
            month.setMonthName(monthNames[i]);
            // Calendar.MONTH counts from 0 like i, so in March (value 2) only the third entry gets
            // 1.
            month.setIsSelected(i == calendar.get(Calendar.MONTH) ? 1 : 0);
            months.add(month);
        }
        RecyclerView monthRow = (RecyclerView) findViewById(R.id.month_rv);
        monthRow.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        monthRow.setAdapter(new RecyclerAdapter(this, months));

        listView = (ListView) findViewById(R.id.calendar_lv);
        noDataView = (TextView) findViewById(R.id.no_data);
        new DeliveriesLoadTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A subscription delivers tomorrow when it is not paused, has started by tomorrow and has a
     * quantity above 0 for tomorrow (its quantity for type "S", else tomorrow's day count).
     */
    boolean deliversTomorrow(JSONObject subscription) throws Exception {
        // Type "S" reads the quantity key. Any other type reads tomorrow's weekday key, so on a
        // Friday {"friday":"2"} counts as 2 and passes.
        String quantity = subscription.getString("subscriptions_type").equals("S")
                ? subscription.getString("quantity") : subscription.getString(tomorrowName);
        return subscription.getString("is_paused").equals("0")
                && subscription.getString("start_date").compareTo(tomorrow) <= 0
                && Integer.parseInt(quantity) > 0;
    }

    private class DeliveriesLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(HostUrl.apiUrl3 + "subscriptions/get-all-subscriptions-by-customer-id?customer_id=" + customerId);
                httpGet.setHeader("Auth-Key", authKey);
                HttpResponse response = client.execute(httpGet);
                JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
                // Both the HTTP status and meta.code must be 200; otherwise deliveries stays empty
                // and the no-data text shows.
                if (response.getStatusLine().getStatusCode() == 200 && json.getJSONObject("meta").getInt("code") == 200) {
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject subscription = data.getJSONObject(i);
                        // A missing key or a non-numeric quantity throws here and ends the whole
                        // loop, keeping only the entries already added.
                        if (deliversTomorrow(subscription)) {
                            CalendarDetails details = new CalendarDetails();
                            details.setCategory_name(subscription.getString("brand_name") + " " + subscription.getString("product_name"));
                            details.setProduct_package_name(subscription.getString("product_package_name"));
                            details.setCategory_image(subscription.getString("product_thumbs"));
                            deliveries.add(details);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            listView.setAdapter(new CalendarAdapter(ComingTommarow.this, R.layout.item_calendar, deliveries));
            noDataView.setVisibility(deliveries.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
