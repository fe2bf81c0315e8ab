/*
 * Shows the customer's wallet balance and starts a cash collection for a typed amount. onCreate
 * reads the phone number, auth key, email and minimum amount from the saved login JSON, then wires
 * the button. It then starts BalanceLoadTask, which fetches the balance on a background thread
 * using the phone number and auth key read just before. The button checks the amount against that
 * minimum before opening CashCollection with the amount and email.
 */
package com.app.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.extra.CashCollection;
import com.app.library.HostUrl;
import com.happymilk.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The wallet balance, and a recharge amount to ask a cash collection for.
 */
public class Wallet extends AppCompatActivity {

    SharedPreferences prefs;
    TextView balanceView;
    EditText amountEdit;
    /**
     * Defaults stay in place when the saved login is missing or incomplete: empty strings and a
     * minimum of 0.
     */
    String phoneNumber = "", authKey = "", email = "";
    int minimumAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        balanceView = (TextView) findViewById(R.id.wallet_balance);
        amountEdit = (EditText) findViewById(R.id.amount_edt);
        // Read in order inside one try, so the first failure stops the rest. No saved login gives
        // "" and a JSONException, leaving every default. A missing CASH_COLLECTION_MIN_LIMIT still
        // keeps the phone, key and email read before it.
        try {
            JSONObject login = new JSONObject(prefs.getString("user-login", ""));
            phoneNumber = login.getString("customer_phn_number");
            // optString returns an empty string when the key is absent, so only the phone number
            // and minimum can abort the block.
            authKey = login.optString("auth_key");
            email = login.optString("customer_email");
            minimumAmount = Integer.parseInt(login.getString("CASH_COLLECTION_MIN_LIMIT"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button cashCollectionButton = (Button) findViewById(R.id.cash_collection_btn);
        cashCollectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountEdit.getText().toString().trim();
                if (amount.isEmpty()) {
                    amountEdit.setError("Enter an amount");
                } else if (Double.parseDouble(amount) < minimumAmount) {
                    amountEdit.setError("The minimum amount is Rs. " + minimumAmount);
                } else {
                    Intent intent = new Intent(Wallet.this, CashCollection.class);
                    // The amount is passed as the trimmed text the user typed, not the parsed
                    // number.
                    intent.putExtra("amount", amount);
                    intent.putExtra("email", email);
                    startActivity(intent);
                }
            }
        });
        // Started last, after the login fields are set, because doInBackground reads phoneNumber
        // and authKey.
        new BalanceLoadTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class BalanceLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String balance;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Wallet.this);
            progressDialog.setMessage("Processing");
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(HostUrl.apiUrl3 + "customers/get-customer-by-phone?phone=" + phoneNumber);
                httpGet.setHeader("Auth-Key", authKey);
                HttpResponse response = client.execute(httpGet);
                JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
                // Both the HTTP status and meta.code must be 200. Otherwise, or on any exception,
                // balance stays null.
                if (response.getStatusLine().getStatusCode() == 200 && json.getJSONObject("meta").getInt("code") == 200) {
                    // getInt drops any fraction, so a wallet amount of 150.75 is shown as 150.
                    balance = String.valueOf(json.getJSONObject("data").getInt("Wallet_amount"));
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
            // Runs on the UI thread; a null balance, from any failed step, shows the fallback
            // text.
            balanceView.setText(balance == null ? "Balance not available" : getString(R.string.rupees) + " " + balance);
        }
    }
}
