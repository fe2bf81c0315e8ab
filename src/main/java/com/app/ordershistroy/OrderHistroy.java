/*
 * Shows the signed-in customer's orders, a page at a time, in a list backed by OrderAdapter.
 * onCreate applies theme colors from saved settings, reads the customer id and auth key from the
 * saved login, then calls callMain, which checks connectivity and either starts an OrderFetchTask
 * or offers a retry dialog. Each task downloads one page and hands every order to the lists on the
 * UI thread. When it finishes it advances page, removes the loading footer and installs a scroll
 * listener that fetches the next page near the end of the list. The fields page, totalPages,
 * loading and pastShowFlag carry this state between tasks.
 */
package com.app.ordershistroy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.category.CategoryActivity;
import com.app.library.HostUrl;
import com.app.library.MessagesAccess;
import com.app.library.NetworkConnectionAccess;
import com.app.ordershistroy.orderdetails.SingleOrderDetailsActivity;
import com.happymilk.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class OrderHistroy extends AppCompatActivity {
	/**
	 * The adapter and orders are filled together: orders is the list the adapter's base class
	 * counts, and the adapter's own copy is what its rows are drawn from.
	 */
	OrderAdapter adapter=null;
	ArrayList<OrderDetails> orders;
	ListView listView;
    View footerView;
    /**
     * True while a fetch is pending; the scroll listener starts no new fetch while it is set.
     */
    boolean loading=false;
    /**
     * Zero-based page to request next; it advances only after a page has loaded.
     */
    int page = 0;
    /**
     * Last page number reported by the server in meta.total_page; -1 until a page has loaded.
     */
    int totalPages = -1;
    /**
     * Set once a "Past Orders" header has been given to an order, so later pages never repeat it.
     */
    boolean pastShowFlag = false;
    String authKey = "";
    String customerId="";
	SharedPreferences prefs;
    RelativeLayout emptyCartLayout;
    private Button categoryButton;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_histroy);


		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// On Lollipop and later the status bar starts with a fixed dark color, replaced below when
		// APP_PRIMARY_COLOR is configured.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().setStatusBarColor(Color.parseColor("#231F20"));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(Color.parseColor("#231F20"));
		}

        emptyCartLayout = (RelativeLayout) findViewById(R.id.empty_cart_layout);
		categoryButton = (Button) findViewById(R.id.button6);

        try
        {
        	prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        }catch(Exception e)
        {
        	e.printStackTrace();
        }

		// Theme settings come from the JSON saved under "local_url": APP_PRIMARY_COLOR colors the
		// status bar and toolbar, APP_BTN_BG_COLOR gives the browse button a background with
		// radius 6 corners, and APP_BTN_TXT_COLOR sets its text color. A missing string, bad JSON
		// or a color Color.parseColor rejects ends the loop in the catch blocks.
		try {
			String jsonLocalStr = prefs.getString("local_url", "");
			System.out.println("Setting URLLL    "+jsonLocalStr);
			JSONObject jsonLocalOBJ = new JSONObject(jsonLocalStr);
			JSONArray arrSettings = jsonLocalOBJ.getJSONArray("app_dynamic_setting");

			if (arrSettings.length() > 0) {
				for (int i = 0; i < arrSettings.length(); i++) {
					JSONObject setting = arrSettings.getJSONObject(i);
					String nameStr = setting.getString("name");

					if (nameStr.equalsIgnoreCase("APP_PRIMARY_COLOR")) {
						String value = setting.getString("value");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							getWindow().setStatusBarColor(Color.parseColor(value));
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							getWindow().setStatusBarColor(Color.parseColor(value));
						}
						toolbar.setBackgroundColor(Color.parseColor(value));
					}
					if (nameStr.equalsIgnoreCase("APP_BTN_BG_COLOR")) {
						String value = setting.getString("value");

						Drawable drawable = new DrawableBuilder()
								.rectangle()
								.solidColor(Color.parseColor(value))
								.bottomLeftRadius(6)
								.bottomRightRadius(6)
								.topLeftRadius(6)
								.topRightRadius(6)
								.build();

						categoryButton.setBackground(drawable);
					}
					if (nameStr.equalsIgnoreCase("APP_BTN_TXT_COLOR")) {
						String value = setting.getString("value");
						categoryButton.setTextColor(Color.parseColor(value));
					}
					if (nameStr.equalsIgnoreCase("APP_SECONDARY_COLOR")) {
						String value = setting.getString("value");

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // The load-more footer is added before setAdapter, removed after every fetch, and added
        // back each time the scroll listener starts another fetch.
        footerView =  ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadmore, null, false);
        
        orders = new ArrayList<OrderDetails>();
        adapter = new OrderAdapter(this, R.layout.item_product_main, orders);
        
        listView=(ListView)findViewById(R.id.listView4);

        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        
        // customer_id and auth_key are used by every fetch; if the saved login is missing or
        // malformed they stay empty strings and the request is still sent.
        try{
            String userLoginStr = prefs.getString("user-login", "");
            JSONObject userLoginOBJ = new JSONObject(userLoginStr);
            customerId = userLoginOBJ.getString("customer_id");
            String userId = userLoginOBJ.getString("user_id");
            String phnNumber = userLoginOBJ.getString("customer_phn_number");
            authKey = userLoginOBJ.getString("auth_key");
            
           
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        // Loads page 0; later pages are requested only by the scroll listener installed when a
        // fetch finishes.
        callMain();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  	      @Override
  	      public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
  	        // The row's full order JSON, kept at fetch time, is handed to the detail screen, which
  	        // receives the whole order with the intent.
  	        final OrderDetails item = (OrderDetails) parent.getItemAtPosition(position);

				Intent intent = new Intent(OrderHistroy.this, SingleOrderDetailsActivity.class);
				intent.putExtra("SingleJson", item.getOrderSingleJson());
				startActivity(intent);
  	      }

 	    });
        
        categoryButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
         	
         	Intent intent = new Intent(OrderHistroy.this, CategoryActivity.class);
         	// Clearing the task leaves the category screen as the only activity.
         	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         	startActivity(intent);
         	finish();
         	
         }

        });

		TextView emptyCartText = (TextView)findViewById(R.id.cart_emtpy_text);
		emptyCartText.setText("You have not placed any orders yet.");
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Fetches one page of orders off the main thread. resultCode reports the outcome to
	 * onPostExecute: 1 for a parsed page, 0 for a non-200 status, a meta code other than 200 or a
	 * JSON error, and 100 for a network failure.
	 */
	private class OrderFetchTask extends AsyncTask<Void, Void,Void> {
		int resultCode=0;
		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpClient client = new DefaultHttpClient();
				// page is read when the request is built and is changed only in onPostExecute,
				// after this work is done.
				String url = HostUrl.apiUrl3 + "orders/order-by-customer-id?customer_id=" + customerId+"&page="+page;
				HttpGet httpGet = new HttpGet(url);
				httpGet.setHeader("Auth-Key", authKey);
				httpGet.addHeader("Accept", "application/json");
				httpGet.addHeader("Content-Type", "application/json");
				HttpResponse response = client.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				String resp = EntityUtils.toString(response.getEntity());
				System.out.println("responseData---->"+resp);
				JSONObject jsonObj =new  JSONObject(resp);
				// Only an HTTP 200 whose meta.code is also 200 yields orders; any other status
				// still parses the body, and a body that is not JSON falls into the catch with
				// resultCode 0.
				if(statusCode==200)
				{
					JSONObject metaData = jsonObj.getJSONObject("meta");
					if(metaData.getInt("code")==200){

						JSONArray dataOBJ= jsonObj.getJSONArray("data");
						for(int i=0;i<dataOBJ.length();i++)
							{
								final JSONObject order = dataOBJ.getJSONObject(i);

								String deliveryDate = order.getString("delivery_date");
								String orderIdStr = order.getString("order_id");
								String orderStatus = order.getString("order_status");
								String orderType = order.getString("order_type");
								String orderAmount = "0";
								// A null order_amount stays "0", which the adapter shows as zero
								// rupees.
								if(!order.isNull("order_amount")){
									orderAmount = order.getString("order_amount");
								}

								JSONArray orderDetailsOBJ= order.getJSONArray("order_details");


								String quantity = "";
								String productbrandName = "";
								String productPackageName = "";
								String productPackageThumb = "";

								// Each pass overwrites the same four fields, so they end holding
								// the last entry of order_details; an order with no entries keeps
								// empty strings.
								for(int j=0;j<orderDetailsOBJ.length();j++) {
									JSONObject orderDetailObj = orderDetailsOBJ.getJSONObject(j);
								    quantity = orderDetailObj.getString("quantity");

									JSONObject productDataObj = orderDetailObj.getJSONObject("product_data");
									JSONObject packageDataObj = orderDetailObj.getJSONObject("package_data");

									productbrandName = productDataObj.getString("brand_name");
									productPackageThumb = packageDataObj.getString("product_packages_thumbs");
									productPackageName = packageDataObj.getString("product_package_name");
								}


								String vendorId = order.getString("vendor_id");
								String vendorName = order.getString("vendor_name");

								final OrderDetails orderDetails = new OrderDetails();

								orderDetails.setQuantity(quantity);
								orderDetails.setVendor_id(vendorId);
								// hub_display_name, when present, is shown instead of vendor_name.
								if(order.has("hub_display_name")){
									orderDetails.setVendor_name(order.getString("hub_display_name"));
								}else{
									orderDetails.setVendor_name(vendorName);
								}

								orderDetails.setDelivery_date(deliveryDate);

								orderDetails.setBrand_name(productbrandName);
								orderDetails.setProduct_packages_thumbs(productPackageThumb);
								orderDetails.setProduct_package_name(productPackageName);
								
								orderDetails.setOrderSingleJson(order.toString());

								orderDetails.setDelivery_date(deliveryDate);
								orderDetails.setOrder_id(orderIdStr);
								orderDetails.setOrder_status(orderStatus);
								orderDetails.setOrder_amount(orderAmount);

								orderDetails.setOrder_type(orderType);

							// recent orders (within 6 days) get the "New Orders" header only on the list's first
							// row, older ones get the "Past Orders" header once, however many pages load
							if(countTime(deliveryDate)<=6){

								// Example: on page 0 the first order, if delivered within six
								// days, is the only one marked 1; on page 1 this test fails for
								// every row, so no second "New Orders" header appears.
								if(page==0 && i==0){
									orderDetails.setOrder_status_show_text(1);
								}else{
									orderDetails.setOrder_status_show_text(0);
								}

							}else{

								if(!pastShowFlag){
									orderDetails.setOrder_status_show_text(2);
									pastShowFlag = true;
								}else{
									orderDetails.setOrder_status_show_text(0);
								}
							}

								// Both lists grow in the same Runnable on the UI thread, so the
								// base list the adapter counts and the copy it draws from stay
								// equal in length.
								runOnUiThread(new Runnable() {
					                public void run() {        
					                	orders.add(orderDetails);
                					    adapter.add(orderDetails);
					                }
					            });
					        }
						// total_page is read only on success, after every order of the page has
						// been handled.
						totalPages = metaData.getInt("total_page");
						resultCode=1;
					}else{
						resultCode = 0;
					}

				}else
				{
					String message = jsonObj.getJSONObject("meta").getString("message");
					resultCode=0;
				}
				// loading is set true again here; it is cleared only in onPostExecute.
				loading = true;
			} 
			catch(IOException io)
			{
				resultCode=100;
				io.printStackTrace();
			}
			catch(Exception jsonError)
			{
				resultCode=0;
				jsonError.printStackTrace();
			}
			return null;
		}
		
		 @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        loading = true;
		    }

		 	@Override
		    protected void onPostExecute(Void result) {
		        super.onPostExecute(result);
		        // page advances only after a page has loaded, so a page that failed is asked for again.
		        if(resultCode == 1){
		            page++;
		        }

		         	// onPostExecute already runs on the UI thread, where runOnUiThread runs the
		         	// Runnable at once.
		         	runOnUiThread(new Runnable() {
				  	     @Override
				  		 public void run() {
							listView.removeFooterView(footerView);
							adapter.notifyDataSetChanged();
						  }
					  });

					  loading = false;

					  TextView errorMsg = (TextView) findViewById(R.id.no_data);

		        // resultCode 100 shows "Network Issue"; with no orders at all the empty layout is
		        // shown, otherwise the no-data text is hidden.
		        if(resultCode==100){
		               errorMsg.setText("Network Issue");
		        }

                    if(adapter.getCount()==0){
                        emptyCartLayout.setVisibility(View.VISIBLE);
                    }else{
                        errorMsg.setVisibility(View.GONE);
                    }

		          // A new listener replaces the previous one after every fetch. Example: with 10
		          // orders and 4 rows visible from index 5, 5 + 4 = 9 ≥ 9, so the footer is added
		          // and the next page is requested, unless a fetch is pending or page has passed
		          // totalPages.
		          listView.setOnScrollListener(new AbsListView.OnScrollListener() {
		        	     @Override
		        	     public void onScrollStateChanged(AbsListView view, int scrollState) {
		        	     }

		        	     @Override
		        	     public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		        	    	 boolean loadMore = firstVisibleItem + visibleItemCount >= adapter.getCount() - 1;
		        	    	 if (loadMore && !loading && page <= totalPages) {
		        	    		 listView.addFooterView(footerView);
		        				 callMain();
		        			 }
		        	     }
		        	});
		    }
	}
	
	/**
	 * Starts a fetch only when NetworkConnectionAccess reports a connection; otherwise it shows a
	 * dialog whose TRY AGAIN button calls callMain again.
	 */
	public void callMain(){
		 if(NetworkConnectionAccess.checkInternetConnection(OrderHistroy.this)){
			  new OrderFetchTask().execute();
		  	 }else{
		       callDialogInternet("No Internet Connection",
		      		MessagesAccess.noInternetTryAgainConnection, this);
		    } 
	}
	
	public void callDialogInternet(String title,String message,final Context context) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("TRY AGAIN",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
							    callMain();
								dialog.cancel();
							}
						})
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = alertDialog.create();
		// The dialog is skipped if the activity is finishing, since showing it for an ending
		// activity can fail.
		if (!OrderHistroy.this.isFinishing())
			alert.show();
	}
	
	 /**
	  * Returns the absolute number of whole days between the given yyyy-MM-dd date and today, both
	  * read as midnight, so past and future dates count alike. Example: a delivery three days ago
	  * or three days ahead gives 3. An unparsable date returns 0, which the fetch treats as
	  * recent.
	  */
	 public long countTime(String dateStrStart) {
		 String dateStrEnd = "";
		    try {
		    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		    	dateStrEnd = dateFormat.format(new Date());
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		    try {
		    	Date d1 = format.parse(dateStrStart);
		    	Date d2 = format.parse(dateStrEnd);
		    	//in milliseconds
		    	long diff = d2.getTime() - d1.getTime();
		 
		    	long diffSeconds = diff / 1000 % 60;
		    	long diffMinutes = diff / (60 * 1000) % 60;
		    	long diffHours = diff / (60 * 60 * 1000) % 24;
		    	long diffDays = diff / (24 * 60 * 60 * 1000);
		 
		  		    	
		    	SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM, yyyy");
		    	Date date = new Date();
		    	return Math.abs(diffDays);
		    } catch (Exception e) {
		    	e.printStackTrace();
		    	return 0;
		    }
		    
		   
		}

}
