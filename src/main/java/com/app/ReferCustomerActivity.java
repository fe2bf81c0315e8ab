/*
 * Shows a referral screen built from server settings. On creation a background task posts the
 * customer id, phone and app version to a settings endpoint and stores the returned data object in
 * shared preferences under local_url. After that, setReferData fills the screen from that stored
 * copy. It loads header and step images, builds the bonus texts from settings and the referral
 * code from user-login, applies theme colours and attaches the click listeners. Because listeners
 * are attached only in setReferData, taps on the assist and invite views do nothing until the
 * settings task has finished.
 */
package com.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.library.HostUrl;
import com.happymilk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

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

public class ReferCustomerActivity extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * Filled from the stored settings in setReferData; if a key was never read they stay null, and
     * string concatenation then shows the word null in the texts.
     */
    private String refereeBonus;
    private String referrerBonus;
    private String referralThreshold;
    private SharedPreferences prefs;
    private String inviteText = "";
    private String rechargeText = "";
    private String referralCode = "";
    /**
     * Assigned in setReferData, in the same method that attaches the invite listener, so it is set
     * before onClick can read its text.
     */
    private TextView referralCodeView;
    /**
     * Reloaded from user-login on each invite tap; if that parse fails, the value from the
     * previous tap is shared, or null on the first tap.
     */
    private String referralSms;
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The window token comes from the focused view, so nothing happens when no view has focus.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_for_assist_tv:
                String servingPhoneNumber = "";
                // local_url holds the settings data object saved by SettingsFetchTask, not a URL.
                // If it is absent, fails to parse or lacks CONTACT_US, the number stays empty and
                // the dialer opens with a bare tel: URI.
                String settingUrl=prefs.getString("local_url","");
                try {
                    JSONObject settings=new JSONObject(settingUrl);
                    servingPhoneNumber=settings.getString("CONTACT_US");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try{
                    // ACTION_DIAL only fills in the dialer and lets the user place the call, so no
                    // call permission is needed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+servingPhoneNumber));
                    startActivity(callIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case R.id.invite_rl:
                try {
                    // user-login holds the logged-in customer as a JSON object; referral_sms is
                    // the ready-made message that gets shared.
                    String userLoginString=prefs.getString("user-login","");
                    JSONObject object=new JSONObject(userLoginString);
                    referralSms=object.getString("referral_sms");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // The check uses the code shown on screen, which comes from referral_code in
                // user-login; an empty code blocks sharing even when referral_sms was read.
                if(referralCodeView.getText().toString().isEmpty()){
                    Toast.makeText(ReferCustomerActivity.this, "Please enter valid referral code", Toast.LENGTH_SHORT).show();
                } else{
                    // An implicit ACTION_SEND with text/plain lets the user choose any app that
                    // accepts plain text.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, referralSms);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_customer);
        hideSoftKeyboard();
        try {
            // All settings and login data used on this screen are read from and written to this
            // one preferences file.
            this.prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow this enables is handled in onOptionsItemSelected by closing the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Caches images in memory and on disk, and clears the target view before each load so it
        // does not show an older image while the new one arrives.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true).build();
        imageLoader = ImageLoader.getInstance();
        FadeInImageListener fadeInImageListener=new FadeInImageListener();
        // The screen's texts, images, colours and listeners are set only when this task reaches
        // onPostExecute.
        new SettingsFetchTask().execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow finishes this activity instead of navigating to a declared parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the settings request off the main thread. Its only lasting effect is writing local_url,
     * and onPostExecute calls setReferData whether or not the request succeeded. A failed request
     * therefore leaves the screen built from whatever local_url held before.
     */
    private class SettingsFetchTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                HttpClient httpClient;
                HttpPost request;
                String api_url= HostUrl.apiUrl3+"settings/get-setting";
                HttpResponse response;
                String responseData;
                String loginString=prefs.getString("user-login","");
                PackageManager manager = getPackageManager();
                String versionName="";
                PackageInfo info= null;
                try {
                    // If the package lookup fails, device_version is sent as an empty string.
                    info = manager.getPackageInfo(getPackageName(), 0);
                    versionName=info.versionName;
                    System.out.println("Version NAme     + "+versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String cust_id="",phone="";
                // Without a stored login, customer_id and phone are sent empty. With one, both
                // keys must exist, or getString throws and the outer catch skips the whole
                // request.
                if (!loginString.isEmpty()){
                    JSONObject loginObject=new JSONObject(loginString);
                    cust_id=loginObject.getString("customer_id");
                    phone=loginObject.getString("customer_phn_number");
                }
                httpClient=new DefaultHttpClient();
                request=new HttpPost(api_url);
                System.out.println("api_url-->"+api_url);
                // Example body:
                // {"customer_id":"12","device_version":"1.0","device_type":"android","phone":"9000000000"}.
                final JSONObject json = new JSONObject();
                json.put("customer_id",cust_id);
                json.put("device_version",versionName);
                json.put("device_type","android");
                json.put("phone",phone);
                System.out.println("json.tostring////-->"+json.toString());
                StringEntity se = new StringEntity(json.toString());
                request.setEntity(se);
                request.setHeader("apikey", "");
                request.addHeader("Accept","application/json");
                request.addHeader("Content-Type", "application/json");
                response=httpClient.execute(request);
                // The body is parsed as JSON before the status is checked, so a non-JSON reply
                // throws here and ends the task without saving anything.
                int statusCode = response.getStatusLine().getStatusCode();
                responseData= EntityUtils.toString(response.getEntity());
                System.out.println("responseData---->"+responseData);
                JSONObject mainObject=new JSONObject(responseData);
                // Data is saved only when both the HTTP status and meta.code are 200; every other
                // branch leaves local_url unchanged.
                if (statusCode==200){
                    JSONObject metaObject=mainObject.getJSONObject("meta");
                    int response_code=metaObject.getInt("code");
                    if (response_code==200) {
                        JSONObject mainDataObject = mainObject.getJSONObject("data");
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("local_url",mainDataObject.toString());
                        // commit writes synchronously on this background thread, so setReferData
                        // in onPostExecute is sure to read the new value.
                        editor.commit();
                    }
                    else{
                        String response_message=metaObject.getString("messgae");
                    }
                }else {
                    JSONObject metaObject=mainObject.getJSONObject("meta");
                    String response_message=metaObject.getString("message");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ReferCustomerActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Processing");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            // This later call overrides setCancelable(true) above, so the dialog cannot be
            // cancelled by the user.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void success) {
            super.onPostExecute(success);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // onPostExecute runs on the main thread, so setReferData can touch views directly.
            setReferData();
        }
    }
    /**
     * Builds the screen from local_url in two passes over app_dynamic_setting: the first loads
     * images and then reads bonuses and the referral code, the second applies colours. Each pass
     * has its own try, so when the first pass throws, for example on an empty local_url, the texts
     * and listeners between the passes are still set.
     */
    public void setReferData(){
        try {
            String settingUrl=prefs.getString("local_url","");
            System.out.println("Setting URLLL    "+settingUrl);
            JSONObject settings=new JSONObject(settingUrl);
            JSONArray settingsArray=settings.getJSONArray("app_dynamic_setting");
            System.out.println("app_dynamic_setting"+settingsArray);
            // Names are matched ignoring case, and each entry is checked against all four image
            // names. An entry matching none is skipped, and a repeated name starts another load
            // into the same view.
            if (settingsArray.length()>0){
                for (int j=0;j<settingsArray.length();j++){
                    JSONObject setting=settingsArray.getJSONObject(j);
                    String settingName=setting.getString("name");
                    if (settingName.equalsIgnoreCase("refer_header")){
                        String refer_header=setting.getString("value");
                        ImageView refer_header_iv=(ImageView)findViewById(R.id.refer_header_iv);
                        ImageViewAware imageAware=new ImageViewAware(refer_header_iv,false);
                        ImageLoader.getInstance().displayImage(refer_header, imageAware,displayOptions);
                    }
                    if (settingName.equalsIgnoreCase("refer_step1")){
                        String refer_step1=setting.getString("value");
                        ImageView step1img=(ImageView)findViewById(R.id.step1img);
                        ImageViewAware imageAware=new ImageViewAware(step1img,false);
                        ImageLoader.getInstance().displayImage(refer_step1, imageAware,displayOptions);
                    }
                    if (settingName.equalsIgnoreCase("refer_step2")){
                        String refer_step2=setting.getString("value");
                        ImageView step2img=(ImageView)findViewById(R.id.step2img);
                        ImageViewAware imageAware=new ImageViewAware(step2img,false);
                        ImageLoader.getInstance().displayImage(refer_step2, imageAware,displayOptions);
                    }
                    if (settingName.equalsIgnoreCase("refer_step3")){
                        String refer_step3=setting.getString("value");
                        ImageView step3img=(ImageView)findViewById(R.id.step3img);
                        ImageViewAware imageAware=new ImageViewAware(step3img,false);
                        ImageLoader.getInstance().displayImage(refer_step3, imageAware,displayOptions);
                    }
                }
            }
            // Missing bonus values or referral code are silently ignored
            try {
                // Reads stop at the first missing key: if REFERRER_BONUS is absent, refereeBonus
                // is set, but referrerBonus, referralThreshold and referralCode keep their earlier
                // values.
                refereeBonus=settings.getString("REFEREE_BONUS");
                referrerBonus=settings.getString("REFERRER_BONUS");
                referralThreshold=settings.getString("REFERRAL_THRESHOLD_VALUE");
                String userLogin=prefs.getString("user-login","");
                JSONObject userLoginObject=new JSONObject(userLogin);
                referralCode=userLoginObject.getString("referral_code");
            }
            catch (Exception ignored){
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // With REFERRER_BONUS 100 and REFEREE_BONUS 50, this ends "you will get ₹100 your friend
        // will get ₹50".
        inviteText = "Invite your friends by sharing your referral code to download your app & you will get ₹"+referrerBonus+" your friend will get ₹"+refereeBonus;
        // With REFERRAL_THRESHOLD_VALUE 500 and the bonuses above: "If they do a recharge of ₹500,
        // You will get ₹100, & your friend will get ₹50."
        rechargeText = "If they do a recharge of ₹"+referralThreshold+", You will get ₹"+referrerBonus+", & your friend will get ₹"+refereeBonus+".";
        TextView refer_offer_tv = (TextView) findViewById(R.id.refer_offer_tv);
        TextView step3tv = (TextView) findViewById(R.id.step3tv);
        referralCodeView = (TextView) findViewById(R.id.refer_code_tv);
        TextView call_for_assist_tv = (TextView) findViewById(R.id.call_for_assist_tv);
        // Listeners are attached here rather than in onCreate, so both views respond only after
        // the settings task has run.
        call_for_assist_tv.setOnClickListener(this);
        RelativeLayout invite_rl = (RelativeLayout) findViewById(R.id.invite_rl);
        invite_rl.setOnClickListener(this);
        RelativeLayout lintest = (RelativeLayout) findViewById(R.id.lintest);
        step3tv.setText(rechargeText);
        refer_offer_tv.setText(inviteText);
        referralCodeView.setText(referralCode);
        try {
            String settingUrl=prefs.getString("local_url","");
            System.out.println("Setting URLLL    "+settingUrl);
            JSONObject settings=new JSONObject(settingUrl);
            JSONArray settingsArray=settings.getJSONArray("app_dynamic_setting");
            if (settingsArray.length()>0){
                for (int j=0;j<settingsArray.length();j++){
                    JSONObject setting=settingsArray.getJSONObject(j);
                    String settingName=setting.getString("name");
                    // Color.parseColor throws IllegalArgumentException on a malformed value. The
                    // outer catch then ends the loop, so entries later in the array are not
                    // applied.
                    if (settingName.equalsIgnoreCase("APP_SECONDARY_COLOR")){
                        String app_secondary_color=setting.getString("value");
                        invite_rl.setBackgroundColor(Color.parseColor(app_secondary_color));
                        call_for_assist_tv.setBackgroundColor(Color.parseColor(app_secondary_color));
                        Drawable drawable = new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(app_secondary_color))
                                .bottomLeftRadius(10)
                                .bottomRightRadius(10)
                                .topLeftRadius(10)
                                .topRightRadius(10)
                                .dashWidth(5)
                                .dashGap(4)
                                .build();
                    }
                    // APP_SECONDARY_COLOR and APP_BTN_BG_COLOR set the same two backgrounds, so
                    // whichever comes later in the array decides their colour.
                    if (settingName.equalsIgnoreCase("APP_PRIMARY_COLOR")){
                        String app_primary_color=setting.getString("value");
                        // Setting the status bar colour needs API 21 or later; older versions keep
                        // the theme's default.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                            getWindow().setStatusBarColor(Color.parseColor(app_primary_color));
                        }else  if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                            getWindow().setStatusBarColor(Color.parseColor(app_primary_color));
                        }
                        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                        toolbar.setBackgroundColor(Color.parseColor(app_primary_color));
                    }
                    if (settingName.equalsIgnoreCase("APP_BTN_BG_COLOR")){
                        String buttonColor=setting.getString("value");
                        invite_rl.setBackgroundColor(Color.parseColor(buttonColor));
                        call_for_assist_tv.setBackgroundColor(Color.parseColor(buttonColor));
                        Drawable drawable = new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(buttonColor))
                                .bottomLeftRadius(10)
                                .bottomRightRadius(10)
                                .topLeftRadius(10)
                                .topRightRadius(10)
                                .dashWidth(5)
                                .dashGap(4)
                                .build();
                    }
                    // Only the assist text takes the button text colour; text inside the invite
                    // row keeps its layout colour.
                    if (settingName.equalsIgnoreCase("APP_BTN_TXT_COLOR")){
                        String buttonTextColor=setting.getString("value");
                        call_for_assist_tv.setTextColor(Color.parseColor(buttonTextColor));
                    }

                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }
    /**
     * Fades an image in over 500 ms the first time its URI finishes loading in this process.
     * loadedUrls is static and synchronized, so it is shared by every instance and thread, and a
     * URI already in it is shown without animation.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

}
