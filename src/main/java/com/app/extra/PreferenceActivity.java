/*
 * Shows and edits a customer's delivery preferences: how an order is handed over and which time
 * slot applies on each weekday. onCreate reads the stored login and theme colors, wires the option
 * views, radio buttons, day labels and time pickers, then starts FetchPreferencesTask, which loads
 * the location's slots and the saved preferences and sets the screen to match. The user picks one
 * time for the whole week or, with the customize box checked, a slot per day through
 * showTimeSlotDialog. Submit runs createJson, which builds preferencesJson and starts
 * AddPreferencesTask to post it; the listeners and both tasks share state through activity fields.
 */
package com.app.extra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.library.HostUrl;
import com.google.android.material.snackbar.Snackbar;
import com.happymilk.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

/**
 * Implements View.OnClickListener only for the five delivery option text views, which onCreate
 * points at this activity; every other view gets its own anonymous listener in onCreate.
 */
public class PreferenceActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout timeLayout;
    Context context;
    /**
     * selectTimeText is the single-time picker, whose tag holds the slot id sent for every day
     * when the customize box is unchecked; selectTimeText2 is the per-day picker that only opens
     * the slot dialog in customize mode. The seven day labels are the highlighted day names.
     */
    TextView selectTimeText, selectTimeText2, mondayLabel, sundayLabel, tuesdayLabel, wednesdayLabel, thursdayLabel, fridayLabel, saturdayLabel;
    /**
     * Filled in onCreate from the stored login JSON; if that read fails they stay empty and go out
     * that way in request headers and query strings. deliveryPreferenceId comes from the fetched
     * preferences and is sent back as dp_id, so it stays empty until a fetch succeeds.
     */
    String authKey = "", customerId = "", locationId = "", deliveryPreferenceId = "";
    Spinner customSpinner, customSpinner2;
    /**
     * timeLabels and timeIds are parallel lists filled by FetchPreferencesTask: index i of each
     * holds the label and the id of the same slot. Lookups such as timeIds.indexOf followed by
     * timeLabels.get rely on that pairing, and both spinner adapters are built over timeLabels.
     */
    List<String> timeLabels = new ArrayList<String>();
    List<String> timeIds = new ArrayList<String>();
    TextView noPreferenceText, dropAtDoorText, inHandDeliveryText, keepInBagText, ringDoorBellText;
    RelativeLayout mainLayout;
    SharedPreferences prefs;

    private ImageView dropAtDoorImage,ringImage,noPreferenceImage,keepInBagImage,inHandDeliveryImage;

    /**
     * The deliver_through value that createJson sends. Option text clicks, radio clicks and
     * FetchPreferencesTask all write it, and the latest write wins; FetchPreferencesTask has its
     * own field of the same name, so it reaches this one through PreferenceActivity.this.
     */
    String deliverThrough = "";
    /**
     * Rebuilt by each createJson call and read by AddPreferencesTask in the background; createJson
     * fills it completely before starting the task, so the task never sees a half-built object.
     */
    JSONObject preferencesJson = new JSONObject();

    RadioButton ringDoorBellRadio, dropAtDoorRadio, inHandDeliveryRadio, noPreferenceRadio, keepInBagRadio;

    private TextView submitText;
    CheckBox customizeCheckBox;
    /**
     * Each count view shows the label of the slot chosen for its day and carries that slot's id in
     * its tag; an empty tag means no slot for that day.
     */
    TextView sundayCount, mondayCount, tuesdayCount, wednesdayCount, thursdayCount, fridayCount, saturdayCount;
    /**
     * Which day the slot dialog writes into: 0 is Sunday, 1 Monday and so on up to 6 for Saturday,
     * matching the branches in showTimeSlotDialog. Every day label and count click sets it before
     * calling openDialog, and checking the customize box resets it to 0.
     */
    int selectedDayIndex = 1;
    /**
     * Replaced on every showTimeSlotDialog call; the dialog's item click reads it by list
     * position, so it must stay in step with the rows the adapter shows.
     */
    private ArrayList<PrefernceDetails> timeSlotDetails;
    PrefernceAdapter timeSlotAdapter;
    /**
     * Set by FetchPreferencesTask: 1 when the slot list loaded, 0 when the server reported an
     * error for it.
     */
    int timeSlotsStatus;
    HorizontalScrollView dayScroll;

    /**
     * Defaults kept until onCreate reads the app_dynamic_setting entries. onClick compares the two
     * to decide how to mark the chosen delivery option, and every day highlight drawable is built
     * from secondaryColor at click time.
     */
    private String secondaryColor = "#ECB215";
    private String primaryColor = "#231F20";

    @SuppressWarnings("deprecation")
    public void callDialog(String title, String message, final Context mContext) {
        // Builds a non-cancelable alert whose only button reruns FetchPreferencesTask, so the
        // whole load of slots and preferences starts again. mContext must be an Activity because
        // of the cast below; the alert is not shown when that activity is already finishing, since
        // showing a dialog on a closing window can throw.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // A new task instance is needed for each retry, because an AsyncTask can be
                // executed only once.
                new FetchPreferencesTask().execute();
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        if (!((Activity) mContext).isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Builds preferencesJson from the current screen and posts it. In customize mode each day
     * sends its own count tag; otherwise every day sends the single time from selectTimeText's
     * tag. A JSONException from any put ends the method through the outer catch without posting.
     */
    public void createJson() {
        try {
            preferencesJson = new JSONObject();
            // Both conditions are needed for per-day mode: with the box checked but no slots
            // loaded, control falls to the single-time branch instead.
            if (customizeCheckBox.isChecked() && timeIds.size() > 0) {
                preferencesJson.put("customer_id", customerId);
                preferencesJson.put("deliver_through", deliverThrough);
                // getTag().toString() works here only because onCreate gives every count view an
                // empty string tag before any slot is picked; a null tag would throw and be caught
                // by the outer handler, skipping the post.
                preferencesJson.put("monday_dt_id", mondayCount.getTag().toString());
                preferencesJson.put("tuesday_dt_id", tuesdayCount.getTag().toString());
                preferencesJson.put("wednesday_dt_id", wednesdayCount.getTag().toString());
                preferencesJson.put("thursday_dt_id", thursdayCount.getTag().toString());
                preferencesJson.put("friday_dt_id", fridayCount.getTag().toString());
                preferencesJson.put("saturday_dt_id", saturdayCount.getTag().toString());
                preferencesJson.put("sunday_dt_id", sundayCount.getTag().toString());
                preferencesJson.put("dp_id", deliveryPreferenceId);

                // The post goes out only if at least one day has a slot. Example: Monday's tag is
                // 3 and the other six are empty, so the check passes and the JSON carries
                // monday_dt_id 3 with empty ids for the rest; with all seven empty the user only
                // sees the Select Time toast and nothing is sent.
                if (!mondayCount.getTag().toString().equals("") || !tuesdayCount.getTag().toString().equals("") ||
                        !wednesdayCount.getTag().toString().equals("") || !thursdayCount.getTag().toString().equals("") ||
                        !fridayCount.getTag().toString().equals("") || !sundayCount.getTag().toString().equals("") ||
                        !saturdayCount.getTag().toString().equals("")) {
                    new AddPreferencesTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Select Time.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Fallback for when selectTimeText has no tag: getTag returns null, toString
                // throws, the catch logs it and time stays 0, so every day is then sent with 0.
                String time = "0";
                try {
                    time = selectTimeText.getTag().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The single time is written into all seven day fields, so the server receives the
                // same shape of object in both modes.
                preferencesJson.put("customer_id", customerId);
                preferencesJson.put("deliver_through", deliverThrough);
                preferencesJson.put("monday_dt_id", time);
                preferencesJson.put("sunday_dt_id", time);
                preferencesJson.put("tuesday_dt_id", time);
                preferencesJson.put("wednesday_dt_id", time);
                preferencesJson.put("thursday_dt_id", time);
                preferencesJson.put("friday_dt_id", time);
                preferencesJson.put("saturday_dt_id", time);
                preferencesJson.put("dp_id", deliveryPreferenceId);
                new AddPreferencesTask().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts preferencesJson and reports the outcome. resultCode and message are written in
     * doInBackground and read in onPostExecute, which runs after it on the main thread, so no
     * extra handoff is needed between them.
     */
    private class AddPreferencesTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        /**
         * 0 means failure; it is also the value left if doInBackground ends before any assignment.
         */
        int resultCode = 0;
        String message = "";

        @Override
        protected Void doInBackground(Void... params) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                // The add endpoint under HostUrl.apiUrl3; the body is the JSON text of
                // preferencesJson, sent with JSON content headers and the Auth-Key from the stored
                // login.
                String url = HostUrl.apiUrl3 + "delivery-preferences/add-delivery-preferences";

                HttpPost httpPost = new HttpPost(url);
                String json = preferencesJson.toString();
                httpPost.setEntity(new StringEntity(json));
                httpPost.setHeader("Auth-Key", authKey);
                httpPost.addHeader("Accept", "application/json");
                httpPost.addHeader("Content-Type", "application/json");
                HttpResponse response = httpclient.execute(httpPost);
                int code = response.getStatusLine().getStatusCode();
                String responseBody = EntityUtils.toString(response.getEntity());
                // The body is parsed before the status is checked, so a reply that is not JSON
                // throws here and ends in the catch with the generic message, whatever the status
                // was.
                JSONObject responseObj = new JSONObject(responseBody);
                // Success needs both the HTTP status and the code inside meta to be 200. Example:
                // HTTP 200 with meta code 422 keeps resultCode 0 and shows the server's meta
                // message in the error dialog.
                if (code == 200) {
                    JSONObject metaObject = responseObj.getJSONObject("meta");
                    int apiCode = metaObject.getInt("code");
                    if (apiCode == 200) {
                        message = metaObject.getString("message");
                        resultCode = 1;
                    } else {
                        message = metaObject.getString("message");
                        resultCode = 0;
                    }
                } else {
                    message = "Some Error Occurred";
                    resultCode = 0;
                }
            } catch (Exception e) {
                // Network errors, unreadable bodies and missing meta fields all end here with the
                // same generic message.
                resultCode = 0;
                message = "Some Error Occurred";
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The later setCancelable(false) is the call that takes effect, so the user cannot
            // dismiss the spinner; it stays up until onPostExecute.
            pDialog = new ProgressDialog(PreferenceActivity.this);
            pDialog.setCancelable(true);
            pDialog.setMessage("Processing");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The null and isShowing checks skip dismiss when there is nothing left to dismiss.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A failure goes to the library error dialog with the server's or the generic message;
            // a success shows the meta message as a short toast and leaves the screen as it is.
            if (resultCode == 0) {
                com.app.library.Dialog.callDialog("Error", message, PreferenceActivity.this);
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.drop_at_door_tv:
                // Whatever text this view shows becomes the deliver_through value that createJson
                // sends.
                deliverThrough = dropAtDoorText.getText().toString();
                // When the theme's primary and secondary colors are the same, the chosen text
                // would look like the other four, which are painted with the primary color, so a
                // fixed red background is used instead; the icon still takes the secondary color.
                if(primaryColor.equalsIgnoreCase(secondaryColor)) {
                    dropAtDoorText.setBackgroundColor(Color.parseColor("#ED1B24"));
                    dropAtDoorImage.setColorFilter((Color.parseColor(secondaryColor)));
                }
                else {
                    dropAtDoorText.setBackgroundColor(Color.parseColor(secondaryColor));
                    dropAtDoorImage.setColorFilter((Color.parseColor(secondaryColor)));
                }
                // The other four backgrounds and icons go back to the primary color, undoing any
                // earlier choice made through this switch.
                noPreferenceText.setBackgroundColor(Color.parseColor(primaryColor));
                inHandDeliveryText.setBackgroundColor(Color.parseColor(primaryColor));
                keepInBagText.setBackgroundColor(Color.parseColor(primaryColor));
                ringDoorBellText.setBackgroundColor(Color.parseColor(primaryColor));
                ringImage.setImageResource(R.mipmap.ring_door_bell_img);
                ringImage.setColorFilter((Color.parseColor(primaryColor)));
                keepInBagImage.setImageResource(R.mipmap.keep_in_bag_img);
                keepInBagImage.setColorFilter((Color.parseColor(primaryColor)));
                inHandDeliveryImage.setImageResource(R.mipmap.in_hand_delivery_img);
                inHandDeliveryImage.setColorFilter((Color.parseColor(primaryColor)));
                noPreferenceImage.setImageResource(R.mipmap.no_preferences_img);
                noPreferenceImage.setColorFilter((Color.parseColor(primaryColor)));
                dropAtDoorImage.setImageResource(R.mipmap.drop_at_door_img);
                break;
            case R.id.in_hand_del_tv:
                // Same steps as the drop at door case, with in hand delivery as the chosen option;
                // its icon keeps the secondary filter because it is the one icon not repainted
                // below.
                deliverThrough = inHandDeliveryText.getText().toString();
                if(primaryColor.equalsIgnoreCase(secondaryColor)) {
                    inHandDeliveryText.setBackgroundColor(Color.parseColor("#ED1B24"));
                    inHandDeliveryImage.setColorFilter((Color.parseColor(secondaryColor)));
                }
                else {
                    inHandDeliveryText.setBackgroundColor(Color.parseColor(secondaryColor));
                    inHandDeliveryImage.setColorFilter((Color.parseColor(secondaryColor)));
                }
                noPreferenceText.setBackgroundColor(Color.parseColor(primaryColor));
                dropAtDoorText.setBackgroundColor(Color.parseColor(primaryColor));
                keepInBagText.setBackgroundColor(Color.parseColor(primaryColor));
                ringDoorBellText.setBackgroundColor(Color.parseColor(primaryColor));
                ringImage.setImageResource(R.mipmap.ring_door_bell_img);
                ringImage.setColorFilter((Color.parseColor(primaryColor)));
                keepInBagImage.setImageResource(R.mipmap.keep_in_bag_img);
                keepInBagImage.setColorFilter((Color.parseColor(primaryColor)));
                inHandDeliveryImage.setImageResource(R.mipmap.in_hand_delivery_img);
                noPreferenceImage.setImageResource(R.mipmap.no_preferences_img);
                noPreferenceImage.setColorFilter((Color.parseColor(primaryColor)));
                dropAtDoorImage.setImageResource(R.mipmap.drop_at_door_img);
                dropAtDoorImage.setColorFilter((Color.parseColor(primaryColor)));
                break;
            case R.id.keep_in_bag_tv:
                // Same steps for keep in bag; the icon filter is set before the background here,
                // which changes nothing in the result.
                deliverThrough = keepInBagText.getText().toString();
                if(primaryColor.equalsIgnoreCase(secondaryColor)) {
                    keepInBagImage.setColorFilter((Color.parseColor(secondaryColor)));
                    keepInBagText.setBackgroundColor(Color.parseColor("#ED1B24"));
                }
                else {
                    keepInBagImage.setColorFilter((Color.parseColor(secondaryColor)));
                    keepInBagText.setBackgroundColor(Color.parseColor(secondaryColor));
                }
                noPreferenceText.setBackgroundColor(Color.parseColor(primaryColor));
                dropAtDoorText.setBackgroundColor(Color.parseColor(primaryColor));
                inHandDeliveryText.setBackgroundColor(Color.parseColor(primaryColor));
                ringDoorBellText.setBackgroundColor(Color.parseColor(primaryColor));
                ringImage.setImageResource(R.mipmap.ring_door_bell_img);
                ringImage.setColorFilter((Color.parseColor(primaryColor)));
                keepInBagImage.setImageResource(R.mipmap.keep_in_bag_img);
                inHandDeliveryImage.setImageResource(R.mipmap.in_hand_delivery_img);
                inHandDeliveryImage.setColorFilter((Color.parseColor(primaryColor)));
                noPreferenceImage.setImageResource(R.mipmap.no_preferences_img);
                noPreferenceImage.setColorFilter((Color.parseColor(primaryColor)));
                dropAtDoorImage.setImageResource(R.mipmap.drop_at_door_img);
                dropAtDoorImage.setColorFilter((Color.parseColor(primaryColor)));
                break;
            case R.id.no_preference_tv:
                // Same steps for no preference; dropAtDoorText gets its primary background twice,
                // which leaves the same color as once.
                deliverThrough = noPreferenceText.getText().toString();
                if(primaryColor.equalsIgnoreCase(secondaryColor)) {
                    noPreferenceText.setBackgroundColor(Color.parseColor("#ED1B24"));
                    noPreferenceImage.setColorFilter((Color.parseColor(secondaryColor)));
                }
                else {
                    noPreferenceText.setBackgroundColor(Color.parseColor(secondaryColor));
                    noPreferenceImage.setColorFilter(Color.parseColor(secondaryColor));
                }
                dropAtDoorText.setBackgroundColor(Color.parseColor(primaryColor));
                dropAtDoorText.setBackgroundColor(Color.parseColor(primaryColor));
                inHandDeliveryText.setBackgroundColor(Color.parseColor(primaryColor));
                keepInBagText.setBackgroundColor(Color.parseColor(primaryColor));
                ringDoorBellText.setBackgroundColor(Color.parseColor(primaryColor));
                ringImage.setImageResource(R.mipmap.ring_door_bell_img);
                ringImage.setColorFilter((Color.parseColor(primaryColor)));
                keepInBagImage.setImageResource(R.mipmap.keep_in_bag_img);
                keepInBagImage.setColorFilter((Color.parseColor(primaryColor)));
                inHandDeliveryImage.setImageResource(R.mipmap.in_hand_delivery_img);
                inHandDeliveryImage.setColorFilter((Color.parseColor(primaryColor)));
                noPreferenceImage.setImageResource(R.mipmap.no_preferences_img);
                dropAtDoorImage.setImageResource(R.mipmap.drop_at_door_img);
                dropAtDoorImage.setColorFilter((Color.parseColor(primaryColor)));
                break;
            case R.id.ring_door_bell_tv:
                // Same steps for ring door bell; ringImage keeps its secondary filter because,
                // unlike the other four icons, it is not repainted with the primary color below.
                deliverThrough = ringDoorBellText.getText().toString();
                if(primaryColor.equalsIgnoreCase(secondaryColor)) {
                    ringDoorBellText.setBackgroundColor(Color.parseColor("#ED1B24"));
                    ringImage.setColorFilter((Color.parseColor(secondaryColor)));
                }
                else {
                    ringDoorBellText.setBackgroundColor(Color.parseColor(secondaryColor));
                    ringImage.setColorFilter((Color.parseColor(secondaryColor)));
                }
                noPreferenceText.setBackgroundColor(Color.parseColor(primaryColor));
                dropAtDoorText.setBackgroundColor(Color.parseColor(primaryColor));
                inHandDeliveryText.setBackgroundColor(Color.parseColor(primaryColor));
                keepInBagText.setBackgroundColor(Color.parseColor(primaryColor));
                ringImage.setImageResource(R.mipmap.ring_door_bell_img);
                keepInBagImage.setImageResource(R.mipmap.keep_in_bag_img);
                keepInBagImage.setColorFilter((Color.parseColor(primaryColor)));
                inHandDeliveryImage.setImageResource(R.mipmap.in_hand_delivery_img);
                inHandDeliveryImage.setColorFilter((Color.parseColor(primaryColor)));
                noPreferenceImage.setImageResource(R.mipmap.no_preferences_img);
                noPreferenceImage.setColorFilter((Color.parseColor(primaryColor)));
                dropAtDoorImage.setImageResource(R.mipmap.drop_at_door_img);
                dropAtDoorImage.setColorFilter((Color.parseColor(primaryColor)));
                break;
        }

    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the option views and icons must be looked up before the theme loop
        // touches them, the day count tags must be set before any submit, and FetchPreferencesTask
        // starts only after every listener is attached, so its onPostExecute finds all views
        // wired.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);

        //Setting Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ringImage = findViewById(R.id.image_ring);
        setSupportActionBar(toolbar);
        // Shows the up arrow; onOptionsItemSelected turns a press on it into finish.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // The login JSON is stored as a string under user-login. When the stored value is
            // missing or not valid JSON, parsing throws, the catch logs it, and the three ids stay
            // empty.
            prefs = getSharedPreferences(HostUrl.prefName, MODE_PRIVATE);
            String userLogin = prefs.getString("user-login", "");
            JSONObject customerDetailsObject = new JSONObject(userLogin);
            customerId = customerDetailsObject.getString("customer_id");
            locationId = customerDetailsObject.getString("location_id");
            authKey = customerDetailsObject.getString("auth_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept so the anonymous listeners can load the round_white drawable through
        // context.getResources.
        context = this;

        selectTimeText = (TextView) findViewById(R.id.set_Time);
        selectTimeText2 = (TextView) findViewById(R.id.set_Time2);
        timeLayout = (LinearLayout) findViewById(R.id.rel1);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        customSpinner = (Spinner) findViewById(R.id.spinner);
        customSpinner2 = (Spinner) findViewById(R.id.spinner1);
        noPreferenceText = (TextView) findViewById(R.id.no_preference_tv);
        dropAtDoorText = (TextView) findViewById(R.id.drop_at_door_tv);
        inHandDeliveryText = (TextView) findViewById(R.id.in_hand_del_tv);
        keepInBagText = (TextView) findViewById(R.id.keep_in_bag_tv);
        ringDoorBellText = (TextView) findViewById(R.id.ring_door_bell_tv);
        submitText = (TextView) findViewById(R.id.submit_txt);
        dropAtDoorImage = (ImageView) findViewById(R.id.img_drop);
        keepInBagImage = (ImageView)findViewById(R.id.img_keep);
        inHandDeliveryImage = (ImageView)findViewById(R.id.img_hond);
        noPreferenceImage = (ImageView)findViewById(R.id.img_pres);

        /*Setting Theme Colors*/
        try {
            // Theme settings are stored as JSON under local_url; each entry of app_dynamic_setting
            // has a name and a value, and only the four names checked below have an effect.
            String localUrl = prefs.getString("local_url", "");
            System.out.println("Setting URLLL    "+localUrl);
            JSONObject settings = new JSONObject(localUrl);
            JSONArray dynamicSettingJsonArray = settings.getJSONArray("app_dynamic_setting");
            // Entries are applied in array order, so when both APP_SECONDARY_COLOR and
            // APP_BTN_BG_COLOR are present the later one decides the submit button background. A
            // value Color.parseColor cannot read throws, the catch below ends the loop, and later
            // entries are not applied while earlier ones stay.
            if(dynamicSettingJsonArray.length() > 0){
                for(int i=0;i<dynamicSettingJsonArray.length();i++){
                    JSONObject jsonObject = dynamicSettingJsonArray.getJSONObject(i);
                    String settingName = jsonObject.getString("name");
                        if (settingName.equalsIgnoreCase("APP_SECONDARY_COLOR")) {
                            // Stored in the field as well as applied, because onClick and every
                            // day highlight read secondaryColor later.
                            secondaryColor = jsonObject.getString("value");
                            submitText.setBackgroundColor(Color.parseColor(secondaryColor));
                        }
                        if(settingName.equalsIgnoreCase("APP_PRIMARY_COLOR")){
                            primaryColor = jsonObject.getString("value");
                            // Both branches set the same status bar color, so the effect is the
                            // same on any version from Lollipop up; older versions keep the
                            // default status bar.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                getWindow().setStatusBarColor(Color.parseColor(primaryColor));
                            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                getWindow().setStatusBarColor(Color.parseColor(primaryColor));
                            }
                            toolbar.setBackgroundColor(Color.parseColor(primaryColor));
                            // Resets all five icons and option backgrounds to the new primary
                            // color, so no option looks chosen until onClick marks one.
                            ringImage.setImageResource(R.mipmap.ring_door_bell_img);
                            ringImage.setColorFilter((Color.parseColor(primaryColor)));
                            keepInBagImage.setImageResource(R.mipmap.keep_in_bag_img);
                            keepInBagImage.setColorFilter((Color.parseColor(primaryColor)));
                            inHandDeliveryImage.setImageResource(R.mipmap.in_hand_delivery_img);
                            inHandDeliveryImage.setColorFilter((Color.parseColor(primaryColor)));
                            noPreferenceImage.setImageResource(R.mipmap.no_preferences_img);
                            noPreferenceImage.setColorFilter((Color.parseColor(primaryColor)));
                            dropAtDoorImage.setImageResource(R.mipmap.drop_at_door_img);
                            dropAtDoorImage.setColorFilter((Color.parseColor(primaryColor)));
                            noPreferenceText.setBackgroundColor(Color.parseColor(primaryColor));
                            ringDoorBellText.setBackgroundColor(Color.parseColor(primaryColor));
                            dropAtDoorText.setBackgroundColor(Color.parseColor(primaryColor));
                            keepInBagText.setBackgroundColor(Color.parseColor(primaryColor));
                            inHandDeliveryText.setBackgroundColor(Color.parseColor(primaryColor));
                        }
                        // Applied after whichever color entries came earlier in the array, so the
                        // button colors can differ from the theme colors.
                        if(settingName.equalsIgnoreCase("APP_BTN_BG_COLOR")){
                            String buttonBackGroundColor = jsonObject.getString("value");
                            submitText.setBackgroundColor(Color.parseColor(buttonBackGroundColor));
                        }
                        if(settingName.equalsIgnoreCase("APP_BTN_TXT_COLOR")){
                            String buttonTextColor = jsonObject.getString("value");
                            submitText.setTextColor(Color.parseColor(buttonTextColor));
                        }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All five option views go to this activity's onClick, which tells them apart by id.
        noPreferenceText.setOnClickListener(this);
        dropAtDoorText.setOnClickListener(this);
        inHandDeliveryText.setOnClickListener(this);
        keepInBagText.setOnClickListener(this);
        ringDoorBellText.setOnClickListener(this);
        // The single-time picker opens the slot dialog only when slots are loaded and the
        // customize box is unchecked; a tap in customize mode does nothing. With no slots it shows
        // a Time Not Found snackbar instead.
        selectTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeIds.size() > 0) {
                    if (timeLabels.size() > 0) {
                        if (!customizeCheckBox.isChecked()) {
                            showTimeSlotDialog();
                        }
                    }
                } else {
                    Snackbar.make(v, "Time Not Found.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
        // The per-day picker is the reverse: it opens the slot dialog only with the box checked,
        // and the dialog then writes into the day held in selectedDayIndex. With no slots it shows
        // the same snackbar.
        selectTimeText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeIds.size() > 0) {
                    if (customizeCheckBox.isChecked()) {
                        showTimeSlotDialog();
                    }
                } else {
                    Snackbar.make(v, "Time Not Found.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
        dayScroll = (HorizontalScrollView) findViewById(R.id.dayCount);
        mondayLabel = (TextView) findViewById(R.id.m_day);
        sundayLabel = (TextView) findViewById(R.id.s_day);
        tuesdayLabel = (TextView) findViewById(R.id.t_day);
        wednesdayLabel = (TextView) findViewById(R.id.w_day);
        thursdayLabel = (TextView) findViewById(R.id.th_day);
        fridayLabel = (TextView) findViewById(R.id.f_day);
        saturdayLabel = (TextView) findViewById(R.id.st_day);
        customizeCheckBox = (CheckBox) findViewById(R.id.customizecb);
        // Runs after the box has toggled, so isChecked already reports the new state. Checking
        // switches to per-day mode: Sunday becomes the target day, the second picker shows the
        // first slot, every day label loses its highlight, and the day strip replaces the single
        // time row. Unchecking goes the other way.
        customizeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (customizeCheckBox.isChecked()) {

                        selectedDayIndex = 0;
                        // With no slots loaded, get(0) throws; the catch below then skips the rest
                        // of this branch, so the layouts are not switched.
                        selectTimeText2.setText(timeLabels.get(0));
                        selectTimeText2.setTextColor(Color.parseColor("#3991ff"));
                        selectTimeText.setText("Select Time");
                        selectTimeText.setTextColor(Color.parseColor("#9babb5"));
                        sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                        tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                        wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                        thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                        fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                        saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                        mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                        sundayLabel.setTextColor(Color.parseColor("#33475e"));
                        mondayLabel.setTextColor(Color.parseColor("#33475e"));
                        tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                        wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                        thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                        fridayLabel.setTextColor(Color.parseColor("#33475e"));
                        saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                        dayScroll.setVisibility(View.VISIBLE);
                        timeLayout.setVisibility(View.GONE);
                    } else {


                        selectTimeText.setTextColor(Color.parseColor("#3991ff"));
                        // The single time's tag is reset to the first slot id, so a submit right
                        // after unchecking sends that id for every day; the per-day tags are left
                        // as they were and are ignored in single-time mode. With no slots this get
                        // throws and the catch skips the layout switch.
                        selectTimeText.setTag(timeIds.get(0));
                        selectTimeText2.setText("Select Time");
                        selectTimeText2.setTextColor(Color.parseColor("#9babb5"));
                        sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                        sundayLabel.setTextColor(Color.parseColor("#33475e"));
                        dayScroll.setVisibility(View.GONE);
                        timeLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        sundayCount = (TextView) findViewById(R.id.s_day_count);
        mondayCount = (TextView) findViewById(R.id.m_day_count);
        tuesdayCount = (TextView) findViewById(R.id.t_day_count);
        wednesdayCount = (TextView) findViewById(R.id.w_day_count);
        thursdayCount = (TextView) findViewById(R.id.th_day_count);
        fridayCount = (TextView) findViewById(R.id.f_day_count);
        saturdayCount = (TextView) findViewById(R.id.st_day_count);

        // Every count tag starts as an empty string: createJson calls toString on each one and
        // treats empty as no slot chosen, so a null tag would throw there.
        sundayCount.setTag("");
        mondayCount.setTag("");
        tuesdayCount.setTag("");
        wednesdayCount.setTag("");
        thursdayCount.setTag("");
        fridayCount.setTag("");
        saturdayCount.setTag("");
        // Each day count view and each day label has a handler of the same shape: mark that day's
        // label with a rounded rectangle in the secondary color and white text, put the other six
        // back to round_white with dark text, set selectedDayIndex, then call openDialog, which
        // opens the slot dialog only in customize mode.
        sundayCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sundayLabel.setTextColor(Color.parseColor("#ffffff"));

                // A new drawable per click, built from secondaryColor as it is when tapped, so a
                // theme color read in onCreate is used; every corner gets a radius of 4.
                Drawable drawable =
                        new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(secondaryColor))
                                .bottomLeftRadius(4)
                                .bottomRightRadius(4)
                                .topLeftRadius(4)
                                .topRightRadius(4)
                                .build();

                sundayLabel.setBackground(drawable);
                tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setTextColor(Color.parseColor("#33475e"));
                tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                fridayLabel.setTextColor(Color.parseColor("#33475e"));
                saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                // 0 makes showTimeSlotDialog write into sundayCount.
                selectedDayIndex = 0;
                openDialog();
            }
        });
        // Monday's count view: the same steps with the Monday label highlighted and index 1, which
        // writes into mondayCount.
        mondayCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable =
                        new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(secondaryColor))
                                .bottomLeftRadius(4)
                                .bottomRightRadius(4)
                                .topLeftRadius(4)
                                .topRightRadius(4)
                                .build();

                mondayLabel.setBackground(drawable);
                mondayLabel.setTextColor(Color.parseColor("#ffffff"));
                sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                sundayLabel.setTextColor(Color.parseColor("#33475e"));
                tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                fridayLabel.setTextColor(Color.parseColor("#33475e"));
                saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                selectedDayIndex = 1;
                openDialog();
            }
        });

        // Tuesday's count view: index 2, which writes into tuesdayCount.
        tuesdayCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable =
                        new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(secondaryColor))
                                .bottomLeftRadius(4)
                                .bottomRightRadius(4)
                                .topLeftRadius(4)
                                .topRightRadius(4)
                                .build();

                tuesdayLabel.setBackground(drawable);
                tuesdayLabel.setTextColor(Color.parseColor("#ffffff"));
                sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                sundayLabel.setTextColor(Color.parseColor("#33475e"));
                mondayLabel.setTextColor(Color.parseColor("#33475e"));
                wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                fridayLabel.setTextColor(Color.parseColor("#33475e"));
                saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                selectedDayIndex = 2;
                openDialog();
            }
        });
        // Wednesday's count view: index 3, which writes into wednesdayCount.
        wednesdayCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable =
                        new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(secondaryColor))
                                .bottomLeftRadius(4)
                                .bottomRightRadius(4)
                                .topLeftRadius(4)
                                .topRightRadius(4)
                                .build();

                wednesdayLabel.setBackground(drawable);
                wednesdayLabel.setTextColor(Color.parseColor("#ffffff"));
                sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                sundayLabel.setTextColor(Color.parseColor("#33475e"));
                tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                mondayLabel.setTextColor(Color.parseColor("#33475e"));
                thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                fridayLabel.setTextColor(Color.parseColor("#33475e"));
                saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                selectedDayIndex = 3;
                openDialog();
            }
        });
        // Thursday's count view: index 4, which writes into thursdayCount; text colors and
        // backgrounds are reset in pairs here, with the same end state.
        thursdayCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable =
                        new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(secondaryColor))
                                .bottomLeftRadius(4)
                                .bottomRightRadius(4)
                                .topLeftRadius(4)
                                .topRightRadius(4)
                                .build();

                thursdayLabel.setBackground(drawable);
                thursdayLabel.setTextColor(Color.parseColor("#ffffff"));
                sundayLabel.setTextColor(Color.parseColor("#33475e"));
                sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setTextColor(Color.parseColor("#33475e"));
                mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                fridayLabel.setTextColor(Color.parseColor("#33475e"));
                fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                selectedDayIndex = 4;
                openDialog();
            }
        });
        // Friday's count view: index 5, which writes into fridayCount.
        fridayCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable =
                        new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(secondaryColor))
                                .bottomLeftRadius(4)
                                .bottomRightRadius(4)
                                .topLeftRadius(4)
                                .topRightRadius(4)
                                .build();
                fridayLabel.setBackground(drawable);
                fridayLabel.setTextColor(Color.parseColor("#ffffff"));
                sundayLabel.setTextColor(Color.parseColor("#33475e"));
                sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setTextColor(Color.parseColor("#33475e"));
                mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                selectedDayIndex = 5;
                openDialog();
            }
        });
        // Saturday's count view: index 6, the highest index showTimeSlotDialog handles.
        saturdayCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable =
                        new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(secondaryColor))
                                .bottomLeftRadius(4)
                                .bottomRightRadius(4)
                                .topLeftRadius(4)
                                .topRightRadius(4)
                                .build();
                saturdayLabel.setBackground(drawable);
                saturdayLabel.setTextColor(Color.parseColor("#ffffff"));
                sundayLabel.setTextColor(Color.parseColor("#33475e"));
                sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setTextColor(Color.parseColor("#33475e"));
                mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                fridayLabel.setTextColor(Color.parseColor("#33475e"));
                fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));

                selectedDayIndex = 6;
                openDialog();
            }
        });
        // The five radio buttons offer the same choices as the option texts. Each handler checks
        // itself, unchecks the other four and copies its own text into deliverThrough, so one
        // radio is checked after any click; the handlers do not touch the option texts' coloring.
        ringDoorBellRadio = (RadioButton) findViewById(R.id.sound);
        dropAtDoorRadio = (RadioButton) findViewById(R.id.sound1);
        inHandDeliveryRadio = (RadioButton) findViewById(R.id.sound2);
        noPreferenceRadio = (RadioButton) findViewById(R.id.sound3);
        keepInBagRadio = (RadioButton) findViewById(R.id.sound4);
        ringDoorBellRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepInBagRadio.setChecked(false);
                ringDoorBellRadio.setChecked(true);
                dropAtDoorRadio.setChecked(false);
                inHandDeliveryRadio.setChecked(false);
                noPreferenceRadio.setChecked(false);
                deliverThrough = ringDoorBellRadio.getText().toString();
            }
        });
        keepInBagRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepInBagRadio.setChecked(true);
                ringDoorBellRadio.setChecked(false);
                dropAtDoorRadio.setChecked(false);
                inHandDeliveryRadio.setChecked(false);
                noPreferenceRadio.setChecked(false);
                deliverThrough = keepInBagRadio.getText().toString();
            }
        });
        dropAtDoorRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ringDoorBellRadio.setChecked(false);
                dropAtDoorRadio.setChecked(true);
                inHandDeliveryRadio.setChecked(false);
                noPreferenceRadio.setChecked(false);
                keepInBagRadio.setChecked(false);
                deliverThrough = dropAtDoorRadio.getText().toString();
            }
        });
        inHandDeliveryRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ringDoorBellRadio.setChecked(false);
                dropAtDoorRadio.setChecked(false);
                inHandDeliveryRadio.setChecked(true);
                noPreferenceRadio.setChecked(false);
                keepInBagRadio.setChecked(false);
                deliverThrough = inHandDeliveryRadio.getText().toString();
            }
        });
        noPreferenceRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ringDoorBellRadio.setChecked(false);
                dropAtDoorRadio.setChecked(false);
                inHandDeliveryRadio.setChecked(false);
                noPreferenceRadio.setChecked(true);
                keepInBagRadio.setChecked(false);
                deliverThrough = noPreferenceRadio.getText().toString();
            }
        });
        // The day labels repeat the handlers of the count views, so a tap on either a day's label
        // or its count selects the same day and sets the same selectedDayIndex.
        sundayLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sundayLabel.setTextColor(Color.parseColor("#ffffff"));
                Drawable drawable =
                        new DrawableBuilder()
                                .rectangle()
                                .solidColor(Color.parseColor(secondaryColor))
                                .bottomLeftRadius(4)
                                .bottomRightRadius(4)
                                .topLeftRadius(4)
                                .topRightRadius(4)
                                .build();

                sundayLabel.setBackground(drawable);

                tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setTextColor(Color.parseColor("#33475e"));
                tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                fridayLabel.setTextColor(Color.parseColor("#33475e"));
                saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                selectedDayIndex = 0;


                openDialog();
            }
        });
        // Here the highlight drawable is set after selectedDayIndex, unlike the count handlers;
        // the end state is the same.
        mondayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mondayLabel.setTextColor(Color.parseColor("#ffffff"));
                sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                sundayLabel.setTextColor(Color.parseColor("#33475e"));
                tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                fridayLabel.setTextColor(Color.parseColor("#33475e"));
                saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                selectedDayIndex = 1;
                Drawable drawable = new DrawableBuilder()
                        .rectangle()
                        .solidColor(Color.parseColor(secondaryColor))
                        .bottomLeftRadius(4)
                        .bottomRightRadius(4)
                        .topLeftRadius(4)
                        .topRightRadius(4)
                        .build();
                mondayLabel.setBackground(drawable);
                openDialog();
            }
        });
        tuesdayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tuesdayLabel.setTextColor(Color.parseColor("#ffffff"));
                sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                sundayLabel.setTextColor(Color.parseColor("#33475e"));
                mondayLabel.setTextColor(Color.parseColor("#33475e"));
                wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                fridayLabel.setTextColor(Color.parseColor("#33475e"));
                saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                selectedDayIndex = 2;
                Drawable drawable = new DrawableBuilder()
                        .rectangle()
                        .solidColor(Color.parseColor(secondaryColor))
                        .bottomLeftRadius(4)
                        .bottomRightRadius(4)
                        .topLeftRadius(4)
                        .topRightRadius(4)
                        .build();
                tuesdayLabel.setBackground(drawable);
                openDialog();
            }
        });
        wednesdayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                wednesdayLabel.setTextColor(Color.parseColor("#ffffff"));
                sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                sundayLabel.setTextColor(Color.parseColor("#33475e"));
                mondayLabel.setTextColor(Color.parseColor("#33475e"));
                tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                fridayLabel.setTextColor(Color.parseColor("#33475e"));
                saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                selectedDayIndex = 3;
                Drawable drawable = new DrawableBuilder()
                        .rectangle()
                        .solidColor(Color.parseColor(secondaryColor))
                        .bottomLeftRadius(4)
                        .bottomRightRadius(4)
                        .topLeftRadius(4)
                        .topRightRadius(4)
                        .build();
                wednesdayLabel.setBackground(drawable);
                openDialog();
            }
        });
        thursdayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                thursdayLabel.setTextColor(Color.parseColor("#ffffff"));
                sundayLabel.setTextColor(Color.parseColor("#33475e"));
                sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setTextColor(Color.parseColor("#33475e"));
                mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                fridayLabel.setTextColor(Color.parseColor("#33475e"));
                fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                Drawable drawable = new DrawableBuilder()
                        .rectangle()
                        .solidColor(Color.parseColor(secondaryColor))
                        .bottomLeftRadius(4)
                        .bottomRightRadius(4)
                        .topLeftRadius(4)
                        .topRightRadius(4)
                        .build();
                thursdayLabel.setBackground(drawable);
                selectedDayIndex = 4;
                openDialog();
            }
        });
        fridayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fridayLabel.setTextColor(Color.parseColor("#ffffff"));
                sundayLabel.setTextColor(Color.parseColor("#33475e"));
                sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setTextColor(Color.parseColor("#33475e"));
                mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                Drawable drawable = new DrawableBuilder()
                        .rectangle()
                        .solidColor(Color.parseColor(secondaryColor))
                        .bottomLeftRadius(4)
                        .bottomRightRadius(4)
                        .topLeftRadius(4)
                        .topRightRadius(4)
                        .build();
                fridayLabel.setBackground(drawable);
                selectedDayIndex = 5;
                openDialog();
            }
        });
        saturdayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saturdayLabel.setTextColor(Color.parseColor("#ffffff"));
                sundayLabel.setTextColor(Color.parseColor("#33475e"));
                sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                mondayLabel.setTextColor(Color.parseColor("#33475e"));
                mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                fridayLabel.setTextColor(Color.parseColor("#33475e"));
                fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                Drawable drawable = new DrawableBuilder()
                        .rectangle()
                        .solidColor(Color.parseColor(secondaryColor))
                        .bottomLeftRadius(4)
                        .bottomRightRadius(4)
                        .topLeftRadius(4)
                        .topRightRadius(4)
                        .build();
                saturdayLabel.setBackground(drawable);
                selectedDayIndex = 6;
                openDialog();
            }
        });
        // Cleared before the fetch; FetchPreferencesTask's onPostExecute checks the radio that
        // matches the saved value or the fallback.
        ringDoorBellRadio.setChecked(false);

        // Started once every listener is in place. The Try Again button in callDialog starts
        // another run of the same task.
        new FetchPreferencesTask().execute();
        // Submit builds and posts the JSON; createJson decides which mode applies and whether
        // anything is sent at all.
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createJson();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// Handle presses on the action bar items
        int id = item.getItemId();
        // The up arrow closes the screen; the call still goes on to the superclass, whose result
        // is returned.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used by every day handler: in single-time mode a day tap only moves the highlight, and the
     * slot dialog opens only when the customize box is checked.
     */
    public void openDialog() {
        if (customizeCheckBox.isChecked()) {
            showTimeSlotDialog();
        }
    }

    public void showTimeSlotDialog() {
        // Builds a new slot picker from the loaded timeLabels and timeIds on every call. The
        // tapped slot goes into the day picked by selectedDayIndex when the customize box is
        // checked, or into selectTimeText otherwise, and the dialog closes. timeSlotDetails and
        // timeSlotAdapter are replaced on each call.
        Dialog timeSlotDialog = new Dialog(this);
        timeSlotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeSlotDialog.setContentView(R.layout.prefrence_time_slot);
        Window window = timeSlotDialog.getWindow();
        //Change Background color
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(timeSlotDialog.getWindow().getAttributes());
        // Width is the screen width minus the d_dialog_padding dimension, both in pixels. Example:
        // a 1080 pixel wide screen and a 48 pixel dimension give a 1032 pixel dialog.
        layoutParams.width = (int) (PreferenceActivity.this.getResources().getDisplayMetrics().widthPixels - PreferenceActivity.this.getResources().getDimension(R.dimen.d_dialog_padding));
        timeSlotDialog.getWindow().setAttributes(layoutParams);

        ListView timeSlotList = (ListView) timeSlotDialog.findViewById(R.id.del_today_lv);
        timeSlotDetails = new ArrayList<PrefernceDetails>();
        timeSlotAdapter = new PrefernceAdapter(PreferenceActivity.this, R.layout.preference_time_item, timeSlotDetails);
        timeSlotList.setAdapter(timeSlotAdapter);

        try {
            // The two lists are read pairwise, so row i carries label i and id i. The click
            // handler reads timeSlotDetails by position, so it expects the adapter's add to fill
            // that same list in this order.
            for (int i = 0; i < timeLabels.size(); i++) {
                PrefernceDetails details = new PrefernceDetails();

                details.setTime(timeLabels.get(i));
                details.setTimeId(timeIds.get(i));
                timeSlotAdapter.add(details);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeSlotAdapter.notifyDataSetChanged();
        timeSlotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                PrefernceDetails slot = timeSlotDetails.get(position);
                if (customizeCheckBox.isChecked()) {
                    try {
                        String selSpinnerVal = customSpinner2.getSelectedItem().toString();
                        selectTimeText2.setText(selSpinnerVal);
                        selSpinnerVal.replace(" ", "\n");
                        // selectedDayIndex picks the count view: 0 Sunday, 1 Monday, through 6
                        // Saturday. The count shows the slot label and stores its id in the tag,
                        // which createJson later sends as that day's dt_id; an index outside 0 to
                        // 6 writes nothing.
                        if (selectedDayIndex == 0) {
                            sundayCount.setText(slot.getTime());
                            sundayCount.setTag(slot.getTimeId());
                            sundayCount.setTextColor(Color.parseColor("#3991ff"));
                        } else if (selectedDayIndex == 1) {
                            mondayCount.setText(slot.getTime());
                            mondayCount.setTag(slot.getTimeId());
                            mondayCount.setTextColor(Color.parseColor("#3991ff"));
                        } else if (selectedDayIndex == 2) {
                            tuesdayCount.setText(slot.getTime());
                            tuesdayCount.setTag(slot.getTimeId());
                            tuesdayCount.setTextColor(Color.parseColor("#3991ff"));
                        } else if (selectedDayIndex == 3) {
                            wednesdayCount.setText(slot.getTime());
                            wednesdayCount.setTag(slot.getTimeId());
                            wednesdayCount.setTextColor(Color.parseColor("#3991ff"));
                        } else if (selectedDayIndex == 4) {
                            thursdayCount.setText(slot.getTime());
                            thursdayCount.setTag(slot.getTimeId());
                            thursdayCount.setTextColor(Color.parseColor("#3991ff"));
                        } else if (selectedDayIndex == 5) {
                            fridayCount.setText(slot.getTime());
                            fridayCount.setTag(slot.getTimeId());
                            fridayCount.setTextColor(Color.parseColor("#3991ff"));
                        } else if (selectedDayIndex == 6) {
                            saturdayCount.setText(slot.getTime());
                            saturdayCount.setTag(slot.getTimeId());
                            saturdayCount.setTextColor(Color.parseColor("#3991ff"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Single-time mode keeps one label and one id on selectTimeText; createJson
                    // copies that tag to all seven days.
                    try {
                        selectTimeText.setText(slot.getTime());
                        selectTimeText.setTag(slot.getTimeId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // timeSlotDialog is the effectively final local captured from the enclosing
                // method; each tap closes it once a choice is stored.
                if (timeSlotDialog != null && timeSlotDialog.isShowing()) {
                    timeSlotDialog.dismiss();
                }
            }
        });
        timeSlotDialog.show();
    }

    /**
     * Loads, in order, the location's time slots and the customer's saved preferences, both in
     * doInBackground, then sets the screen in onPostExecute. The slot lists must be filled first
     * because onPostExecute turns saved ids into labels through timeIds.indexOf. resultCode and
     * message describe only the second request.
     */
    private class FetchPreferencesTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        int resultCode = 0;
        String message = "";
        /**
         * Hold the saved values until onPostExecute applies them on the main thread.
         * deliverThrough here hides the activity field of the same name, which is why writes to
         * the activity's copy go through PreferenceActivity.this.
         */
        String mondayId = "", sundayId = "", deliverThrough = "", tuesdayId = "", wednesdayId = "", thursdayId = "", fridayId = "", saturdayId = "";
        ArrayList<String> names = new ArrayList<String>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                // The slot list is filtered by the location id from the stored login.
                String url = HostUrl.apiUrl3 + "delivery-time-slots/get-time-slots?location_id=" + locationId;
                HttpGet httpGet = new HttpGet(url);
                httpGet.setHeader("Auth-Key", authKey);
                httpGet.addHeader("Accept", "application/json");
                httpGet.addHeader("Content-Type", "application/json");
                HttpResponse response = httpclient.execute(httpGet);
                int code = response.getStatusLine().getStatusCode();
                String responseBody = EntityUtils.toString(response.getEntity());
                JSONObject responseObj = new JSONObject(responseBody);
                // Any failure in this request is only logged or kept in message; it does not
                // change resultCode, so the preferences request below still runs and its outcome
                // decides what the user sees. An empty slot list later hides the time row.
                if (code == 200) {
                    JSONObject jsonObject = responseObj.getJSONObject("meta");
                    int apiCode = jsonObject.getInt("code");
                    if (apiCode == 200) {
                        JSONArray dataJsonArray = responseObj.getJSONArray("data");
                        // A reload after Try Again replaces the slots, so none is listed twice.
                        timeLabels.clear();
                        timeIds.clear();
                        // Both values are read before either list is changed, so an entry with a
                        // missing field is skipped whole and the two lists keep the same length.
                        for (int i = 0; i < dataJsonArray.length(); i++) {
                            try {
                                JSONObject jsonObj = dataJsonArray.getJSONObject(i);
                                String id = jsonObj.getString("dt_id");
                                String timeSlot = jsonObj.getString("timeslot");
                                timeLabels.add(timeSlot);
                                timeIds.add(id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        timeSlotsStatus = 1;
                    } else {
                        message = jsonObject.getString("message");
                        timeSlotsStatus = 0;
                    }
                } else {
                    // For a non-200 status the body must still hold meta with a message; if it
                    // does not, the exception goes to the outer catch and message keeps its
                    // earlier value.
                    JSONObject jsonObject = responseObj.getJSONObject("meta");
                    message = jsonObject.getString("message");
                    timeSlotsStatus = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                HttpClient httpclient = new DefaultHttpClient();
                // The customer's saved preferences, looked up by the customer id from the stored
                // login.
                String url = HostUrl.apiUrl3 + "delivery-preferences/get-delivery-preferences?customer_id=" + customerId;
                HttpGet httpGet = new HttpGet(url);
                httpGet.setHeader("Auth-Key", authKey);
                httpGet.addHeader("Accept", "application/json");
                httpGet.addHeader("Content-Type", "application/json");
                HttpResponse response = httpclient.execute(httpGet);
                int code = response.getStatusLine().getStatusCode();
                String responseBody = EntityUtils.toString(response.getEntity());
                JSONObject responseObj = new JSONObject(responseBody);
                // resultCode takes three values for onPostExecute: 1 when the preferences were
                // read; 0 for a server-side error, a 409 status, or a reply that could not be
                // parsed; and 100 when the request itself failed with an IOException, which is the
                // case that offers Try Again.
                if (code == 200) {
                    JSONObject jsonObject = responseObj.getJSONObject("meta");
                    int apiCode = jsonObject.getInt("code");
                    if (apiCode == 200) {
                        JSONObject dataJsonObject = responseObj.getJSONObject("data");
                        // resultCode is set to 1 before the fields are read; if any getString
                        // below throws, the general catch sets it back to 0, and
                        // deliveryPreferenceId, assigned last, keeps its earlier value.
                        resultCode = 1;
                        String preferenceId = dataJsonObject.getString("dp_id");
                        mondayId = dataJsonObject.getString("monday_dt_id");
                        tuesdayId = dataJsonObject.getString("tuesday_dt_id");
                        wednesdayId = dataJsonObject.getString("wednesday_dt_id");
                        thursdayId = dataJsonObject.getString("thursday_dt_id");
                        fridayId = dataJsonObject.getString("friday_dt_id");
                        saturdayId = dataJsonObject.getString("saturday_dt_id");
                        sundayId = dataJsonObject.getString("sunday_dt_id");
                        deliverThrough = dataJsonObject.getString("deliver_through");
                        deliveryPreferenceId = preferenceId;
                    } else {
                        message = jsonObject.getString("message");
                        resultCode = 0;
                    }
                } else if (code == 409) {
                    message = "Delivery Preferences Not Set";
                    resultCode = 0;
                } else {
                    message = "Some Error Occurred";
                    resultCode = 0;
                }
            } catch (IOException e) {
                resultCode = 100;
                message = "Some Error Occurred";
                e.printStackTrace();
            } catch (Exception e) {
                resultCode = 0;
                message = "Some Error Occurred";
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Wrapped in try so a failure to show the spinner does not stop the task;
                // doInBackground still runs.
                pDialog = new ProgressDialog(PreferenceActivity.this);
                pDialog.setCancelable(true);
                pDialog.setMessage("Processing");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(false);
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The main layout is shown whatever the outcome, so the user can still set preferences
            // after a failed load.
            mainLayout.setVisibility(View.VISIBLE);
            //Preferences spinner
            try {
                // Both spinners take timeLabels as their data; they are built here because the
                // list is only complete after doInBackground.
                ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(PreferenceActivity.this, android.R.layout.simple_list_item_1, timeLabels);
                timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                customSpinner.setAdapter(timeAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(PreferenceActivity.this, android.R.layout.simple_list_item_1, timeLabels);
                timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                customSpinner2.setAdapter(timeAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The activity value is reset before branching. If the server value matches none of
            // the five names below, this default is what a later submit sends, and no radio button
            // is checked for it.
            PreferenceActivity.this.deliverThrough = "Door Bell";

            // 100 offers Try Again through callDialog, which reruns this task; 0 shows the message
            // and falls back to No Preference; 1 applies the saved values.
            if (resultCode == 100) {
                PreferenceActivity.this.callDialog("Internet Issue", "Check Internet Connection and Re-Try", PreferenceActivity.this);
            } else if (resultCode == 0) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                // When the preferences could not be read, No Preference is shown checked, and it
                // is also the value a later submit sends.
                PreferenceActivity.this.deliverThrough = "No Preference";
                ringDoorBellRadio.setChecked(false);
                noPreferenceRadio.setChecked(true);
            } else {
                // All radios are cleared first so only the match below ends up checked; the
                // comparison with the saved deliver_through text is exact and case-sensitive.
                ringDoorBellRadio.setChecked(false);
                dropAtDoorRadio.setChecked(false);
                inHandDeliveryRadio.setChecked(false);
                noPreferenceRadio.setChecked(false);
                keepInBagRadio.setChecked(false);
                if (deliverThrough.equals("Ring Door Bell")) {
                    PreferenceActivity.this.deliverThrough = "Ring Door Bell";
                    ringDoorBellRadio.setChecked(true);
                } else if (deliverThrough.equals("Drop at the Door")) {
                    PreferenceActivity.this.deliverThrough = "Drop at the Door";
                    dropAtDoorRadio.setChecked(true);
                } else if (deliverThrough.equals("In Hand Delivery")) {
                    PreferenceActivity.this.deliverThrough = "In Hand Delivery";
                    inHandDeliveryRadio.setChecked(true);
                } else if (deliverThrough.equals("No Preference")) {
                    PreferenceActivity.this.deliverThrough = "No Preference";
                    noPreferenceRadio.setChecked(true);
                } else if (deliverThrough.equals("Keep in Bag")) {
                    PreferenceActivity.this.deliverThrough = "Keep in Bag";
                    keepInBagRadio.setChecked(true);
                }
                try {
                    // Seven equal ids mean one time for the whole week, shown in the single-time
                    // picker with the box unchecked; any difference switches to per-day mode.
                    // Example: all seven ids 4 with timeIds 2, 4, 7 gives index 1, so
                    // selectTimeText shows timeLabels index 1 and carries tag 4.
                    if (mondayId.equals(tuesdayId) && mondayId.equals(wednesdayId) && mondayId.equals(thursdayId)
                            && mondayId.equals(fridayId) && mondayId.equals(sundayId) && mondayId.equals(saturdayId)) {

                        System.out.println("set  Checked falseeeee ???? ");
                        if (timeIds.size() > 0) {
                            // If the saved id is not among the loaded slots, indexOf returns -1,
                            // get throws, and the catch below leaves the single time unset.
                            selectTimeText.setText(timeLabels.get(timeIds.indexOf(mondayId)));
                            selectTimeText.setTag(timeIds.get(timeIds.indexOf(mondayId)));
                            customizeCheckBox.setChecked(false);
                        }
                    } else {
                        if (timeLabels.size() > 0) {
                            System.out.println("set  Checked trueeeee ???? ");
                            // setChecked does not run the box's OnClickListener, so the layout
                            // switching that listener does is repeated after this block.
                            customizeCheckBox.setChecked(true);
                            selectTimeText2.setText(timeLabels.get(0));
                            selectTimeText2.setTextColor(Color.parseColor("#3991ff"));
                            selectTimeText.setTextColor(Color.parseColor("#9babb5"));
                            if (mondayId != "null") {
                                // Each day's saved id is turned back into its label by its
                                // position in timeIds. An id missing from timeIds makes indexOf
                                // return -1 and get throw, and the catch below stops filling the
                                // days that follow.
                                mondayCount.setText(timeLabels.get(timeIds.indexOf(mondayId)));
                                mondayCount.setTag(timeIds.get(timeIds.indexOf(mondayId)));
                                mondayCount.setTextColor(Color.parseColor("#3991ff"));
                            }
                            if (tuesdayId != "null") {
                                tuesdayCount.setText(timeLabels.get(timeIds.indexOf(tuesdayId)));
                                tuesdayCount.setTag(timeIds.get(timeIds.indexOf(tuesdayId)));
                                tuesdayCount.setTextColor(Color.parseColor("#3991ff"));
                            }
                            if (wednesdayId != "null") {
                                wednesdayCount.setText(timeLabels.get(timeIds.indexOf(wednesdayId)));
                                wednesdayCount.setTag(timeIds.get(timeIds.indexOf(wednesdayId)));
                                wednesdayCount.setTextColor(Color.parseColor("#3991ff"));
                            }

                            if (thursdayId != "null") {
                                thursdayCount.setText(timeLabels.get(timeIds.indexOf(thursdayId)));
                                thursdayCount.setTag(timeIds.get(timeIds.indexOf(thursdayId)));
                                thursdayCount.setTextColor(Color.parseColor("#3991ff"));
                            }

                            if (fridayId != "null") {
                                fridayCount.setText(timeLabels.get(timeIds.indexOf(fridayId)));
                                fridayCount.setTag(timeIds.get(timeIds.indexOf(fridayId)));
                                fridayCount.setTextColor(Color.parseColor("#3991ff"));
                            }
                            if (saturdayId != "null") {
                                saturdayCount.setText(timeLabels.get(timeIds.indexOf(saturdayId)));
                                saturdayCount.setTag(timeIds.get(timeIds.indexOf(saturdayId)));
                                saturdayCount.setTextColor(Color.parseColor("#3991ff"));
                            }
                            if (sundayId != "null") {
                                sundayCount.setText(timeLabels.get(timeIds.indexOf(sundayId)));
                                sundayCount.setTag(timeIds.get(timeIds.indexOf(sundayId)));
                                sundayCount.setTextColor(Color.parseColor("#3991ff"));
                            }
                            // The single picker is blanked because per-day mode reads only the
                            // count tags.
                            selectTimeText.setText("Select Time");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Runs for every resultCode, so the visible row always follows the box, including
                // a state left from an earlier run of this task.
                if (customizeCheckBox.isChecked()) {
                    System.out.println("Customized Checked trueeeee");
                    dayScroll.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.GONE);
                } else {
                    System.out.println("Customized Checked falseeeee");
                    dayScroll.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.VISIBLE);
                }

                if (customizeCheckBox.isChecked()) {
                    selectedDayIndex = 0;
                    // Same reset as checking the box by hand: Sunday becomes the target day and
                    // every day label loses its highlight. With the box checked and no slots,
                    // get(0) throws and the catch skips the rest.
                    selectTimeText2.setText(timeLabels.get(0));
                    selectTimeText2.setTextColor(Color.parseColor("#3991ff"));
                    selectTimeText.setText("Select Time");
                    selectTimeText.setTextColor(Color.parseColor("#9babb5"));
                    sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                    tuesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                    wednesdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                    thursdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                    fridayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                    saturdayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                    mondayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                    sundayLabel.setTextColor(Color.parseColor("#33475e"));
                    mondayLabel.setTextColor(Color.parseColor("#33475e"));
                    tuesdayLabel.setTextColor(Color.parseColor("#33475e"));
                    wednesdayLabel.setTextColor(Color.parseColor("#33475e"));
                    thursdayLabel.setTextColor(Color.parseColor("#33475e"));
                    fridayLabel.setTextColor(Color.parseColor("#33475e"));
                    saturdayLabel.setTextColor(Color.parseColor("#33475e"));
                } else {

                    // A time read back from the server stays; otherwise the first slot is offered.
                    if (timeLabels.size() > 0 && resultCode != 1) {
                        // Reached only when resultCode is 0 or 100; the first slot's id goes into
                        // the tag, which is what a submit in single-time mode would then send for
                        // every day.
                        selectTimeText.setText(timeLabels.get(0));
                        selectTimeText.setTextColor(Color.parseColor("#3991ff"));
                        selectTimeText.setTag(timeIds.get(0));
                        selectTimeText2.setText("Select Time");
                        selectTimeText2.setTextColor(Color.parseColor("#9babb5"));
                        sundayLabel.setBackground(context.getResources().getDrawable(R.drawable.round_white));
                        sundayLabel.setTextColor(Color.parseColor("#33475e"));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no slots loaded the time row and its divider line are hidden; the pickers
            // inside would only show the Time Not Found snackbar.
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rlview3);
            View line_view = findViewById(R.id.view3);
            if (timeIds.size() == 0) {
                relativeLayout.setVisibility(View.GONE);
                line_view.setVisibility(View.GONE);
            }
        }
    }
}
