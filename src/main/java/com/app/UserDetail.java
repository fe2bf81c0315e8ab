/*
 * Profile form used both to register a new number and to edit a known customer. onCreate reads the
 * intent extras and the stored login into fields, and the save button checks the name and starts
 * SaveCustomerTask. The task snapshots the form into a JSON body on the main thread in
 * onPreExecute, posts it in the background with the auth key, and in onPostExecute either shows
 * the server's error or replaces the stored login and leaves. The login-flow extra decides whether
 * leaving means opening the home or handing a result back to the caller.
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

import androidx.appcompat.app.AppCompatActivity;

import com.app.category.CategoryActivity;
import com.app.library.Dialog;
import com.app.library.HostUrl;
import com.happymilk.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Name, email and address of the customer with the "phone_number" extra, filled from the
 * "data-user" extra. Save stores the returned record as "user-login", then opens the home in login
 * flow, or else returns RESULT_OK.
 */
public class UserDetail extends AppCompatActivity {

    SharedPreferences prefs;
    EditText nameEdit, emailEdit, addressEdit;
    String phoneNumber = "", authKey = "", locationId = "";
    boolean loginFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        nameEdit = (EditText) findViewById(R.id.name_edt);
        emailEdit = (EditText) findViewById(R.id.email_edt);
        addressEdit = (EditText) findViewById(R.id.address_edt);
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phone_number");
        // Callers that pass no auth_key extra get an empty string here rather than null.
        authKey = intent.hasExtra("auth_key") ? intent.getStringExtra("auth_key") : "";
        loginFlow = intent.getBooleanExtra("login-flow", false);
        try {
            // When the extra does not hold a customer record the parse fails and the catch below
            // leaves the form blank; a record lacking customer_name stops before email and address
            // are filled.
            JSONObject user = new JSONObject(intent.getStringExtra("data-user"));
            nameEdit.setText(user.getString("customer_name"));
            String email = user.optString("customer_email");
            // optString yields the text "null" for a JSON null, so that case, in any letter case,
            // shows as an empty field.
            emailEdit.setText(email.equalsIgnoreCase("null") ? "" : email);
            addressEdit.setText(user.optString("customer_address"));
        } catch (Exception e) {
            // a new number: the fields start empty
        }
        try {
            // a new customer is registered at the location chosen as a guest
            locationId = new JSONObject(prefs.getString("user-login", "")).getString("location_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; email and address may be saved empty.
                if (nameEdit.getText().toString().trim().isEmpty()) {
                    nameEdit.setError("Name is empty");
                    nameEdit.requestFocus();
                } else {
                    new SaveCustomerTask().execute();
                }
            }
        });
    }

    private class SaveCustomerTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int resultCode = 0;
        String message = "Some Error Occurred";
        JSONObject customer;
        JSONObject params = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built here on the main thread because the EditTexts must not be read from
            // doInBackground; a failed put only logs and leaves the body partly filled.
            try {
                params.put("customer_phn_number", phoneNumber);
                params.put("customer_name", nameEdit.getText().toString().trim());
                params.put("customer_email", emailEdit.getText().toString().trim());
                params.put("customer_address", addressEdit.getText().toString().trim());
                params.put("location_id", locationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = new ProgressDialog(UserDetail.this);
            progressDialog.setMessage("Processing");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(HostUrl.apiUrl3 + "customers/save-customer");
                httpPost.setEntity(new StringEntity(params.toString()));
                httpPost.setHeader("Auth-Key", authKey);
                httpPost.addHeader("Accept", "application/json");
                httpPost.addHeader("Content-Type", "application/json");
                HttpResponse response = client.execute(httpPost);
                int statusCode = response.getStatusLine().getStatusCode();
                JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
                if (statusCode == 200) {
                    JSONObject meta = json.getJSONObject("meta");
                    message = meta.getString("message");
                    // A 200 reply with any other meta.code keeps resultCode 0 but its
                    // meta.message, so the dialog shows the server's reason.
                    if (meta.getInt("code") == 200) {
                        customer = json.getJSONObject("data");
                        resultCode = 1;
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
            if (resultCode != 1) {
                Dialog.callDialog("Error", message, UserDetail.this);
                return;
            }
            // The saved record replaces the stored login, so the home header and its requests use
            // the new customer and its auth key.
            prefs.edit().putString("user-login", customer.toString()).commit();
            if (loginFlow) {
                Intent intent = new Intent(UserDetail.this, CategoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                // No data intent is attached: the caller gets only RESULT_OK, and the new record
                // exists only in the "user-login" preference.
                setResult(RESULT_OK);
            }
            finish();
        }
    }
}
