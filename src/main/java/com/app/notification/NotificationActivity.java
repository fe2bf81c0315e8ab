/*
 * Shows the push notifications stored as a JSON array in the app's preferences, newest first, and
 * reacts to taps on them. onCreate cancels the app's posted system notifications. A background
 * task then parses the stored array into NotificationDetails rows, turning each timestamp into
 * relative text through countTime, and feeds them into the list shared with NotificationAdapter.
 * Code 1003 rows open a dialog of delivered items, code 1004 rows open the wallet screen, and the
 * clear-all menu item empties both the stored array and the list. The toolbar and status bar
 * colors come from a settings JSON also kept in preferences.
 */
package com.app.notification;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.category.DeliveryTodayDialogListAdapter;
import com.app.category.TodayDeliveryDetails;
import com.app.library.HostUrl;
import com.app.wallet.Wallet;
import com.happymilk.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    NotificationAdapter adapter;
    SharedPreferences prefs;
    TextView noDataView;
    ListView listView;
    /**
     * Backing list shared with the adapter; LoadNotificationsTask fills it on the main thread, and
     * clear-all replaces it with a new list.
     */
    ArrayList<NotificationDetails> notifications;
    /**
     * Raw JSON array text read in onCreate; an empty string means nothing is stored.
     */
    String notificationArray="";
    private ArrayList<TodayDeliveryDetails> deliveryList;
    DeliveryTodayDialogListAdapter deliveryAdapter;
    /**
     * Time text of the tapped 1003 notification, set before showDeliver_TodayDialog reads it for
     * its heading.
     */
    String deliveryTime="";

    /**
     * Turns a "yyyy/MM/dd HH:mm:ss" timestamp into text relative to now, or into a "dd MMMM, yyyy"
     * date once it is a day or more old; returns "" when the timestamp cannot be parsed.
     */
    public String countTime(String time){

        String now_date = "";
        try {
            // Now is formatted and parsed back with the same pattern, so both values are cut to
            // whole seconds and read in the same time zone.
            Date dateObj = new Date();
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            now_date = df.format(dateObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        try {
            Date date1 = format.parse(time);
            Date date2 = format.parse(now_date);
            // The millisecond difference is split into clock parts; for example 3,725,000 ms gives
            // days 0, hours 1, minutes 2 and seconds 5, which returns "1h ago".
            long difference = date2.getTime() - date1.getTime();
            long seconds = difference / 1000 % 60;
            long minutes = difference / (60 * 1000) % 60;
            long hours = difference / (60 * 60 * 1000) % 24;
            long days = difference / (24 * 60 * 60 * 1000);

            // Used only for the date branch below, when the notification is at least a day old.
            SimpleDateFormat formatdate = new SimpleDateFormat("dd MMMM, yyyy");
            SimpleDateFormat input = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = null;

            try {
                date = input.parse(time);  //parse input
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The checks run from the smallest unit up: under a minute gives seconds, under an
            // hour gives minutes, under a day gives hours. Math.abs makes negative parts positive,
            // so a time 30,000 ms ahead of now gives "30 sec ago".
            if(days==0 && hours==0 && minutes==0){
                return Math.abs(seconds) + " sec ago";
            }else if(days==0 && hours==0 && minutes>0){
                return Math.abs(minutes) + " min ago";
            }else if(days==0){
                return Math.abs(hours) + "h ago";
            }else
                return
                        ""+formatdate.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification2);
        try{
            prefs = getSharedPreferences(HostUrl.prefName, MODE_PRIVATE);
            // Defaults to an empty string so the check below can tell that nothing was stored.
            notificationArray=prefs.getString("push_notification_array","");
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes every notification this app has posted in the status bar when the screen
            // opens.
            notificationManager.cancelAll();
        }catch (Exception e){
            e.printStackTrace();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");


        listView = (ListView) findViewById(R.id.notification_lv);
        notifications = new ArrayList<>();
        // The adapter holds this same list object, so rows the task adds to notifications appear
        // once notifyDataSetChanged runs.
        adapter = new NotificationAdapter(NotificationActivity.this, R.layout.list_itemnotification, notifications);
        listView.setAdapter(adapter);

        noDataView = (TextView)findViewById(R.id.no_data);



        // With nothing stored, the task is skipped and the empty-state text shows at once.
        if (notificationArray.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            new LoadNotificationsTask().execute();

        }


        //Dynamic change code

        try {
            // "local_url" holds a settings JSON whose "app_dynamic_setting" array lists name/value
            // pairs. An empty or malformed value throws JSONException, and the default colors
            // stay.
            String localUrl= prefs.getString("local_url","");
            System.out.println("Setting URLLL    "+localUrl);
            JSONObject settings = new JSONObject(localUrl);

            JSONArray json_array = settings.getJSONArray("app_dynamic_setting");

            if(json_array.length()>0) {
                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject json_data = json_array.getJSONObject(i);
                    String name = json_data.getString("name");
                    if (name.equalsIgnoreCase("APP_SECONDARY_COLOR")) {
                        json_data.getString("value");
                    }
                    // The value must be a string Color.parseColor accepts. It colors the toolbar,
                    // and also the status bar on API 21 and newer, where setStatusBarColor exists.
                    // A bad value throws, and the generic catch skips the rest of the settings.
                    if (name.equalsIgnoreCase("APP_PRIMARY_COLOR")) {
                        String primaryColor = json_data.getString("value");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            getWindow().setStatusBarColor(Color.parseColor(primaryColor));
                        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(Color.parseColor(primaryColor));
                        }
                        toolbar.setBackgroundColor(Color.parseColor(primaryColor));
                    }
                    if (name.equalsIgnoreCase("logo_round")) {
                        json_data.getString("value");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }


        // Only codes "1003" and "1004" react to taps; rows with any other code do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The notifications field is read at click time, so after clear-all this reads the
                // new list.
                NotificationDetails noti=  notifications.get(position);
                String code=noti.getCode();
                if(code.equals("1003")){
                    deliveryTime=noti.getTime();
                    JSONObject notificationJson= null;
                    try {
                        // Reparses the row's full original JSON; the dialog opens only when that
                        // JSON has a "product" object, whose "order_details" array is passed on as
                        // text.
                        notificationJson = new JSONObject(noti.getSingleJson());
                        if(notificationJson.has("product")){

                            JSONObject productObj=notificationJson.getJSONObject("product");
                            JSONArray deliveries=productObj.getJSONArray("order_details");

                            showDeliver_TodayDialog(deliveries.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(code.equals("1004")){
                    Intent i=new Intent(NotificationActivity.this,Wallet.class);
                    startActivity(i);
                }
            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home arrow closes the screen.
        if(id==android.R.id.home){
            finish();
        }else if(id==R.id.clear_all){

            // clear stored notifications
            SharedPreferences.Editor editor=prefs.edit();
            // Commits "" synchronously, so the next onCreate finds nothing stored and shows the
            // empty-state text.
            editor.putString("push_notification_array","");
            editor.commit();


            // Installs a new list and adapter instead of clearing the old ones in place; the row
            // click listener reads the fields, so it follows the new list.
            notifications = new ArrayList<>();
            adapter = new NotificationAdapter(NotificationActivity.this, R.layout.list_itemnotification, notifications);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if(adapter.getCount()==0){
                noDataView.setVisibility(View.VISIBLE);
            }
        }

        // super runs for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows a dialog listing the items in an order_details JSON array, headed with deliveryTime,
     * which the caller must set first.
     */
    public void showDeliver_TodayDialog(String orderDetails) {
        final Dialog dialog_today = new Dialog(this);
        dialog_today.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_today.setContentView(R.layout.dialog_deliver_today);
        dialog_today.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog_today.getWindow().getAttributes());
        // The dialog is as wide as the screen minus d_dialog_padding; for example 1080 px minus 48
        // px gives 1032 px.
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.d_dialog_padding));
        dialog_today.getWindow().setAttributes(lp);

        ListView del_today_listview = (ListView) dialog_today.findViewById(R.id.del_today_lv);
        TextView dateTV = (TextView) dialog_today.findViewById(R.id.delivery_date);

        dateTV.setText("Delivered on "+deliveryTime);
        deliveryList = new ArrayList<>();
        deliveryAdapter = new DeliveryTodayDialogListAdapter(NotificationActivity.this, R.layout.del_today_list_item, deliveryList);
        del_today_listview.setAdapter(deliveryAdapter);
        try {
            // Each entry needs product_data, package_data and quantity. A missing field throws and
            // ends the loop, and the items added before it stay listed.
            JSONArray orderItems = new JSONArray(orderDetails);

            for (int i = 0; i <orderItems.length() ; i++){

                JSONObject orderItem= orderItems.getJSONObject(i);
                JSONObject productData=orderItem.getJSONObject("product_data");
                JSONObject packageData=orderItem.getJSONObject("package_data");
                String order_qty=orderItem.getString("quantity");
                String productName=productData.getString("product_name");
                String brandName=productData.getString("brand_name");
                String packageName=packageData.getString("product_package_name");
                String product_img=productData.getString("product_thumbs");
                TodayDeliveryDetails item=new TodayDeliveryDetails();
                item.setItem_amount(packageName);
                // The displayed name joins brand and product, and the package name goes into the
                // amount field.
                item.setItem_name(brandName+" "+productName);
                item.setItem_qty(order_qty);
                item.setItem_image(product_img);
                deliveryAdapter.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        deliveryAdapter.notifyDataSetChanged();
        dialog_today.findViewById(R.id.dismis_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShowing stops a second tap from dismissing the dialog again.
                if (dialog_today != null && dialog_today.isShowing())
                    dialog_today.dismiss();
            }
        });
        dialog_today.show();

        SharedPreferences.Editor editor=prefs.edit();
        // After the dialog is shown, the OpenDilverToday flag in the same preferences is set to
        // false and committed.
        editor.putBoolean("OpenDilverToday",false);
        editor.commit();
    }
    /**
     * Parses notificationArray off the main thread while a spinner is shown. Each row is handed to
     * the main thread with runOnUiThread, because the list backs the adapter.
     */
    private class LoadNotificationsTask extends AsyncTask<Void,Void,Void>{
        ProgressDialog progressDialog;
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                JSONArray jsonArray=new JSONArray(notificationArray);

                List<String> list = new ArrayList<String>();
                for(int i = 0; i < jsonArray.length(); i++){
                    list.add(jsonArray.getJSONObject(i).toString());
                }
                // newest notifications first
                Collections.reverse(list);
                int noOFRows=list.size();
                for(int i=0;i<noOFRows;i++){
                    // title, message, code and time are all required; a missing key throws, which
                    // skips this entry and all later ones while the earlier ones stay.
                    JSONObject notification=new JSONObject(list.get(i));
                    String title=notification.getString("title");
                    String message=notification.getString("message");
                    String code=notification.getString("code");

                    String time=notification.getString("time");
                    NotificationDetails details=new NotificationDetails();
                    details.setTitle(title);
                    details.setMessage(message);
                    // Each row keeps the relative text for display and its full JSON in
                    // singleJson, which tap handling and re-saving both read.
                    details.setTime(countTime(time));
                    details.setCode(code);
                    details.setSingleJson(notification.toString());

                    //add this item to adapter
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // These posts are queued before doInBackground returns, so the main
                            // thread runs them ahead of onPostExecute, and the count checked there
                            // is complete.
                            notifications.add(details);
                        }
                    });

                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NotificationActivity.this);
            // The later setCancelable(false) is the call that takes effect, so the back key does
            // not dismiss the spinner.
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
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // A zero count here means the stored array was empty or could not be parsed at its
            // first entry.
            if(adapter.getCount()==0){
                noDataView.setVisibility(View.VISIBLE);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }
}
