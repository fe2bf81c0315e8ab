/*
 * Shows the signed-in customer's subscriptions in a list, loads them from the server, and sends
 * one subscription back whenever the list's adapter reports a change. onCreate reads the customer
 * id and auth key from the saved login JSON into static fields, works out tomorrow's weekday as a
 * lowercase English name, starts LoadSubscriptionsTask, and colours the toolbar and buttons from
 * saved dynamic settings. LoadSubscriptionsTask turns each server entry into a
 * SubscriptionProductDetails and adds it on the UI thread. The adapter callbacks store
 * selectedPosition and then start SubscriptionUpdateTask, whose onPreExecute calls genrateData to
 * build updateJson from that entry before the background POST, so the position must be set before
 * the task starts.
 */
package com.app.subscription;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.app.category.CategoryActivity;
import com.app.comingtmrw.ComingTommarow;
import com.app.library.CircleImageView;
import com.app.library.CustomDrawable;
import com.app.library.Dialog;
import com.app.library.HostUrl;
import com.app.library.LibFunction;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.happymilk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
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

public class Subscription extends AppCompatActivity implements NotifyDataAdapter {
	public static boolean changeDetection = true;
	TextView noDataText;
	LinearLayout contentLayout;
	/**
	 * Filled in onCreate from the saved login JSON and read by both tasks. Because they are
	 * static, a failed parse leaves the values from an earlier instance in place rather than
	 * clearing them.
	 */
	static String customerId = "", authKey = "";
	ListView listView;
	ImageLoader imageLoader = ImageLoader.getInstance();
	SubscriptionProductAdapter adapter = null;
	/**
	 * Holds the loaded subscriptions. genrateData reads its entry at selectedPosition, and
	 * updateValues walks all of it.
	 */
	ArrayList<SubscriptionProductDetails> products;
	DisplayImageOptions imageOptions;
	private AppBarLayout appBarLayout;
	/**
	 * One-element array rebuilt by genrateData on the UI thread and posted as the request body by
	 * SubscriptionUpdateTask.
	 */
	JSONArray updateJson;
	/**
	 * Counts onScroll callbacks, not rows. The scroll listener compares it with the adapter's
	 * count.
	 */
	int scrollCount = 0;
	/**
	 * Public static flags, so every instance shares them. onCreate resets them to true, the scroll
	 * listener updates them, and the end of a load sets scrollStateChanged to false.
	 */
	public static boolean scrollStateChanged = true;
	public static boolean scrollStateStart = true;
	RelativeLayout emptyCartLayout;
	/**
	 * Index into products of the entry the next update sends. It stays 0 until an adapter callback
	 * sets it, so Confirm alone sends the first entry.
	 */
	int selectedPosition = 0;
	SharedPreferences prefs;
	/**
	 * Tomorrow's weekday in lowercase English, for example "saturday". It is used as a JSON key
	 * both when reading quantities and when writing the update.
	 */
	String dayName = "";

	/**
	 * If this screen is the only activity in the top task, opens CategoryActivity as the root of a
	 * fresh task so going back does not leave the app. Otherwise it just finishes and reveals the
	 * screen below.
	 */
	public void changeOccuredCheck() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
		if (taskInfo.get(0).numActivities == 1
				&& taskInfo.get(0).topActivity.getClassName().equals(
						Subscription.class.getName())) {
			Log.i("log", "This is last activity in the stack");
			Intent categoryPage = new Intent(Subscription.this,
					CategoryActivity.class);
			// These flags clear the existing task, so CategoryActivity becomes its only activity.
			categoryPage
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(categoryPage);
			finish();
		} else {
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("result");

				// A fresh list and adapter are created so the reloaded entries are not appended to
				// the rows already shown.
				products = new ArrayList<SubscriptionProductDetails>();
				adapter = new SubscriptionProductAdapter(this, Subscription.this, R.layout.item_product_main,
						products);
				listView.setAdapter(adapter);
				new LoadSubscriptionsTask().execute();

			}
		}
	}

	@Override
	public void onBackPressed() {

		changeOccuredCheck();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// These statics outlive any single instance, so each new screen starts them from true
		// again.
		changeDetection = true;
		scrollStateChanged = true;
		scrollStateStart = true;
		emptyCartLayout = (RelativeLayout) findViewById(R.id.empty_cart_layout);

		try {
			// If this throws, prefs stays null, and the later reads of prefs fail inside their own
			// try blocks.
			prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The app logo stands in while an image loads, when it fails and when the URI is empty.
		// Images are cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.mipmap.app_logo).showStubImage(R.mipmap.app_logo)
				.showImageForEmptyUri(R.mipmap.app_logo).cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true).build();

		imageLoader = ImageLoader.getInstance();
		new FadeInImageListener();

		noDataText = (TextView) findViewById(R.id.no_data);
		try {

			// Without a saved login the parse throws, so the ids and the analytics events below
			// are skipped.
			JSONObject object = new JSONObject(prefs.getString("user-login", ""));
			customerId = object.getString("customer_id");
			authKey = object.getString("auth_key");
			try {
				Bundle params = new Bundle();
				FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
				params.putString("customer_id", customerId);
				firebaseAnalytics.logEvent("My_Subscription", params);

				// The Facebook event is only logged when the Firebase event succeeded
				try {
					AppEventsLogger logger = AppEventsLogger.newLogger(this);
					Bundle loggerParams = new Bundle();
					loggerParams.putString("customer_id", customerId);
					logger.logEvent("My_Subscription", loggerParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The adapter is created before the list view so the scroll listener and setAdapter both
		// see it.
		products = new ArrayList<SubscriptionProductDetails>();
		adapter = new SubscriptionProductAdapter(this, Subscription.this, R.layout.item_product_main, products);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				scrollCount++;
				// The check uses equality, so it fires only on the callback whose number matches
				// the row count at that moment. For example, with 3 rows the third callback clears
				// scrollStateStart.
				if (adapter.getCount() == scrollCount) {
					scrollStateStart = false;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Idle means the list has stopped. Touch scrolling and flinging both count as
				// scrolling.
				if (scrollState == SCROLL_STATE_IDLE) {
					scrollStateChanged = false;
				} else {
					scrollStateChanged = true;
				}

			}
		});
		listView.setAdapter(adapter);
		Button continueShopping = (Button) findViewById(R.id.button6);
		continueShopping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same clear-task navigation that changeOccuredCheck uses when this screen is the
				// task's root.
				Intent categoryPage = new Intent(Subscription.this, CategoryActivity.class);
				categoryPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(categoryPage);
				finish();

			}
		});

		Calendar c;

		c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, 1); // Adding 1 day, so the day name is tomorrow's

		Date tomorrow = c.getTime();
		// English names, as the server's day fields are named, whatever the device's language.
		final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
		final String currentDay = dayFormat.format(tomorrow.getTime());

		// For example, when run on a Friday this gives "Saturday" and then "saturday", which is
		// the server key read in LoadSubscriptionsTask and written in genrateData.
		dayName = currentDay.toLowerCase();

		// The load starts before contentLayout is assigned. That is fine because onPostExecute is
		// posted to the main thread and cannot run until onCreate returns.
		new LoadSubscriptionsTask().execute();

		contentLayout = (LinearLayout) findViewById(R.id.linearLayout2);

		Button addMore = (Button) findViewById(R.id.add_more);
		addMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing just returns to whatever screen opened this one.
				finish();

			}
		});

		Button confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sends the entry at selectedPosition, whichever row an adapter callback last
				// chose.
				new SubscriptionUpdateTask().execute();

			}
		});

		ImageView toolbarimage = (ImageView) findViewById(R.id.fab);
		ImageView toolbarRoundImage = (CircleImageView) findViewById(R.id.fab11);

		try {
			// The saved settings hold an array of name/value pairs, with names matched ignoring
			// case and colour values parsed by Color.parseColor (for example "#FF5722"). An
			// unparseable colour throws into the generic catch, which ends the loop, so later
			// settings are not applied.
			String apiResponse = prefs.getString("local_url", "");
			System.out.println("Setting URLLL    " + apiResponse);

			JSONObject mainJson = new JSONObject(apiResponse);
			JSONArray settingsArray = mainJson.getJSONArray("app_dynamic_setting");
			if (settingsArray.length() > 0) {
				for (int i = 0; i < settingsArray.length(); i++) {
					JSONObject childJson = settingsArray.getJSONObject(i);
					String name = childJson.getString("name");

					if (name.equalsIgnoreCase("APP_SECONDARY_COLOR")) {
						String value = childJson.getString("value");
						new DrawableBuilder().rectangle().solidColor(Color.parseColor(value))
								.bottomLeftRadius(4).bottomRightRadius(4).topLeftRadius(4).topRightRadius(4).build();
						// APP_BTN_BG_COLOR also sets this background, so whichever of the two
						// comes later in the array wins.
						confirm.setBackgroundColor(Color.parseColor(value));

					}
					if (name.equalsIgnoreCase("APP_PRIMARY_COLOR")) {
						String value = childJson.getString("value");

						appBarLayout.setBackgroundColor(Color.parseColor(value));

						// setStatusBarColor exists only from Lollipop on, so older devices keep
						// the default status bar.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							getWindow().setStatusBarColor(Color.parseColor(value));

						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							getWindow().setStatusBarColor(Color.parseColor(value));

						}

						toolbar.setBackgroundColor(Color.parseColor(value));

					}

					if (name.equalsIgnoreCase("logo_round")) {
						String value = childJson.getString("value");

						// The logo_round value is an image URI, loaded with imageOptions so the
						// app logo shows until it arrives or if it fails.
						ImageViewAware imageAware = new ImageViewAware(toolbarimage, false);
						ImageLoader.getInstance().displayImage(value, imageAware, imageOptions);

					}

					if (name.equalsIgnoreCase("APP_BTN_BG_COLOR")) {
						String value = childJson.getString("value");

						confirm.setBackgroundColor(Color.parseColor(value));
						// The four 20s are passed as the corner values to CustomDrawable together
						// with the colour string.
						continueShopping.setBackground(CustomDrawable.getDrawable(value, 20, 20, 20, 20));

					}

					if (name.equalsIgnoreCase("APP_BTN_TXT_COLOR")) {
						String value = childJson.getString("value");

						confirm.setTextColor(Color.parseColor(value));
						continueShopping.setTextColor(Color.parseColor(value));

					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both toolbar images lead to the category screen as the root of a fresh task.
		toolbarimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent categoryPage = new Intent(Subscription.this, CategoryActivity.class);
				categoryPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(categoryPage);
				finish();

			}
		});
		toolbarRoundImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent categoryPage = new Intent(Subscription.this, CategoryActivity.class);
				categoryPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(categoryPage);
				finish();

			}
		});

		TextView emptyText = (TextView) findViewById(R.id.cart_emtpy_text);
		emptyText.setText("You have not created any subscription yet.");

	}

	@Override
	public void callActiveSubscription(int position) {
		selectedPosition = position;
		new SubscriptionUpdateTask().execute();

	}

	/**
	 * Builds a one-element update array from products.get(selectedPosition). That lookup runs
	 * before the try, so selectedPosition must index an existing entry. The pause flag is stored
	 * inverted: loading maps server "0" to true, and here true is sent back as 0, so an unchanged
	 * entry round-trips. For entries whose type is not "S", tomorrow's day key is overwritten with
	 * the cart quantity; for example, "saturday" then carries getProductQuantityCart instead of
	 * getSatDayCount.
	 */
	public void genrateData() {
		updateJson = new JSONArray();
		SubscriptionProductDetails details = products.get(selectedPosition);

		try {
			JSONObject updateParams = new JSONObject();
			updateParams.put("subscription_id", details.getSubscription_id());
			updateParams.put("customer_id", customerId);
			updateParams.put("subscription_type", details.getSubscriptions_type());
			updateParams.put("start_date", details.getStart_date());
			updateParams.put("repeat_weekly", details.getWeeklyCheckBox());
			updateParams.put("alternate_day", details.getAlternateDayCount());
			if (details.is_paused()) {
				updateParams.put("is_paused", 0);
			} else {
				updateParams.put("is_paused", 1);
			}
			updateParams.put("sunday", details.getsDayCount());
			updateParams.put("monday", details.getmDayCount());
			updateParams.put("tuesday", details.gettDayCount());
			updateParams.put("wednesday", details.getwDayCount());
			updateParams.put("thursday", details.getThDayCount());
			updateParams.put("friday", details.getfDayCount());
			updateParams.put("saturday", details.getSatDayCount());
			updateParams.put("timestamp", details.getTimestamp());
			updateParams.put("product_id", details.getProductId());
			updateParams.put("product_package_id", details.getProductPackageId());
			updateParams.put("quantity", details.getProductQty());
			updateParams.put("unit_price", details.getProductPrice());
			// total_price is always sent as "0" from this screen.
			updateParams.put("total_price", "0");
			if (!details.getSubscriptions_type().equals("S")) {
				updateParams.put(dayName, details.getProductQuantityCart());
			}
			updateJson.put(updateParams);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void callMinusProduct(int position) {

		selectedPosition = position;
		new SubscriptionUpdateTask().execute();

	}

	@Override
	public void callPlusProduct(int position) {
		selectedPosition = position;
		new SubscriptionUpdateTask().execute();

	}

	/**
	 * resultStatus ends as 1 after a full parse, 100 after an IOException, and 0 otherwise.
	 * onPostExecute reads it.
	 */
	private class LoadSubscriptionsTask extends AsyncTask<Void, Void, Void> {

		int resultStatus = 0;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpClient httpclient = new DefaultHttpClient();

				// The customer id goes into the query string as it is; the auth key travels as a
				// header.
				String url = HostUrl.apiUrl3 + "subscriptions/get-all-subscriptions-by-customer-id"
						+ "?customer_id=" + customerId;

				HttpGet httpGet = new HttpGet(url);

				httpGet.setHeader("Auth-key", authKey);
				httpGet.addHeader("Accept", "application/json");
				httpGet.addHeader("Content-Type", "application/json");

				HttpResponse httpResponse = httpclient.execute(httpGet);
				int status = httpResponse.getStatusLine().getStatusCode();
				String responseString = EntityUtils.toString(httpResponse.getEntity());
				System.out.println("responseData---->get All Subscriptions " + responseString);
				// The body is parsed before the status is checked, so a non-JSON error body lands
				// in the generic catch with resultStatus 0.
				JSONObject responseData = new JSONObject(responseString);
				if (status == 200) {

					JSONObject meta = responseData.getJSONObject("meta");
					int code = meta.getInt("code");
					// Both the HTTP status and meta.code must be 200 before any entries are read.
					if (code == 200) {

						JSONArray allSubscriptionProductsArray = responseData.getJSONArray("data");

						for (int i = 0; i < allSubscriptionProductsArray.length(); i++) {

							JSONObject object = allSubscriptionProductsArray.getJSONObject(i);
							System.out.println("object Subscriptionnnn   ////" + object);
							String vendorName = "";
							// getString throws for any missing key, which ends the whole loop.
							// Entries already posted to the list stay, and resultStatus stays 0.
							String brand_name = object.getString("brand_name");
							String friday = object.getString("friday");
							String monday = object.getString("monday");
							String product_category_name = object.getString("product_category_name");

							String product_id = object.getString("product_id");
							String product_name = object.getString("product_name");

							String product_package_id = object.getString("product_package_id");
							String product_package_name = object.getString("product_package_name");

							String product_thumbs = object.getString("product_thumbs");
							String quantity = object.getString("quantity");
							String repeat_weekly = object.getString("repeat_weekly");
							String saturday = object.getString("saturday");
							String start_date = object.getString("start_date");
							String subscription_id = object.getString("subscription_id");
							String subscriptions_type = object.getString("subscriptions_type");
							String sunday = object.getString("sunday");
							String thursday = object.getString("thursday");
							String timestamp = object.getString("timestamp");
							String tuesday = object.getString("tuesday");
							String wednesday = object.getString("wednesday");
							String unit_price = object.getString("unit_price");
							String alternate_day = object.getString("alternate_day");
							String is_paused = object.getString("is_paused");
							String discounted_price = object.getString("discounted_price");
							String product_package_mrp = object.getString("product_package_mrp");
							String delivery_charge = object.getString("delivery_charge");
							JSONArray coupons= object.getJSONArray("coupons");;
							String coupon_code_id = object.getString("coupon_code_id");
							String vendor_id = "";

							if (object.has("vendor_id")) {
								vendor_id = object.getString("vendor_id");
							}

							if (object.has("vendor_name")) {
								vendorName = object.getString("vendor_name");
							}

							final String end_date = object.getString("end_date");
							final SubscriptionProductDetails details = new SubscriptionProductDetails();

							// The raw server prices are kept here before delivery_charge is added
							// below.
							details.setProductPriceNew(discounted_price);
							details.setProductPackageMrpNew(product_package_mrp);
							try {
								// For example, discounted 40 and delivery 5 give "45.0". Both sums
								// are computed before either assignment, so a parse failure leaves
								// both prices raw.
								double prPriceTotal = Double.parseDouble(discounted_price) + Double.parseDouble(delivery_charge);
								double prPackageTotal = Double.parseDouble(product_package_mrp) + Double.parseDouble(delivery_charge);
								discounted_price = String.valueOf(prPriceTotal);
								product_package_mrp = String.valueOf(prPackageTotal);
							} catch (Exception e) {
								e.printStackTrace();
							}

							details.setUnit_price(unit_price);
							details.setVendor_id(vendor_id);

							// hub_display_name, when present, takes precedence over vendor_name.
							if (object.has("hub_display_name")) {
								vendorName = object.getString("hub_display_name");
								details.setVendor_name(vendorName);
							} else {
								details.setVendor_name(vendorName);
							}
							details.setmDayCount(monday);
							details.settDayCount(tuesday);
							details.setwDayCount(wednesday);
							details.setThDayCount(thursday);
							details.setfDayCount(friday);
							details.setSatDayCount(saturday);
							details.setsDayCount(sunday);
							details.setPrepaid_charge(delivery_charge);
							details.setProductName(product_name);
							details.setProductDescription("");
							details.setProductId(product_id);
							details.setProductImage(product_thumbs);

							details.setProductPackageId(product_package_id);
							details.setProductPackageName(product_package_name);

							details.setProductPrice(discounted_price);
							details.setProductThumbs(product_thumbs);
							details.setSubscription_id(subscription_id);
							details.setStart_date(start_date);
							details.setSubscriptions_type(subscriptions_type);
							details.setTimestamp(timestamp);
							details.setProductPackageMrp(product_package_mrp);
							details.setProduct_category_name(product_category_name);
							details.setCoupan_code_id(coupon_code_id);
							details.setCoupanArrayString(coupons.toString());

							if (coupons.length() > 0) {
								details.setCoupan_available(true);
							} else {
								details.setCoupan_available(false);
							}
							// These plan fields are optional and default to an empty string.
							if (!object.has("plan_total_quantity")) {
								details.setPlan_total_quantity("");
							} else {
								details.setPlan_total_quantity(object.getString("plan_total_quantity"));
							}
							if (!object.has("plan_used_quantity")) {
								details.setPlan_used_quantity("");
							} else {
								details.setPlan_used_quantity(object.getString("plan_used_quantity"));
							}
							if (!object.has("remaining_quantity")) {
								details.setRemaining_quantity("");
							} else {
								details.setRemaining_quantity(object.getString("remaining_quantity"));
							}
							if (!object.has("remaining_days")) {
								details.setRemaining_days("");
							} else {
								details.setRemaining_days(object.getString("remaining_days"));
							}

							details.setProductSingleJson(object.toString());
							details.setAlternateDayCount(alternate_day);
							if (end_date != null) {
								details.setEnd_date(end_date);
							} else {
								System.out.println("null ?????????????????? ");
								details.setEnd_date("");
							}

							// Entries whose type is not "S" take their cart quantity from
							// tomorrow's day key, for example object["saturday"]. Type "S" uses
							// the quantity field.
							boolean isSubscription = subscriptions_type.equals("S");
							if (!isSubscription) {
								details.setProductQuantityCart(object.getString(dayName));
							} else {
								details.setProductQuantityCart(quantity);
							}

							// These flags are only ever set to true here, never set back to false.
							if (!alternate_day.equals("0")) {
								details.setAlternateDayCheckBox(true);
							}
							if (repeat_weekly.equals("1")) {
								details.setWeeklyCheckBox(true);
							}
							// Server "0" maps to true; genrateData reverses this mapping when
							// sending.
							if (is_paused.equals("0")) {
								details.setIs_paused(true);
							} else {
								details.setIs_paused(false);
							}

							details.setAlternateQuantity(quantity);

							details.setProductQty(quantity);

							details.setCountProcessSwitch(false);
							// Stored as JSON text, or as the literal string "null" when the key is
							// missing or not an object.
							if (object.has("subscription_setting")) {
								if (object.get("subscription_setting") instanceof JSONObject) {
									details.setSubscriptionSetting("" + object.getJSONObject("subscription_setting"));
								} else {
									details.setSubscriptionSetting("null");
								}

							} else {
								details.setSubscriptionSetting("null");
							}

							// List changes are posted to the UI thread because the list and
							// adapter back a visible view. The loop does not wait, but the posts
							// run in order.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									products.add(details);
									adapter.add(details);

								}
							});
							// Type "S" entries are also recorded locally through LibFunction, here
							// from the background thread.
							if (subscriptions_type.equals("S")) {
								LibFunction.addSubscriptionToLocal(product_id, product_package_id, start_date,
										Subscription.this);
							}

						}

						resultStatus = 1;
						return null;

					} else {
						// A non-200 meta code clears the saved subscription detail preference and
						// leaves the list empty.
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("dialog_product_detail_subscription", "");
						/* Commit the changes */
						editor.commit();
						return null;
					}
				} else {
					String message = responseData.getString("message");
				}
				return null;

			} catch (IOException e) {
				resultStatus = 100;
				e.printStackTrace();
				return null;

			} catch (Exception e) {
				resultStatus = 0;
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar6);
			progress.setVisibility(View.GONE);

			// This already runs on the UI thread, so the runnable simply runs there.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					adapter.notifyDataSetChanged();

				}
			});
			// Only an IOException shows the network text; other failures leave the empty layout
			// showing its default message.
			if (resultStatus == 100) {
				noDataText.setText("Network Issue");
			}
			if (adapter.getCount() == 0) {
				emptyCartLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
			} else {

				noDataText.setVisibility(View.GONE);
				emptyCartLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);

			}

			scrollStateChanged = false;

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.coming_tmrw, menu);

		Handler handler = new Handler();
		// Posting defers the lookup until after the menu views exist. The long-click listener
		// returns false, so the long click is not consumed.
		handler.post(new Runnable() {
			public void run() {
				View view = findViewById(R.id.menu_coming_tmrw);
				if (view != null) {
					View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							return false;
						}

					};

					view.setOnLongClickListener(onLongClickListener);
				}
			}
		});

		final MenuItem menuItem = menu.findItem(R.id.menu_coming_tmrw);
		MenuItemCompat.setActionView(menuItem, R.layout.layout_menu_cmng_tommorow);

		RelativeLayout actionView = (RelativeLayout) MenuItemCompat.getActionView(menuItem);
		ImageView comingTomorrowIcon = (ImageView) actionView.findViewById(R.id.menu_cmng_tommorow_iv);
		comingTomorrowIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent comingTomorrow = new Intent(Subscription.this, ComingTommarow.class);

				startActivity(comingTomorrow);
			}
		});

		return true;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consuming the back key here keeps the default handling from finishing the screen without
		// the task check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			changeOccuredCheck();

			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				changeOccuredCheck();
				return true;
			// Started with request code 1 so a RESULT_OK return reloads the list.
			case R.id.menu_coming_tmrw:
				Intent intent = new Intent(Subscription.this, ComingTommarow.class);
				startActivityForResult(intent, 1);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void updateValues(String value) {

		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0) {
			emptyCartLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("dialog_product_detail_subscription", "");
			editor.commit();
		} else {
			try {
				if (!value.equals("delete")) {

					for (int i = 0; i < products.size(); i++) {
						SubscriptionProductDetails details = products.get(i);
						String productId = details.getProductId();
						String productPackageId = details.getProductPackageId();
						String startDate = details.getStart_date();

						boolean isSubscription = details.getSubscriptions_type().equals("S");
						if (isSubscription) {
							LibFunction.addSubscriptionToLocal(productId, productPackageId, startDate,
									Subscription.this);
						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The dialog cannot be cancelled by the user; "Try Again" resends the entry at
	 * selectedPosition. The context must be an Activity, and the dialog is shown only while that
	 * activity is not finishing, since a closing window cannot host it.
	 */
	public void callDialog(String header, String msg, Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(header);
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						new SubscriptionUpdateTask().execute();
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		if (!((Activity) context).isFinishing()) {
			alert.show();
		}
	}

	/**
	 * "Save" resends the selected entry and keeps the screen open, while "CANCEL" finishes the
	 * given activity without sending anything.
	 */
	public void callDialogBackPress(String header, String msg, Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(header);
		builder.setMessage(msg).setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();
				new SubscriptionUpdateTask().execute();

			}
		}).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				((Activity) context).finish();
			}
		});

		AlertDialog alert = builder.create();
		if (!((Activity) context).isFinishing()) {
			alert.show();
		}
	}

	/**
	 * success is 1 only when both the HTTP status and meta.code are 200. message then carries the
	 * server's text, or a generic one on any other result or exception.
	 */
	private class SubscriptionUpdateTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;

		String message = "";
		int success = 0;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = new ProgressDialog(Subscription.this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Processing");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			// The later setCancelable(false) wins, so back presses cannot dismiss the spinner
			// while the request runs.
			progressDialog.setCancelable(false);
			progressDialog.show();

			// Runs on the UI thread before doInBackground, so updateJson already holds the
			// selected entry when the POST is built.
			genrateData();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpClient httpclient = new DefaultHttpClient();

				String url = HostUrl.apiUrl3 + "subscriptions/update-subscription";

				HttpPost httppost = new HttpPost(url);
				String json = updateJson.toString();
				StringEntity se = new StringEntity(json);

				httppost.setEntity(se);

				httppost.setHeader("Auth-Key", authKey);
				httppost.addHeader("Accept", "application/json");
				httppost.addHeader("Content-Type", "application/json");

				HttpResponse httpResponse = httpclient.execute(httppost);
				int status = httpResponse.getStatusLine().getStatusCode();
				String responseString = EntityUtils.toString(httpResponse.getEntity());
				JSONObject responseData = new JSONObject(responseString);

				if (status == 200) {

					JSONObject meta = responseData.getJSONObject("meta");
					int code = meta.getInt("code");
					if (code == 200) {
						success = 1;
						message = meta.getString("message");

					} else {
						success = 0;
						message = meta.getString("message");
					}

				} else {
					success = 0;
					message = "Some Error Occurred";
				}

			} catch (IOException e) {
				success = 0;
				message = "Some Error Occurred";
				e.printStackTrace();

			} catch (Exception e) {
				success = 0;
				message = "Some Error Occurred";
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void arg0) {
			super.onPostExecute(arg0);

			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (success == 0) {
				// Failures show the library dialog with the server's or the generic message;
				// success shows a short toast.
				com.app.library.Dialog.callDialog("Error", message, Subscription.this);
			} else {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The URI list is static and
	 * synchronized, so it is shared across instances and image-loader threads. It keeps growing
	 * and is searched linearly. A null bitmap leaves the URI unrecorded, so a later successful
	 * load still fades in over 500 ms.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		static final List<String> animatedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !animatedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					animatedUris.add(imageUri);
				}
			}
		}
	}
}
