/*
 * Phone sign-in screen. The button validates the typed number, then CustomerLookupTask asks the
 * server for a customer with that number and turns the reply into one of three result codes.
 * onPostExecute, back on the main thread, branches on that code and on the "navigate_from" extra
 * captured in onCreate. The number is kept in a field so the background request and the
 * registration hand-off use the same value, and every successful branch finishes this screen.
 */
package com.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.category.CategoryActivity;
import com.app.library.Dialog;
import com.app.library.HostUrl;
import com.happymilk.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sign-in by phone number. The number is looked up on the server: a known customer's record
 * becomes "user-login" and the home opens; an unknown number goes on to UserDetail to register,
 * unless it came from the location screen ("navigate_from"), where no location is chosen yet.
 */
public class PhoneNumber extends AppCompatActivity {

    SharedPreferences prefs;
    EditText phoneEdit;
    String phoneNumber = "";
    String navigateFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        // May be null when the caller sets no extra; the routing later compares with
        // "location".equals, which tolerates null.
        navigateFrom = getIntent().getStringExtra("navigate_from");
        phoneEdit = (EditText) findViewById(R.id.phone_edt);
        Button loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim removes surrounding spaces before the check, so " 9876543210 " passes while
                // "98765-43210" or an eleven-digit number fails.
                phoneNumber = phoneEdit.getText().toString().trim();
                if (!phoneNumber.matches("\\d{10}")) {
                    phoneEdit.setError("Enter a ten digit phone number");
                    phoneEdit.requestFocus();
                } else {
                    // A new task is created per click because an AsyncTask instance can run only
                    // once.
                    new CustomerLookupTask().execute();
                }
            }
        });
    }

    private class CustomerLookupTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * 0 means no usable reply (network error, non-200 status or unparsable body), 1 a known
         * customer, and 2 a 200 reply whose meta.code is not 200, which is treated as an
         * unregistered number.
         */
        int resultCode = 0;
        /**
         * Replaced by meta.message whenever the HTTP status is 200, so the error dialog then shows
         * the server's text; otherwise this default is shown.
         */
        String message = "Some Error Occurred";
        JSONObject customer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PhoneNumber.this);
            progressDialog.setMessage("Processing");
            // Not cancelable, so the user cannot tap login again while the lookup is running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                HttpClient client = new DefaultHttpClient();
                // The ten-digit check in onClick guarantees the number is only digits, which is
                // why it is appended to the query string without encoding.
                HttpGet httpGet = new HttpGet(HostUrl.apiUrl3 + "customers/get-customer-by-phone?phone=" + phoneNumber);
                httpGet.addHeader("Accept", "application/json");
                HttpResponse response = client.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
                if (statusCode == 200) {
                    JSONObject meta = json.getJSONObject("meta");
                    message = meta.getString("message");
                    if (meta.getInt("code") == 200) {
                        customer = json.getJSONObject("data");
                        resultCode = 1;
                    } else {
                        resultCode = 2;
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
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (resultCode == 1) {
                // The customer record replaces any stored login, including a guest one, and the
                // flags clear the task so Back cannot return to the sign-in flow.
                prefs.edit().putString("user-login", customer.toString()).commit();
                Intent intent = new Intent(PhoneNumber.this, CategoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (resultCode == 2 && "location".equals(navigateFrom)) {
                // a new customer registers at a location: it is chosen first, as a guest
                Toast.makeText(PhoneNumber.this, "This number is not registered yet. Please choose your location first.", Toast.LENGTH_LONG).show();
                startActivity(new Intent(PhoneNumber.this, GetLocationActivity.class));
                finish();
            } else if (resultCode == 2) {
                Intent intent = new Intent(PhoneNumber.this, UserDetail.class);
                // login-flow tells UserDetail to open the home after saving instead of returning a
                // result.
                intent.putExtra("login-flow", true);
                intent.putExtra("phone_number", phoneNumber);
                startActivity(intent);
                finish();
            } else {
                Dialog.callDialog("Error", message, PhoneNumber.this);
            }
        }
    }
}
