/*
 * Lets a logged-in customer request a cash collection for an amount passed in by the launching
 * screen. onCreate reads the stored login JSON, shows tomorrow as the default date, starts
 * TimeSlotsTask to fill the time spinner, wires the buttons and applies colors from stored app
 * settings. Pressing the request button copies the date and time text into fields, and
 * SendMailTask then posts them with the customer id, email and amount. On success the user goes
 * back to CategoryActivity with the task cleared; on failure a dialog shows the server's message
 * or a generic one. Both tasks rely on prefs, which onCreate sets before it starts either task.
 */
package com.app.extra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.category.CategoryActivity;
import com.app.library.Dialog;
import com.app.library.HostUrl;
import com.google.android.material.appbar.AppBarLayout;
import com.happymilk.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class CashCollection extends AppCompatActivity {
    Spinner timeSlotSpinner;
    /**
     * Filled off the UI thread by TimeSlotsTask and then handed to the spinner's adapter on the UI
     * thread; it starts empty, so the spinner has no choices until that task succeeds.
     */
    List<String> timeSlots;
    private Button contactUsButton;
    /**
     * Default to empty strings so a missing login record or missing intent extra still yields a
     * request body, with blank values, instead of nulls.
     */
    String customerId = "", authKey = "", amount = "", email = "", date = "", time = "";
    SharedPreferences prefs;

    /**
     * Shown only after a successful request: pressing OK starts CategoryActivity with CLEAR_TASK
     * and NEW_TASK so this screen and those beneath it are dropped, then finishes this activity.
     * The dialog cannot be cancelled, so OK is the only way out.
     */
    public void callDialogOkFinish(String title, String msg, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(
                "OK",
                (dialog, id) -> {
                    dialog.cancel();
                    Intent intent = new Intent(CashCollection.this, CategoryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                });
        AlertDialog alert = builder.create();
        // The cast assumes the context is an Activity, which holds for the only caller,
        // SendMailTask, which passes CashCollection.this. Skipping show() while finishing avoids
        // attaching a window to an activity that is going away.
        if (!((Activity) context).isFinishing()) {
            alert.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_collection);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        final AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        // The same dd-MM-yyyy pattern is written here, parsed back by the date click handler and
        // rebuilt by onDateSet, so the three must agree for the picker to reopen on the shown
        // date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        Date dt = new Date();

        // default date shown is tomorrow
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        calendar.add(Calendar.DATE, 1);
        dt = calendar.getTime();

        timeSlots = new ArrayList<>();

        // If the login record is missing or not JSON, the exception is swallowed and customerId
        // and authKey keep their empty defaults.
        try {
            prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
            String loginDataPrefs = prefs.getString("user-login", "");
            JSONObject object = new JSONObject(loginDataPrefs);
            customerId = object.getString("customer_id");
            authKey = object.getString("auth_key");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // email and amount come only from the launching intent; with no extras both stay empty and
        // the success message shows an empty amount.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            email = bundle.getString("email");
            amount = bundle.getString("amount");
        }

        // Started before the views below are looked up. Its UI-thread callback reads
        // timeSlotSpinner, which is set later in this same onCreate call. The callback is queued
        // behind onCreate, so the field is set by the time it runs.
        new TimeSlotsTask().execute();

        timeView = (TextView) findViewById(R.id.set_Time);
        dateView = (TextView) findViewById(R.id.date_set);
        TextView hintView = findViewById(R.id.hint_tv);

        try {
            String loginDataPrefs = prefs.getString("user-login", "");
            JSONObject object = new JSONObject(loginDataPrefs);
            // The minimum amount is only displayed here; nothing on this screen compares amount
            // against it.
            hintView.setText("2. For Recharge by Cash Collection, the minimum amount is Rs. " + object.getString("CASH_COLLECTION_MIN_LIMIT"));

        } catch (Exception e) {
            e.printStackTrace();
        }


        dateView.setText(dateFormat.format(dt));

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Reads the picker's start date back from the text, e.g. "05-03-…" splits into
                    // day 5 and month 3, stored as 2 because the picker counts months from zero.
                    // If parsing fails, the previous picker values are kept, which are 0 before
                    // the first successful parse.
                    String date = dateView.getText().toString();
                    String[] parts = date.split("-");
                    String month = parts[1].trim();
                    String day = parts[0].trim();
                    String year = parts[2].trim();
                    pickerMonth = Integer.parseInt(month) - 1;
                    pickerDay = Integer.parseInt(day);
                    pickerYear = Integer.parseInt(year);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    DatePickerDialog setDate = new DatePickerDialog(CashCollection.this, new DateSetListener(), pickerYear, pickerMonth, pickerDay);
                    Calendar calendar = Calendar.getInstance();
                    // Month and day are read from the calendar before each set and overflowing
                    // days roll into the next month. Minimum becomes tomorrow (today + 1). The
                    // second set adds 6 to that already moved day, so the maximum is today + 7.
                    // Together these limit the picker to the next seven days.
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), (calendar.get(Calendar.DAY_OF_MONTH) + 1));
                    setDate.getDatePicker().setMinDate(calendar.getTimeInMillis());


                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), (calendar.get(Calendar.DAY_OF_MONTH) + 6));
                    setDate.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    setDate.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            class DateSetListener implements DatePickerDialog.OnDateSetListener {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {

                    // dd-MM-yyyy, as the default date is written
                    String pickedDate = String.format(Locale.ENGLISH, "%02d-%02d-%d", day, month + 1, year);
                    dateView.setText(pickedDate);
                    // Blue text marks a date the user picked, as opposed to the default shown at
                    // start-up.
                    dateView.setTextColor(Color.parseColor("#3991ff"));

                }
            }

        });

        Button requestButton = (Button) findViewById(R.id.button7);
        contactUsButton = (Button) findViewById(R.id.contact_us_btn);

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured on the UI thread into fields because SendMailTask reads them from its
                // background thread. Neither value is checked here, so an unset time is sent as
                // whatever text timeView shows.
                date = dateView.getText().toString().trim();
                time = timeView.getText().toString().trim();
                new SendMailTask().execute();
            }
        });

        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The vendor id is read from the login record at click time; if it is missing,
                    // the exception is swallowed and nothing opens.
                    String loginDataPrefs = prefs.getString("user-login", "");
                    JSONObject object = new JSONObject(loginDataPrefs);
                    String vendorId = object.getString("vendor_id");
                    Intent intent = new Intent(CashCollection.this, VendorDetailsActivity.class);
                    intent.putExtra("vendor_id", vendorId);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        timeSlotSpinner = (Spinner) findViewById(R.id.spinner);

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timeView acts as the visible control: tapping it opens the spinner's dropdown,
                // and onItemSelected copies the choice back into timeView.
                timeSlotSpinner.performClick();
            }
        });

        timeSlotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int pos, long id) {
                String selectedTime = timeSlotSpinner.getSelectedItem().toString();
                timeView.setText(selectedTime);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        try {
            // local_url holds a settings JSON whose app_dynamic_setting array carries name/value
            // color pairs, not a URL. Entries are applied in array order, so when both
            // APP_SECONDARY_COLOR and APP_BTN_BG_COLOR are present, whichever comes later sets the
            // button backgrounds. A value that Color.parseColor rejects throws, and the catch
            // below skips all remaining entries.
            String local_url = prefs.getString("local_url", "");
            System.out.println("Setting URLLL    " + local_url);
            JSONObject jsonObject = new JSONObject(local_url);
            JSONArray dataSettingArray = jsonObject.getJSONArray("app_dynamic_setting");

            if (dataSettingArray.length() > 0) {
                for (int i = 0; i < dataSettingArray.length(); i++) {
                    JSONObject object = dataSettingArray.getJSONObject(i);
                    String name = object.getString("name");

                    if (name.equalsIgnoreCase("APP_SECONDARY_COLOR")) {
                        String value = object.getString("value");
                        new DrawableBuilder().rectangle().solidColor(Color.parseColor(value)).bottomLeftRadius(10).bottomRightRadius(10).topLeftRadius(10).topRightRadius(10).build();
                        requestButton.setBackgroundColor(Color.parseColor(value));
                        contactUsButton.setBackgroundColor(Color.parseColor(value));
                    }
                    if (name.equalsIgnoreCase("APP_PRIMARY_COLOR")) {
                        String value = object.getString("value");

                        toolbar.setBackgroundColor(Color.parseColor(value));
                        // Status bar coloring runs on API 21 and up; older devices keep the
                        // default status bar.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            CashCollection.this.getWindow().setStatusBarColor(Color.parseColor(value));
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            CashCollection.this.getWindow().setStatusBarColor(Color.parseColor(value));
                        }


                    }
                    if (name.equalsIgnoreCase("APP_BTN_BG_COLOR")) {
                        String value = object.getString("value");
                        requestButton.setBackgroundColor(Color.parseColor(value));
                        contactUsButton.setBackgroundColor(Color.parseColor(value));

                    }

                    if (name.equalsIgnoreCase("APP_BTN_TXT_COLOR")) {
                        String value = object.getString("value");
                        requestButton.setTextColor(Color.parseColor(value));
                        contactUsButton.setTextColor(Color.parseColor(value));

                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, just finishes this screen instead of
        // navigating to a parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    TextView timeView;
    TextView dateView;
    /**
     * Start values for the date picker, filled by parsing dateView's text on each click; they stay
     * 0 until a parse succeeds.
     */
    int pickerYear;
    int pickerMonth;
    int pickerDay;


    /*AsyncTask class to send mail*/
    private class SendMailTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * 1 only when both the HTTP status and meta.code are 200; every other outcome, including
         * exceptions, leaves 0. onPostExecute picks the dialog from this flag.
         */
        int success = 0;
        String resultMessage = "";

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Uses the customer fields and the date and time copied by the request button's
                // click handler, so the task must be started from that handler after they are set.
                HttpClient client = new DefaultHttpClient();
                String api_url = HostUrl.apiUrl3 + "orders/send-mail-to";

                HttpPost httppost = new HttpPost(api_url);

                JSONObject requestParams = new JSONObject();
                requestParams.put("customer_id", customerId);
                requestParams.put("customer_email", email);
                requestParams.put("date", date);
                requestParams.put("time", time);
                requestParams.put("amount", amount);

                System.out.println("json.tostring////-->" + "");

                StringEntity se = new StringEntity(requestParams.toString());

                httppost.setEntity(se);
                httppost.setHeader("Auth-Key", authKey);
                httppost.addHeader("Accept", "application/json");
                httppost.addHeader("Content-Type", "application/json");


                HttpResponse response = client.execute(httppost);

                /*Checking response */
                int statusCode = response.getStatusLine().getStatusCode();
                String responseData = EntityUtils.toString(response.getEntity());
                System.out.println("responseData---->" + responseData);

                // The body is parsed before the status is checked, so a non-JSON error body throws
                // and ends in the catch with the generic message rather than the non-200 branch.
                JSONObject jo = new JSONObject(responseData);

                // Both layers must report 200: the HTTP status and the code inside the body's meta
                // object. meta.message is shown in either case once the HTTP status is 200.
                if (statusCode == 200) {
                    JSONObject metaObject = jo.getJSONObject("meta");
                    int code = metaObject.getInt("code");
                    if (code == 200) {
                        success = 1;
                        resultMessage = metaObject.getString("message");

                    } else {
                        resultMessage = metaObject.getString("message");
                        success = 0;
                    }
                } else {
                    resultMessage = "Some Error Occurred";
                    success = 0;
                }

            } catch (Exception e) {
                success = 0;
                resultMessage = "Some Error Occurred";
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog ends up not cancellable because the later setCancelable(false) overrides
            // the earlier true, so the user waits for onPostExecute to dismiss it.
            progressDialog = new ProgressDialog(CashCollection.this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Processing");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Failure shows a plain dialog and leaves the user on this screen to retry; success
            // goes through callDialogOkFinish, which leaves the screen.
            if (success == 0) {
                Dialog.callDialog("Morning Dairy", resultMessage, CashCollection.this);
            } else {
                callDialogOkFinish("Success", "We have received your request for cash collection of Rs." + amount + "/-. Our cc team will contact you shortly.", CashCollection.this);
            }
        }
    }

    /*AsyncTask class to get time slots*/
    private class TimeSlotsTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Reads the auth key again from prefs instead of using the authKey field. If the
                // login record is missing or unparsable, the JSON error is caught and no request
                // is made.
                String loginDataPrefs = prefs.getString("user-login", "");

                JSONObject jsonobject = new JSONObject(loginDataPrefs);
                String authKey = jsonobject.getString("auth_key");

                HttpClient client = new DefaultHttpClient();
                String api_url = HostUrl.apiUrl3 + "cash-collection-timeslots/get-time-slots";


                HttpGet httpget = new HttpGet(api_url);
                System.out.println("api_url--> get TimeSlotsss   " + api_url);

                httpget.setHeader("Auth-Key", authKey);
                httpget.addHeader("Accept", "application/json");
                httpget.addHeader("Content-Type", "application/json");

                HttpResponse response = client.execute(httpget);
                /*Checking response */
                int statusCode = response.getStatusLine().getStatusCode();
                String responseData = EntityUtils.toString(response.getEntity());
                System.out.println(" get cash-collection-timeslots " + responseData);

                JSONObject jo = new JSONObject(responseData);

                if (statusCode == 200) {
                    JSONObject metaObject = jo.getJSONObject("meta");
                    int code = metaObject.getInt("code");
                    if (code == 200) {

                        System.out.println("inside 200");
                        JSONArray dataArray = jo.getJSONArray("data");

                        // Each data entry must carry a timeslot string; a missing key throws and
                        // stops the loop, and the adapter is then never set, even for slots
                        // already added.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            String time_slot = dataObject.getString("timeslot");

                            // Called on the background thread; the list is only handed to the
                            // adapter afterwards on the UI thread, so the spinner never sees a
                            // list while it is being filled.
                            timeSlots.add(time_slot);
                            System.out.println("Time Slot >>>>  " + time_slot);

                        }

                        // Spinner and adapter must be touched on the UI thread, which
                        // runOnUiThread provides from inside doInBackground.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayAdapter<String> timeSlotsAdapter = new ArrayAdapter<>(CashCollection.this, android.R.layout.simple_list_item_1, timeSlots);
                                timeSlotsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // attaching data adapter to spinner
                                timeSlotSpinner.setAdapter(timeSlotsAdapter);
                            }
                        });


                    } else if (code == 409) {
                        System.out.println("inside 409");
                        // The message is read only into a local and never shown, so on a non-200
                        // meta code the spinner simply stays empty.
                        String resultMessage = metaObject.getString("messgae");
                    } else {
                        System.out.println("inside else");
                        String resultMessage = metaObject.getString("messgae");
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CashCollection.this);
            progressDialog.setMessage("Processing");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // The dismiss is queued through runOnUiThread, so it can run before the adapter
            // callback from doInBackground has run. In the other paths no slots were loaded and
            // the dialog just closes.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
