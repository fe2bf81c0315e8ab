/*
 * Fills each row of an order-history list from an OrderDetails entry: order number, amount,
 * status, delivery date, plan type, an optional section header, and two actions, dialing a support
 * number and opening SendInvoice for the order. getView reuses row views through a ViewHolder kept
 * in the view tag. It reads colors and the support number from a JSON settings string saved in
 * SharedPreferences under "local_url". Rows are drawn from the adapter's own copy of the orders,
 * which grows only through add, while getCount measures the list handed to the ArrayAdapter base,
 * so callers must add each order to both to keep them the same length.
 */
package com.app.ordershistroy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.extra.SendInvoice;
import com.app.library.HostUrl;
import com.happymilk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class OrderAdapter extends ArrayAdapter<OrderDetails> {

	/**
	 * Caches the child views of one inflated row so that a recycled row skips the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		TextView dateView,orderStatusView,dateTextView,orderIdView,valueView,statusView,sendInvoiceView,deliveredByView,productPlanTypeView, raiseComplainView;
		LinearLayout orderUpperLayout;
	}

	/**
	 * Private copy that getView reads by position; it starts with the constructor's orders and is
	 * extended only by add.
	 */
	private ArrayList<OrderDetails> orders;
	SharedPreferences prefs;
	private Context context;
	/**
	 * Copies the given orders into the private list and opens the preferences that getView later
	 * reads for theming and the support number; the base adapter keeps the original list, which
	 * supplies getCount.
	 */
	public OrderAdapter(Context context, int textViewResourceId, ArrayList<OrderDetails> orders) {
        super(context, textViewResourceId, orders);
        ImageLoader.getInstance();
        this.orders = new ArrayList<OrderDetails>();
        this.orders.addAll(orders);
        this.context=context;

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
        									.cacheInMemory()
        									.cacheOnDisc()
        									.build();
        ImageFadeListener imageFadeListener = new ImageFadeListener();
        prefs = context.getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        
    }
	public ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		View v = convertView;
		ViewHolder holder;
		// A null convertView means there is no row to recycle: inflate the layout, look up each
		// child and store the holder in the tag; otherwise the stored holder is reused.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.order_histroy, null);
			holder = new ViewHolder();
			holder.dateView = (TextView) v.findViewById(R.id.date);
			holder.orderIdView = (TextView) v.findViewById(R.id.order_Id);
			holder.valueView = (TextView) v.findViewById(R.id.value);
			holder.orderStatusView = (TextView) v.findViewById(R.id.order_status);
			holder.statusView = (TextView) v.findViewById(R.id.status);
			holder.dateTextView = (TextView) v.findViewById(R.id.date_text);
			holder.orderUpperLayout = (LinearLayout) v.findViewById(R.id.order_upper);
			holder.sendInvoiceView = (TextView) v.findViewById(R.id.send_invoice);
			holder.deliveredByView = (TextView) v.findViewById(R.id.delivered_by);
			holder.productPlanTypeView = (TextView) v.findViewById(R.id.product_plan_type);
			holder.raiseComplainView = (TextView) v.findViewById(R.id.raise_complain_tv);
			v.setTag(holder);
		}
		else {
			holder=(ViewHolder)v.getTag();
		}
		
		// A recycled row still shows the previous order's values, so the fields below are
		// reassigned on each call.
		final OrderDetails data =orders.get(position);

		holder.orderIdView.setText("#"+data.getOrder_id());
		String orderAmount = data.getOrder_amount();
		String rupees ="0";
		String paise="0";
		try {
			// split takes a regex, so the dot is quoted. For "250.75", rupees is "250" and paise is
			// "75". For "250" there is no second part: rupees is "250" and paise stays "0".
			String[] parts = orderAmount.split(Pattern.quote("."));
			rupees = parts[0];
			paise = parts[1];
		} catch (Exception e) {

		}
		try {
			// A zero fraction is dropped: "250.00" shows as 250. At most two fraction digits are
			// kept: "99.999" shows as 99.99, "250.5" as 250.5.
			if (Integer.parseInt(paise) > 0) {
				holder.valueView.setText(context.getResources().getString(R.string.rupees) +rupees+ "." + (paise.length() > 2 ? paise.substring(0, 2) : paise));
			} else {
				holder.valueView.setText(context.getResources().getString(R.string.rupees) + rupees);
			}
		} catch (Exception e){

		}

		// Status is matched ignoring case; only a canceled order hides the complaint button, and
		// any status other than the three known ones is shown as received, in green.
		if(data.getOrder_status().equalsIgnoreCase("canceled")){
			holder.statusView.setText("Cancelled");
			holder.statusView.setTextColor(context.getResources().getColor(R.color.dark_red));
			holder.raiseComplainView.setVisibility(View.GONE);
		}
		else if(data.getOrder_status().equalsIgnoreCase("new")){
			holder.statusView.setText("New");
			holder.statusView.setTextColor(context.getResources().getColor(R.color.color_green_subscrip));
			holder.raiseComplainView.setVisibility(View.VISIBLE);
		}
		else if(data.getOrder_status().equalsIgnoreCase("delivered")){
			holder.statusView.setText("Delivered");
			holder.statusView.setTextColor(context.getResources().getColor(R.color.color_green_subscrip));
			holder.raiseComplainView.setVisibility(View.VISIBLE);
		}
		else{
			holder.statusView.setText(data.getOrder_status());
			holder.statusView.setTextColor(context.getResources().getColor(R.color.color_green_subscrip));
			holder.raiseComplainView.setVisibility(View.VISIBLE);
		}

		// Applies server-supplied colors: APP_PRIMARY_COLOR tints the invoice link and the order
		// number, APP_BTN_BG_COLOR becomes a rectangle with radius 10 on each corner behind the
		// complaint button, and APP_BTN_TXT_COLOR sets its text. An empty or malformed string, a
		// missing array or a color that Color.parseColor rejects ends the loop in the catch
		// blocks, leaving later settings unapplied.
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
						holder.sendInvoiceView.setTextColor(Color.parseColor(value));
						holder.orderIdView.setTextColor(Color.parseColor(value));
					}
					if (nameStr.equalsIgnoreCase("APP_BTN_BG_COLOR")) {
						String value = setting.getString("value");

						Drawable drawable = new DrawableBuilder()
								.rectangle()
								.solidColor(Color.parseColor(value))
								.bottomLeftRadius(10)
								.bottomRightRadius(10)
								.topLeftRadius(10)
								.topRightRadius(10)
								.build();

						holder.raiseComplainView.setBackground(drawable);
					}
					if (nameStr.equalsIgnoreCase("APP_BTN_TXT_COLOR")) {
						String value = setting.getString("value");
						holder.raiseComplainView.setTextColor(Color.parseColor(value));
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

		// The vendor id is stored as the tag of the delivered-by view; its click listener does
		// nothing.
		holder.deliveredByView.setTag(data.getVendor_id());
		holder.deliveredByView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// Reformats the delivery date from the yyyy-MM-dd pattern to dd MMM, yyyy (day, short
		// month name, comma, year); if parsing fails the raw string is shown unchanged.
		try {
			String dateV = data.getDelivery_date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

			Date newDate = dateFormat.parse(dateV);
			dateFormat = new SimpleDateFormat("dd MMM, yyyy");
			String date = dateFormat.format(newDate);
			holder.dateView.setText(date);
		} catch (Exception e) {
			holder.dateView.setText(data.getDelivery_date());
			e.printStackTrace();
		}

		// Subscription and Re-order are matched exactly, with case, and get no label; Sample is
		// matched ignoring case and labeled, and every other type is labeled "(Product Plan)".
		if(data.getOrder_type().equals("Subscription") || data.getOrder_type().equals("Re-order")){
			holder.productPlanTypeView.setVisibility(View.GONE);
		}else{
			if(data.getOrder_type().equalsIgnoreCase("Sample")){
				holder.productPlanTypeView.setVisibility(View.VISIBLE);
				holder.productPlanTypeView.setText("Sample");
			}else{
				holder.productPlanTypeView.setVisibility(View.VISIBLE);
				holder.productPlanTypeView.setText("(Product Plan)");
			}

		}

		// CONTACT_US is read from the preferences JSON at tap time, so a changed number is picked
		// up without rebinding; ACTION_DIAL only opens the dialer with the number filled in. A
		// missing key or bad JSON is printed and the tap does nothing.
		holder.raiseComplainView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {

					String jsonLocalStr = prefs.getString("local_url", "");
					JSONObject jsonLocalOBJ = new JSONObject(jsonLocalStr);
					String contactUs = jsonLocalOBJ.getString("CONTACT_US");

					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + contactUs));
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The header flag is set by the fetching activity: 0 hides the header, 1 shows "New
		// Orders" with a range from six days ago to today, and 2 shows "Past Orders" without
		// setting the date text.
		if(data.getOrder_status_show_text()==0){
			holder.orderUpperLayout.setVisibility(View.GONE);
		}else if(data.getOrder_status_show_text()==1){
			
			holder.orderStatusView.setText("New Orders");
			
			String endDate = "";
			try {
			    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
			    endDate = dateFormat.format(new Date());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String startDate = "";
			try {
			  
				Calendar cal = Calendar.getInstance();
				// Going back six days and counting today gives seven calendar days in the shown
				// range.
				cal.add(Calendar.DATE, -6);
				Date sixDaysAgo = cal.getTime();
			    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
			    startDate = dateFormat.format(sixDaysAgo);
			    
			    
			    
				holder.dateTextView.setText(startDate+" - "+endDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.orderUpperLayout.setVisibility(View.VISIBLE);
		}else if(data.getOrder_status_show_text()==2){
			holder.orderStatusView.setText("Past Orders");
			holder.orderUpperLayout.setVisibility(View.VISIBLE);
		}

		// canceled orders get no invoice link
		if(data.getOrder_status().equalsIgnoreCase("canceled")){
			holder.sendInvoiceView.setVisibility(View.GONE);
		}else{
			holder.sendInvoiceView.setVisibility(View.VISIBLE);
		}

		holder.sendInvoiceView.setText(Html.fromHtml("<u>Send Invoice</u>"));
		holder.sendInvoiceView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				String[] sedData = new String[1];
				sedData[0]=data.getOrder_id();

				// SendInvoice receives the order id under "data" and the whole order as JSON text
				// under "single_json".
				Intent intent = new Intent(context, SendInvoice.class);
				intent.putExtra("data", data.getOrder_id());
				intent.putExtra("single_json", data.getOrderSingleJson());
				context.startActivity(intent);
			}
		});

		return v;

	}

	/**
	 * Appends only to the private list and does not call the base add, so no change notification
	 * is sent here; the caller adds to the base list itself and calls notifyDataSetChanged
	 * afterwards.
	 */
	@Override
	public void add(OrderDetails object) {
	  orders.add(object);
	}
	
	
	/**
	 * Fades in an image the first time its URI finishes loading and shows later loads of the same
	 * URI at once; loadedUrls is static, so it spans every instance, and is wrapped in a
	 * synchronized list.
	 */
	private static class ImageFadeListener extends SimpleImageLoadingListener {

		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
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
