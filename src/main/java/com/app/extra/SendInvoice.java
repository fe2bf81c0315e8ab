/*
 * Shows an order summary and emails that order's invoice to an address the user enters. onCreate
 * reads the order id and order JSON from the launching intent. It takes the saved email and auth
 * key from the login JSON in shared preferences. It fills the summary views, then applies the logo
 * and colours from the "local_url" settings JSON. A valid tap on the send button stores the email
 * in enteredEmail and starts SendInvoiceTask, which posts the request off the UI thread and
 * reports the outcome in a dialog.
 */
package com.app.extra;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.library.Dialog;
import com.app.library.HostUrl;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.happymilk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class SendInvoice extends AppCompatActivity{

    SharedPreferences prefs;
    /**
     * Taken from the "data" extra and sent as order_id; it stays empty when the activity is
     * started without extras.
     */
    String orderId = "";
    String customerEmail = "";
    /**
     * Sent as the Auth-Key header; left empty if the login JSON can't be read.
     */
    String authKey = "";
    String orderJson = "";

    DisplayImageOptions displayOptions;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set by the click handler just before SendInvoiceTask runs, because doInBackground reads this
     * field rather than the view.
     */
    String enteredEmail = "";
    private AppBarLayout appBar;

    boolean isValidEmail(CharSequence target) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The window token comes from the focused view, so nothing is hidden when no view has focus.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_invoice);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBar=(AppBarLayout) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Receive data
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // "single_json" carries the whole order object. If it is missing, orderJson stays
            // empty, the parse below throws, and the summary views keep their layout defaults.
            orderId = extras.getString("data");
            orderJson = extras.getString("single_json");
        }

        try {
            // If this fails, prefs stays null, and the next block's NullPointerException is
            // caught, leaving customerEmail and authKey empty.
            prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The keys are read in order, so a missing customer_email throws before auth_key is
            // read and both stay empty.
            String jsonStr = prefs.getString("user-login", "");
            JSONObject json = new JSONObject(jsonStr);
            customerEmail = json.getString("customer_email");
            authKey = json.getString("auth_key");

        } catch (Exception e) {
            e.printStackTrace();
        }
        final EditText emailInput = findViewById(R.id.email_edt);
        // A JSON null read with getString comes back as the text "null", so it is shown as an
        // empty field instead.
        if (!customerEmail.equalsIgnoreCase("null") && customerEmail != null) {
            emailInput.setText(customerEmail);
        } else {
            emailInput.setText("");
        }
        final ImageView logoImage = findViewById(R.id.round_iv);
        // Display All Values in Views
        final TextView date = (TextView) findViewById(R.id.date);
        final TextView orderNo = (TextView) findViewById(R.id.order_id);
        final TextView location = (TextView) findViewById(R.id.location);

        // The order number and location are set before the date is parsed. A bad delivery_date
        // therefore only leaves the date view unset. A yyyy-MM-dd value is shown as day, full
        // month name and year in the default locale, followed by " -".
        try {
            JSONObject json = new JSONObject(orderJson);
            String id = json.getString("order_id");
            String customerLocation = json.getString("customer_location");
            String delivery_date = json.getString("delivery_date");
            String houseaddress = json.getString("customer_address_house");

            orderNo.setText("#" + id);
            location.setText(houseaddress + ", " + customerLocation);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date parsedDate = formatter.parse(delivery_date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMMM, yyyy"); //this format changeable
            delivery_date = dateFormatter.format(parsedDate);

            date.setText(delivery_date + " -");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Local Urls
        try {
            // The first pass over the settings only loads the round logo. Any parse error is
            // swallowed and the logo stays as laid out.
            String jsonStr = prefs.getString("local_url", "");

            JSONObject json = new JSONObject(jsonStr);
            JSONArray jArr = json.getJSONArray("app_dynamic_setting");
            if (jArr.length() > 0) {
                for (int i = 0; i < jArr.length(); i++) {
                    json = jArr.getJSONObject(i);
                    String name = json.getString("name");
                    String value = "";
                    if (name.equalsIgnoreCase("logo_round")) {
                        value = json.getString("value");
                        ImageViewAware imageAware = new ImageViewAware(logoImage, false);
                        ImageLoader.getInstance().displayImage(value, imageAware, displayOptions);
                    }
                }
            }

        } catch (Exception e) {

        }


        final TextInputLayout input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);


        LinearLayout btnSendInvoice = (LinearLayout) findViewById(R.id.send_invoice_ll);
        final TextView txtSend = findViewById(R.id.txtsendIn);
        // Empty or invalid input puts an error on the field and refocuses it. Only input that
        // passes both checks closes the keyboard and starts the request.
        btnSendInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredEmail = emailInput.getText().toString();

                if (TextUtils.isEmpty(enteredEmail)) {
                    emailInput.setError("Email is empty");
                    emailInput.requestFocus();
                } else if (!isValidEmail(enteredEmail)) {
                    emailInput.setError("Invalid email id");
                    emailInput.requestFocus();
                } else {
                    hideSoftKeyboard();
                    new SendInvoiceTask().execute();
                }
            }


        });


        // The second pass styles the screen. Entries apply in array order, so when both
        // APP_SECONDARY_COLOR and APP_BTN_BG_COLOR are present, the later one sets the button
        // background. An invalid colour string makes Color.parseColor throw. The catch below then
        // ends the loop, and later entries are skipped.
        try {
            String jsonStr = prefs.getString("local_url", "");
            System.out.println("Setting URLLL    " + jsonStr);
            JSONObject json = new JSONObject(jsonStr);
            JSONArray jArr = json.getJSONArray("app_dynamic_setting");
            if (jArr.length() > 0) {
                for (int i = 0; i < jArr.length(); i++) {
                    json = jArr.getJSONObject(i);
                    String name = json.getString("name");
                    String value = "";
                    if (name.equalsIgnoreCase("APP_SECONDARY_COLOR")) {
                        value = json.getString("value");
                        btnSendInvoice.setBackground(new DrawableBuilder().rectangle().solidColor(Color.parseColor(value)).bottomLeftRadius(6).bottomRightRadius(6).topLeftRadius(6).topRightRadius(6).build());
                    }
                    if (name.equalsIgnoreCase("logo_round")) {
                        value = json.getString("value");
                        ImageViewAware imageAware = new ImageViewAware(logoImage, false);
                        ImageLoader.getInstance().displayImage(value, imageAware, displayOptions);
                    }
                    if (name.equalsIgnoreCase("APP_PRIMARY_COLOR")) {
                        value = json.getString("value");
                        appBar.setBackgroundColor(Color.parseColor(value));
                        toolbar.setBackgroundColor(Color.parseColor(value));
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            getWindow().setStatusBarColor(Color.parseColor(value));
                        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(Color.parseColor(value));
                        }
                    }
                    if (name.equalsIgnoreCase("APP_BTN_BG_COLOR")) {
                        value = json.getString("value");
                        btnSendInvoice.setBackground(new DrawableBuilder().rectangle().solidColor(Color.parseColor(value)).bottomLeftRadius(6).bottomRightRadius(6).topLeftRadius(6).topRightRadius(6).build());
                    }
                    if (name.equalsIgnoreCase("APP_BTN_TXT_COLOR")) {
                        value = json.getString("value");
                        txtSend.setTextColor(Color.parseColor(value));
                    }


                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * resultCode 1 means the invoice was accepted and 0 covers every failure. resultMessage holds
     * the text for the error dialog. Both are written in doInBackground and read in onPostExecute
     * after AsyncTask hands back to the UI thread.
     */
    private class SendInvoiceTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String resultMessage = "";
        int resultCode = 0;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // The endpoint is the configured API base followed by this path, so the base must
                // end with a separator.
                String url = HostUrl.apiUrl3 + "orders/send-invoice";

                HttpPost httpPost = new HttpPost(url);
                JSONObject postparams = new JSONObject();

                postparams.put("order_id", orderId);
                String email = enteredEmail.trim();
                email = email.replace(" ", "%20");
                postparams.put("customer_email", email);

                // The body is a JSON object with order_id and customer_email, sent with the auth
                // key and JSON content headers.
                StringEntity se = new StringEntity(postparams.toString());

                httpPost.setEntity(se);
                httpPost.setHeader("Auth-Key", authKey);
                httpPost.addHeader("Accept", "application/json");
                httpPost.addHeader("Content-Type", "application/json");

                HttpResponse httpResponse = httpClient.execute(httpPost);

                // The body is parsed before the status is checked. A non-JSON reply therefore goes
                // to the catch with the generic message. Success needs both an HTTP 200 and
                // meta.code 200. For example, HTTP 200 with meta.code 422 shows the server's
                // meta.message as an error.
                int responseCode = httpResponse.getStatusLine().getStatusCode();
                String responseBody = EntityUtils.toString(httpResponse.getEntity());
                JSONObject jsonObject = new JSONObject(responseBody);
                // Success
                if (responseCode == 200) {
                    JSONObject meta = jsonObject.getJSONObject("meta");
                    int code = meta.getInt("code");
                    if (code == 200) {
                        resultCode = 1;
                        resultMessage = meta.getString("message");
                    } else {
                        resultCode = 0;
                        resultMessage = meta.getString("message");
                    }
                } else {
                    resultCode = 0;
                    resultMessage = "Some Error Occurred";
                }
            } catch (Exception e) {
                resultCode = 0;
                resultMessage = "Some Error Occurred";
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the request starts. Because it ends up
            // non-cancelable, the user can't dismiss it or tap send again while the request runs.
            progressDialog = new ProgressDialog(SendInvoice.this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Processing");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // The dialog is dismissed only if it is still showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A failure shows either the server's message or the generic text. A success always
            // shows fixed text and ignores the server's message.
            if (resultCode == 0) {
                Dialog.callDialog("Error", resultMessage, SendInvoice.this);
            } else {
                Dialog.callDialogOkFinish("Success", "Invoice Sent Successfully", SendInvoice.this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate arrives as android.R.id.home and closes this
            // screen. Other items go to the superclass.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
