/*
 * Shows one vendor's details and its assigned delivery contact, loaded from a vendor-details API,
 * and offers dial, email and chat actions for them. onCreate reads the session's auth key and
 * location from shared preferences, starts VendorDetailsFetchTask, then applies theme colours from
 * the stored settings JSON. The task fetches on a background thread and fills the views in
 * onPostExecute, which also stores the phone and email fields that the click handlers use later. A
 * failed fetch shows either a retry dialog for connection errors or a plain error dialog.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.library.CircleImageView;
import com.app.library.Dialog;
import com.app.library.HostUrl;
import com.app.library.MessagesAccess;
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

public class VendorDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout callLayout;
    private LinearLayout emailLayout;
    private LinearLayout whatsappLayout;
    /**
     * Starts as an empty string so the dial handler can call trim() before a fetch succeeds; it is
     * filled only in onPostExecute.
     */
    String vendorPhone = "";
    /**
     * The number dialled by the call row; it stays empty until the address block of onPostExecute
     * runs without error.
     */
    String callCenterPhone = "";
    String vendorEmail;
    /**
     * The recipient for the email row; until a fetch succeeds, the mail intent carries an empty
     * address.
     */
    String supportEmail = "";
    private RelativeLayout callMilkmanButton;
    private AppBarLayout appBarLayout;
    /**
     * Default white, replaced by APP_BTN_TXT_COLOR from the settings JSON and parsed in
     * onPostExecute to colour the phone and name text.
     */
    private String buttonTextColor = "#ffffff";

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions userImageOptions;
    DisplayImageOptions logoImageOptions;

    /**
     * Taken from the "vendor_id" intent extra and sent as a query parameter; it stays empty when
     * the intent has no extras.
     */
    String vendorId = "";


    SharedPreferences preferences;
    /**
     * Both are read from the "user-login" preference in onCreate before the fetch task starts, and
     * are sent as a header and as a query parameter.
     */
    String authKey = "", locationId = "";

    /**
     * Shows a non-cancelable dialog whose only button starts a fresh fetch. A new
     * VendorDetailsFetchTask is built on each retry because an AsyncTask instance can be executed
     * only once. The context must be an Activity because of the cast, and the dialog is skipped
     * while that activity is finishing, so no window is added to an activity on its way out.
     */
    public void callDialog(String title, String message, Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        VendorDetailsFetchTask vendorDetailsFetchTask = new VendorDetailsFetchTask();
                        vendorDetailsFetchTask.execute();
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        if (!((Activity) context).isFinishing()) {

            alert.show();

        }

    }

    @Override
    public void onClick(View view) {
        // Handles the three contact rows registered in onCreate. The call and email rows use
        // values that only a successful fetch fills in.
        switch (view.getId()) {
            case R.id.call_ll:
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. If callCenterPhone is still empty, the URI is just
                    // "tel:".
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:" + callCenterPhone.trim()));
                    startActivity(i);
                } catch (SecurityException sec) {
                    sec.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.email_ll:

                // A mailto SENDTO intent limits the chooser to email apps. The subject, body and
                // chooser title are all empty strings.
                Intent emailSender = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", supportEmail, null));
                emailSender.putExtra(Intent.EXTRA_SUBJECT, "");
                emailSender.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailSender, ""));
                break;
            case R.id.whatsapp_ll:
                try {
                    System.out.println("click whatsapp Imagee  ");
                    // The stored settings JSON may name a support number. Otherwise a fixed
                    // fallback is used, and either way "91" is prepended. For example, a stored
                    // value of 12345 becomes the link path 9112345. If the preference is empty or
                    // is not JSON, the JSONObject constructor throws, and the catch below ignores
                    // the click.
                    String loc = preferences.getString("local_url","");
                    JSONObject jloc = new JSONObject(loc);
                    String number = "";
                    if (jloc.has("whatsapp_chat_support")){
                        number = "91"+jloc.getString("whatsapp_chat_support");
                    }else {
                        number = "91"+"9000000000";
                    }
                    Intent sendIntent =new Intent(Intent.ACTION_MAIN);
                    sendIntent.setAction(Intent.ACTION_VIEW);
                    String url = "https://wa.me/"+number;
                    sendIntent.setData(Uri.parse(url));
                    // Limiting the view intent to one package means startActivity throws when that
                    // app is missing. The generic catch absorbs that, so the tap does nothing.
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose android.R.id.home selection is handled in
        // onOptionsItemSelected by finishing this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        appBarLayout = findViewById(R.id.app_bar);

        callLayout = findViewById(R.id.call_ll);

        emailLayout = findViewById(R.id.email_ll);
        whatsappLayout = findViewById(R.id.whatsapp_ll);
        callMilkmanButton = findViewById(R.id.call_milkman_btn);
        callLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);

        // The extras may be missing, in which case vendorId stays empty and the request is sent
        // with an empty vendor_id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            vendorId = bundle.getString("vendor_id");
        }

        ImageView img = findViewById(R.id.img_whatsapp);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same chat action as the whatsapp_ll row in onClick, attached to the image inside
                // it.
                try {
                    System.out.println("click whatsapp Imagee  ");
                    String loc = preferences.getString("local_url","");
                    JSONObject jloc = new JSONObject(loc);
                    String number = "";
                    if (jloc.has("whatsapp_chat_support")){
                        number = "91"+jloc.getString("whatsapp_chat_support");
                    }else {
                        number = "91"+"9000000000";
                    }
                    Intent sendIntent =new Intent(Intent.ACTION_MAIN);
                    sendIntent.setAction(Intent.ACTION_VIEW);
                    String url = "https://wa.me/"+number;
                    sendIntent.setData(Uri.parse(url));
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        try {
            // preferences must be assigned before the fetch task starts and before the settings
            // block below, because both read from it. It is also read by the chat click handlers.
            preferences = getSharedPreferences(HostUrl.prefName, MODE_PRIVATE);


            // Logo images fall back to the round app logo on failure or an empty URI, and are
            // cached on disc. User images use the same fallbacks without disc caching.
            logoImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.mipmap.logo_round)
                    .showImageForEmptyUri(R.mipmap.logo_round)
                    .cacheOnDisc()
                    .build();
            LogoLoadingListener lt = new LogoLoadingListener();


            userImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.mipmap.logo_round)
                    .showImageForEmptyUri(R.mipmap.logo_round)
                    .build();
            lt = new LogoLoadingListener();

            // If the "user-login" preference is missing or lacks either key, the exception is
            // caught here. authKey and locationId then keep their empty defaults, and the request
            // is still sent.
            String json = preferences.getString("user-login", "");
            JSONObject jobjLogin = new JSONObject(json);
            locationId = jobjLogin.getString("location_id");
            authKey = jobjLogin.getString("auth_key");

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The fetch starts before the theme block below. onPostExecute is delivered on the main
        // thread only after onCreate returns, so buttonTextColor is already set from the settings
        // when the results are drawn.
        VendorDetailsFetchTask vendorDetailsFetchTask = new VendorDetailsFetchTask();
        vendorDetailsFetchTask.execute();



        try {
            String loc = preferences.getString("local_url","");
            System.out.println("Setting URLLL    "+loc);
            JSONObject jobj = new JSONObject(loc);
            // Each entry in the array is a name/value pair. Both APP_SECONDARY_COLOR and
            // APP_BTN_BG_COLOR set the same button background, so whichever comes later in the
            // array wins. A colour string that Color.parseColor rejects throws out of the loop
            // into the generic catch, and later entries are not applied.
            JSONArray jarray = jobj.getJSONArray("app_dynamic_setting");

            if (jarray.length() > 0) {
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jsonObject = jarray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    if (name.equalsIgnoreCase("APP_SECONDARY_COLOR")) {
                        String value = jsonObject.getString("value");
                        Drawable background = new DrawableBuilder().rectangle().solidColor(Color.parseColor(value)).bottomLeftRadius(10)
                                .bottomRightRadius(10)
                                .topLeftRadius(10)
                                .topRightRadius(10).build();
                        callMilkmanButton.setBackground(background);
                    }

                    if (name.equalsIgnoreCase("APP_PRIMARY_COLOR")) {
                        String value = jsonObject.getString("value");
                        appBarLayout.setBackgroundColor(Color.parseColor(value));
                    }

                    if (name.equalsIgnoreCase("APP_BTN_BG_COLOR")) {
                        String value = jsonObject.getString("value");
                        Drawable background = new DrawableBuilder().rectangle().solidColor(Color.parseColor(value)).bottomLeftRadius(10)
                                .bottomRightRadius(10)
                                .topLeftRadius(10)
                                .topRightRadius(10).build();
                        callMilkmanButton.setBackground(background);
                    }

                    if (name.equalsIgnoreCase("APP_BTN_TXT_COLOR")) {
                        String value = jsonObject.getString("value");
                        buttonTextColor = value;
                    }
                }
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Result codes are 1 for success, 100 for an IOException (shown as a retry dialog) and 0 for
     * everything else (shown through Dialog.callDialog with resultMessage). vendorDetails and
     * vendorMilkman are non-null only when resultCode is 1.
     */
    private class VendorDetailsFetchTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        int resultCode = 0;
        String resultMessage = "";

        JSONObject vendorDetails;
        JSONObject vendorMilkman;

        @Override
        protected Void doInBackground(Void... strings) {

            try {

                HttpClient httpClient = new DefaultHttpClient();

                // The URL is built from the API base in HostUrl, the vendor-details path and the
                // vendor and location ids. The auth key goes in the Auth-Key header.
                String params = "?vendor_id=" + vendorId + "&location_id=" + locationId;
                String url = HostUrl.apiUrl3 + "vendors/vendor-details-by-vendor-id" + params;
                HttpGet httpGet = new HttpGet(url);
                httpGet.setHeader("Auth-Key", authKey);
                httpGet.addHeader("Accept", "application/json");
                httpGet.addHeader("Content-Type", "application/json");


                HttpResponse response = httpClient.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                String responseData = EntityUtils.toString(response.getEntity());
                System.out.println("responseData get Vendor Details ---->"+responseData);
                // The body is parsed before the status is checked. A non-JSON body therefore
                // throws JSONException, which the generic catch turns into code 0 and "Some Error
                // Occurred", whatever the HTTP status was.
                JSONObject jobjResponse = new JSONObject(responseData);

                // Success requires HTTP 200 and also meta.code 200. For example, HTTP 200 with
                // meta code 401 and message "Invalid key" leaves resultCode at 0, and the Error
                // dialog shows "Invalid key".
                if (statusCode == 200) {
                    JSONObject jobjMeta = jobjResponse.getJSONObject("meta");
                    int code = jobjMeta.getInt("code");
                    if (code == 200) {
                        JSONObject jobjData = jobjResponse.getJSONObject("data");
                        resultCode = 1;
                        resultMessage = jobjMeta.getString("message");
                        // Only the first entry of the vendor_details array is used; an empty array
                        // throws and ends up as code 0.
                        vendorDetails = jobjData.getJSONArray("vendor_details").getJSONObject(0);
                        vendorMilkman = jobjData.getJSONObject("vendor_milkman");

                    }
                    // The meta message is stored in every HTTP 200 case, so a rejected meta code
                    // is reported to the user in the server's own words.
                    resultMessage = jobjMeta.getString("message");

                } else {
                    resultCode = 0;
                    resultMessage = "Some Server Error Occurred";
                }

            } catch (IOException io) {
                resultCode = 100;
                resultMessage = "Some Error Occurred";
                io.printStackTrace();
            }
            catch (Exception e) {
                resultCode = 0;
                resultMessage = "Some Error Occurred";
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VendorDetailsActivity.this);
            // The later setCancelable(false) overrides this, so the spinner cannot be dismissed
            // with back and stays up until onPostExecute dismisses it.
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

            // Runs on the main thread, so views can be touched here. The values stored in fields
            // here are the ones the click handlers later read.
            if (resultCode == 1) {

                TextView callButton = findViewById(R.id.contact);
                ImageView mImageView = findViewById(R.id.imageview);
                TextView userNameTxt = findViewById(R.id.name_user);
                TextView vendorNameTxt = findViewById(R.id.name_txt);
                TextView vendorAddressTxt = findViewById(R.id.location);
                CircleImageView circleImageView = findViewById(R.id.user_image);

                callButton.setTextColor(Color.parseColor(buttonTextColor));
                userNameTxt.setTextColor(Color.parseColor(buttonTextColor));



                // The contact fields and images are in their own try block, so a missing contact
                // key does not stop the vendor name and address below from being shown.
                try {
                    vendorPhone = vendorMilkman.getString("user_phn_number");
                    vendorEmail = vendorMilkman.getString("user_email");

                    String vendorFirstName = vendorMilkman.getString("user_fname");
                    String vendorLastName = vendorMilkman.getString("user_lname");

                    callButton.setText(vendorPhone);
                    userNameTxt.setText(MessagesAccess.toTitle(vendorFirstName) + " "+MessagesAccess.toTitle(vendorLastName));


                    // The profile image loads only when the field is present and not JSON null.
                    // Otherwise the image view keeps its layout default.
                    if (!vendorMilkman.isNull("user_profile_image")) {
                        String logo = vendorMilkman.getString("user_profile_image");
                        ImageViewAware imageViewAware = new ImageViewAware(mImageView, false);
                        imageLoader.displayImage(logo, imageViewAware, userImageOptions);
                    }

                    String logo = vendorDetails.getString("logo");
                    System.out.println("Logo Bar   "+logo);
                    if (!vendorDetails.isNull("logo")) {
                        logo = vendorDetails.getString("logo");
                        ImageViewAware imageViewAware = new ImageViewAware(circleImageView, false);
                        imageLoader.displayImage(logo, imageViewAware, logoImageOptions);
                    }



                }catch (Exception e){
                    e.printStackTrace();
                }

                // A missing key here leaves callCenterPhone and supportEmail at whatever they held
                // before. That is empty unless an earlier fetch filled them, which disables the
                // call and email rows in effect.
                try {
                    String address1 = vendorDetails.getString("address_1");

                    String address2 = vendorDetails.getString("address_2");
                    String city = vendorDetails.getString("city_name");
                    String state = vendorDetails.getString("state_name");
                    String vendorName = vendorDetails.getString("vendor_name");
                    callCenterPhone = vendorDetails.getString("call_center_phone_number");
                    supportEmail = vendorDetails.getString("support_email");

                    vendorNameTxt.setText(vendorName);
                    // Joins the four parts with ", ", for example "12 Main St, Block B, Pune,
                    // Maharashtra". An empty address_2 still leaves its separator in place.
                    vendorAddressTxt.setText(address1+", "+address2+", "+city+", "+state);

                }catch (Exception e){
                    e.printStackTrace();
                }


                // The dial button gets its listener only after a successful fetch, so before that,
                // taps on it do nothing.
                callMilkmanButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent i = new Intent(Intent.ACTION_DIAL);
                            i.setData(Uri.parse("tel:"+vendorPhone.trim()));
                            startActivity(i);
                        } catch (SecurityException sec) {
                            sec.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else if (resultCode == 100) {
                // Only the IOException case offers a retry, through this activity's callDialog.
                // Other failures use the library's dialog with the message from the server or the
                // catch blocks.
                callDialog("Internet Issue", "Check Internet Connection and Re-Try", VendorDetailsActivity.this);
            } else {
                Dialog.callDialog("Error", resultMessage, VendorDetailsActivity.this);
            }

            // The spinner is dismissed after the result is handled, on every path, so a retry
            // task's onPreExecute can show its own spinner.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Fades each loaded image in over 500 ms the first time its URI completes. The static
     * synchronized list of seen URIs lasts for the whole process, so a later load of the same URI,
     * in any instance, appears without the fade.
     */
    private static class LogoLoadingListener extends SimpleImageLoadingListener {

        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow is handled, by finishing this activity; every other item
        // goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
