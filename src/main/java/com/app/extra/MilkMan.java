/*
 * Shows the signed-in customer's profile screen. dataSave fills the name, phone, address, photo, a
 * dial button and theme colours from JSON stored in shared preferences. ProfileLoadTask fetches
 * wallet, order and subscription totals from the server on a background thread and writes them
 * into the count views. onCreate must set prefs and parse phoneNumber and authKey before dataSave
 * and the task run, since both read those fields. When editing is launched from the menu, a
 * successful return re-runs dataSave, and network failures offer a retry dialog that starts a
 * fresh task.
 */
package com.app.extra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.UserDetail;
import com.app.category.CategoryActivity;
import com.app.library.Dialog;
import com.app.library.HostUrl;
import com.app.ordershistroy.OrderHistroy;
import com.app.subscription.Subscription;
import com.app.wallet.Wallet;
import com.google.android.material.appbar.AppBarLayout;
import com.happymilk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class MilkMan extends AppCompatActivity {
    SharedPreferences prefs;
    private ImageView editProfileButton;
    private TextView subscriptionCount,walletCount,orderCount;
    DisplayImageOptions displayOptions;
    String phoneNumber,userLoginData;
    /**
     * Sent only by the edit button wired in onCreate; the menu's edit item does not add it.
     */
    private boolean loginFlow = true;
    String currencySymbol = "\u20B9";
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Matched in onActivityResult against the code that the menu's edit item passes to
     * startActivityForResult.
     */
    int requestCode = 100;
    /**
     * Stays empty if the stored login JSON lacks auth_key or cannot be parsed; it is sent as the
     * Auth-Key header of the totals request.
     */
    String authKey = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks must pass, so a cancelled edit or a result from another request leaves the
        // shown fields as they are.
        if (resultCode == RESULT_OK){
            if(this.requestCode == requestCode){
                dataSave();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        editProfileButton = (ImageView) findViewById(R.id.edit_profile);

        subscriptionCount = (TextView) findViewById(R.id.subscription_count);
        walletCount = (TextView) findViewById(R.id.wallet_count);
        orderCount = (TextView) findViewById(R.id.order_count);

        // Any failure here, such as empty or malformed user-login JSON, is only logged, which
        // leaves phoneNumber null and authKey empty for the request below.
        try {

            prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);

            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.mipmap.user_square)
                    .showImageForEmptyUri(R.mipmap.user_square)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
            FadeInImageListener listener = new FadeInImageListener();


            String userLogin = prefs.getString("user-login", "");
            JSONObject login = new JSONObject(userLogin);
            phoneNumber = login.getString("customer_phn_number");

            authKey = login.getString("auth_key");
        }catch (Exception e){
            e.printStackTrace();
        }



        // dataSave reads prefs and displayOptions set above, and it runs before the task so the
        // profile text shows while the totals load.
        dataSave();

       // Runs the totals request off the main thread; its results are applied in onPostExecute.
       new ProfileLoadTask().execute();


        // Unlike the menu item, this path starts UserDetail without asking for a result and
        // finishes this screen, so onActivityResult is not reached from here.
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vw) {
                Intent i = new Intent(MilkMan.this, UserDetail.class);
                i.putExtra("phone_number", phoneNumber);
                i.putExtra("otp_text", "123");
                i.putExtra("data-user", userLoginData);
                i.putExtra("screen", "MilkMan");
                i.putExtra("auth_key", authKey);
                i.putExtra("login-flow",loginFlow);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Fetches the customer's totals by phone number and reports the outcome through statusCode and
     * message, which doInBackground sets and onPostExecute reads. An AsyncTask instance runs once,
     * so each retry builds a new one.
     */
    private class ProfileLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        // 1 = success, 100 = network failure, 0 = any other error
        int statusCode = 0;
        String walletAmount = "",orderTotal="",subscriptionTotal="",message = "";

        @Override
        protected Void doInBackground(Void... v) {
            try {

                HttpClient httpClient = new DefaultHttpClient();
                String api = HostUrl.apiUrl3+"customers/get-customer-by-phone?phone="+phoneNumber;
                HttpGet httpget = new HttpGet(api);
                System.out.println("apiurl////"+api);
                // The stored auth key authenticates the lookup, and the phone number parsed in
                // onCreate selects the customer.
                httpget.setHeader("Auth-Key", authKey);
                HttpResponse response = httpClient.execute(httpget);
                int httpStatus = response.getStatusLine().getStatusCode();

                String responseData = EntityUtils.toString(response.getEntity());
                System.out.println("responseData   SearchCstmr ---->" + responseData);
                // The body is parsed before the status check, so a non-JSON body fails here for
                // any status and ends in the generic catch with statusCode 0.
                JSONObject jsonObject = new JSONObject(responseData);
                if(httpStatus == 200) {

                    JSONObject meta = jsonObject.getJSONObject("meta");
                    int code = meta.getInt("code");
                    // A 200 HTTP status with a different meta code leaves statusCode at 0, so
                    // onPostExecute shows the server's message as an error.
                    if (code == 200) {

                        JSONObject data = jsonObject.getJSONObject("data");


                        statusCode = 1;

                        message = meta.getString("message");

                        // Each total defaults to "0" when its key is absent or null, since isNull
                        // is true in both cases; getInt truncates a fractional number, so 12.75
                        // becomes "12".
                        walletAmount = "0";
                        if(!data.isNull("Wallet_amount"))
                        walletAmount = String.valueOf(data.getInt("Wallet_amount"));

                        orderTotal = "0";
                        if(!data.isNull("totalOrders"))
                        orderTotal = String.valueOf(data.getInt("totalOrders"));

                        subscriptionTotal = "0";
                        if(!data.isNull("TotalSubscriptions"))
                            subscriptionTotal = String.valueOf(data.getInt("TotalSubscriptions"));



                    }


                    // Overwrites message in both meta branches, so a success also carries the
                    // server's text.
                    message = meta.getString("message");
                }else{

                    statusCode = 0;
                    message = "Some Server Error Occurred";
                }
            } catch (IOException e) {
                statusCode = 100;
                message = "Some Error Occurred";
                e.printStackTrace();
            } catch (Exception e){
                statusCode = 0;
                message = "Some Error Occurred";
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(MilkMan.this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Processing");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            // This later call overrides the setCancelable(true) above, so the back button cannot
            // dismiss the spinner while the request runs.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Click listeners on the count views are attached only after a successful load, so
            // after a failed load those views do nothing when tapped.
            if(statusCode == 1){

                subscriptionCount.setText(""+subscriptionTotal);
                // With walletAmount "250" this shows currencySymbol, a space, then 250.
                walletCount.setText(currencySymbol+" "+walletAmount);
                orderCount.setText(""+orderTotal);

                subscriptionCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vw) {
                        Intent i = new Intent(MilkMan.this, Subscription.class);
                        startActivity(i);
                    }
                });

                walletCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vw) {
                        Intent i = new Intent(MilkMan.this, Wallet.class);
                        startActivity(i);
                    }
                });

                orderCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vw) {
                        Intent i = new Intent(MilkMan.this, OrderHistroy.class);
                        startActivity(i);
                    }
                });

            }else if(statusCode == 100){
                // Network failures get the local dialog with a retry button; other errors only
                // pass message to Dialog.callDialog.
                callDialog("Internet Issue","Check Internet Connection and Re-Try",MilkMan.this);
            }else {
                Dialog.callDialog("Error",message,MilkMan.this);

            }
            // Dismissed after the outcome is handled, whatever statusCode is; the isShowing check
            // skips a dialog that is already gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * context must be an Activity, as the cast below requires; the dialog cannot be cancelled, so
     * Try Again is its only button.
     */
    public void callDialog(String title,String message,Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // A fresh task is needed because an AsyncTask that has already executed
                        // cannot be executed again.
                        ProfileLoadTask profileLoadTask = new ProfileLoadTask();
                        profileLoadTask.execute();

                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        // Skips showing when the activity is finishing, since a dialog on a closing window can
        // fail to attach.
        if(!((Activity)context).isFinishing())
        {
            alert.show();
        }
    }

    /**
     * Fills the profile fields from the stored login JSON and applies theme colours from the
     * stored local_url JSON, then wires the three labels to their screens. It is called from
     * onCreate and again after a successful edit, and on each call it looks the views up again and
     * replaces their listeners.
     */
    public void dataSave(){

        TextView name = (TextView)findViewById(R.id.name_txt);
        TextView phone = (TextView)findViewById(R.id.phone_number);
        final TextView contact = (TextView)findViewById(R.id.contact);
        TextView userName = (TextView)findViewById(R.id.name_user);
        TextView address = (TextView)findViewById(R.id.location);

        TextView subscription = (TextView)findViewById(R.id.textView9);
        TextView wallet = (TextView)findViewById(R.id.textVie11);
        TextView order = (TextView)findViewById(R.id.textView10);
        final ImageView imageview = (ImageView)findViewById(R.id.imageview);
        ImageView user_image = (ImageView)findViewById(R.id.user_image);

        TextView call = (TextView)findViewById(R.id.call_milkman_btn);
        // Opens the dialer with the number shown in contact, read at click time so the value set
        // later in this method is used; ACTION_DIAL needs no call permission.
        call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + contact.getText().toString().trim()));
                    startActivity(callIntent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }
        });

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        // Any missing login key throws here and skips the remaining fields, the contact number and
        // the theme colours, but the label listeners below are still attached.
        try {
            String userLogin = prefs.getString("user-login", "");
            // Kept raw so the edit screen receives the same JSON through the data-user extra.
            userLoginData = userLogin;
            JSONObject login = new JSONObject(userLogin);


            String user_name_str = login.getString("user_name");
            String customer_name_str = login.getString("customer_name");
            String locationName = login.getString("location_name");
            String regionName = login.getString("region_name");
            String customerAddress = login.getString("customer_address");
            phoneNumber = login.getString("customer_phn_number");
            String userImage = login.getString("user_profile_image");
            if (login.has("customer_profile_image")) {
                login.getString("customer_profile_image");
            }
            userName.setText(user_name_str);
            ImageViewAware imageAware = new ImageViewAware(imageview, false);
            // Loads user_profile_image into imageview, and displayOptions supplies the fallback
            // image for an empty or failed URI.
            imageLoader.displayImage(userImage,imageAware, displayOptions);
            // Joined as address, location, region, for example "12 Main St, Northside, East".
            address.setText(customerAddress+", "+locationName+", "+regionName);
            name.setText(customer_name_str);
            phone.setText(phoneNumber);
            CategoryActivity.updateDataNavigation();


            // An empty or malformed local_url throws here, leaving contact unset and jumping to
            // the outer catch.
            String localData = prefs.getString("local_url", "");
            JSONObject jsonData = new JSONObject(localData);

            contact.setText(jsonData.getString("CONTACT_US"));

            // theme colours are only applied when the profile data above loaded
            try {
                localData = prefs.getString("local_url", "");
                System.out.println("Setting URLLL    "+localData);
                jsonData = new JSONObject(localData);
                JSONArray jsonArray = jsonData.getJSONArray("app_dynamic_setting");
                if(jsonArray.length()>0) {


                    // Each entry is matched by name without regard to case; APP_SECONDARY_COLOR
                    // and APP_BTN_BG_COLOR both set the call button background, so whichever comes
                    // later in the array wins.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject setting = jsonArray.getJSONObject(i);

                        String settingName = setting.getString("name");
                        if(settingName.equalsIgnoreCase("APP_SECONDARY_COLOR")) {
                            String value = setting.getString("value");
                            // A rectangle with radius 8 on each corner, filled with the configured
                            // colour.
                            call.setBackground(new DrawableBuilder()
                                    .rectangle()
                                    .solidColor(Color.parseColor(value))
                                    .bottomLeftRadius(8)
                                    .bottomRightRadius(8)
                                    .topLeftRadius(8)
                                    .topRightRadius(8)
                                    .build());
                        }
                        if(settingName.equalsIgnoreCase("APP_PRIMARY_COLOR")){
                            String value = setting.getString("value");
                            appBarLayout.setBackgroundColor(Color.parseColor(value));
                        }
                        if(settingName.equalsIgnoreCase("APP_BTN_BG_COLOR")){
                            String value = setting.getString("value");
                            call.setBackground(new DrawableBuilder()
                                    .rectangle()
                                    .solidColor(Color.parseColor(value))
                                    .bottomLeftRadius(8)
                                    .bottomRightRadius(8)
                                    .topLeftRadius(8)
                                    .topRightRadius(8)
                                    .build());
                        }
                        if(settingName.equalsIgnoreCase("APP_BTN_TXT_COLOR")){
                            String value = setting.getString("value");
                            call.setTextColor(Color.parseColor(value));

                        }
                        if(settingName.equalsIgnoreCase("PROFILE_TXT_CLR")){
                            String value = setting.getString("value");
                            subscription.setTextColor(Color.parseColor(value));
                            order.setTextColor(Color.parseColor(value));
                            wallet.setTextColor(Color.parseColor(value));
                        }
                        // Colours the three count views that ProfileLoadTask fills.
                        if(settingName.equalsIgnoreCase("PROFILE_DIGIT_CLR")){
                            String value = setting.getString("value");
                            walletCount.setTextColor(Color.parseColor(value));
                            subscriptionCount.setTextColor(Color.parseColor(value));
                            orderCount.setTextColor(Color.parseColor(value));

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // These labels are wired whether or not the data above loaded.
        subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vw) {
                Intent i = new Intent(MilkMan.this, Subscription.class);
                startActivity(i);
            }
        });

        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vw) {
                Intent i = new Intent(MilkMan.this, Wallet.class);
                startActivity(i);
            }
        });

        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vw) {
                Intent i = new Intent(MilkMan.this, OrderHistroy.class);
                startActivity(i);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_profile, menu);

        // Posted so it runs after the menu is laid out and the view with id edit_profile can be
        // found; returning false from the long-click leaves the event unconsumed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.edit_profile);
                if (view != null) {
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return false;
                        }
                    });
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id){
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.edit_profile:
                Intent i = new Intent(this, UserDetail.class);
                i.putExtra("phone_number", phoneNumber);
                i.putExtra("otp_text", "123");
                i.putExtra("data-user", userLoginData);
                i.putExtra("screen", "MilkMan");
                i.putExtra("auth_key", authKey);
                // Launched for a result so that onActivityResult can refresh the screen through
                // dataSave.
                startActivityForResult(i,requestCode);
               return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the photo stored under customer-photos_new into user_image each time the screen
     * becomes visible, so a photo changed elsewhere shows on return; it uses displayOptions built
     * in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();

        try {
            prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
            String userImage = prefs.getString("customer-photos_new", "");
            final ImageView imageview = (ImageView) findViewById(R.id.user_image);
            ImageViewAware imageAware = new ImageViewAware(imageview, false);

            imageLoader.displayImage(userImage,imageAware, displayOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading. loadedUris is
     * static and synchronized, so every instance and thread shares one record for the life of the
     * process.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean alreadyDisplayed = loadedUris.contains(imageUri);
                if (!alreadyDisplayed) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }
}
