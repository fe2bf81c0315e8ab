/*
 * Binds each SubscriptionProductDetails to a recycled subscription row, builds its delivery-days
 * text, and wires plus, minus and pause controls. Each control first changes the row's details
 * object in place. It then tells the notifyDataAdapter the row's position, through the matching
 * callback followed by updateValues with the position as a string. The adapter keeps its own copy
 * of the list, which getView and add use. All listeners are reattached on every bind so they
 * target the product now in the row.
 */
package com.app.subscription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.happymilk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

/**
 * One row per subscription: the product, its start date and delivery days, and tomorrow's
 * quantity with + and - and a pause switch. Each change is handed to the NotifyDataAdapter.
 */
public class SubscriptionProductAdapter extends ArrayAdapter<SubscriptionProductDetails> {

    private ArrayList<SubscriptionProductDetails> items;
    private Context context;
    private NotifyDataAdapter notifyDataAdapter;
    DisplayImageOptions displayOptions;

    public SubscriptionProductAdapter(Context context, NotifyDataAdapter notifyDataAdapter, int textViewResourceId,
                                      ArrayList<SubscriptionProductDetails> items) {
        super(context, textViewResourceId, items);
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.context = context;
        this.notifyDataAdapter = notifyDataAdapter;
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.product_square).showImageForEmptyUri(R.mipmap.product_square)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    /**
     * The days with a quantity above 0, or every day for a type "S" subscription.
     */
    private String deliveryDays(SubscriptionProductDetails details) {
        // Calling equals on the type means a null subscriptions_type throws here, before any day
        // is checked.
        if (details.getSubscriptions_type().equals("S")) {
            return "Every day";
        }
        // Names and counts line up by index, Sunday first. For counts "0","1","0","2","0","0","0"
        // the result is "Mon, Wed".
        String[] names = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        String[] counts = {details.getsDayCount(), details.getmDayCount(), details.gettDayCount(), details.getwDayCount(),
                details.getThDayCount(), details.getfDayCount(), details.getSatDayCount()};
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // Only the exact text "0" skips a day, so a null count still lists that day. The
            // separator is added only after the first name.
            if (!"0".equals(counts[i])) {
                days.append(days.length() > 0 ? ", " : "").append(names[i]);
            }
        }
        return days.toString();
    }

    /**
     * Changes tomorrow's quantity by step, never below 0: for type "S" the subscription's
     * quantity, for the other types tomorrow's day count.
     */
    private boolean changeQuantity(SubscriptionProductDetails details, int step) {
        // getProductQuantityCart must hold an integer string; null or other text throws
        // NumberFormatException. From "0" with step -1 the sum is -1, so nothing is changed and
        // false is returned.
        int quantity = Integer.parseInt(details.getProductQuantityCart()) + step;
        if (quantity < 0) {
            return false;
        }
        details.setProductQuantityCart(String.valueOf(quantity));
        // Only type "S" mirrors the new value into productQty; other types change
        // productQuantityCart alone.
        if (details.getSubscriptions_type().equals("S")) {
            details.setProductQty(String.valueOf(quantity));
        }
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subscription, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.product_name);
            holder.packageView = (TextView) convertView.findViewById(R.id.product_package);
            holder.priceView = (TextView) convertView.findViewById(R.id.product_price);
            holder.startDateView = (TextView) convertView.findViewById(R.id.start_date);
            holder.daysView = (TextView) convertView.findViewById(R.id.delivery_days);
            holder.quantityView = (TextView) convertView.findViewById(R.id.quantity_tv);
            holder.plusView = (TextView) convertView.findViewById(R.id.plus_btn);
            holder.minusView = (TextView) convertView.findViewById(R.id.minus_btn);
            holder.activeSwitch = (Switch) convertView.findViewById(R.id.active_switch);
            holder.imageView = (ImageView) convertView.findViewById(R.id.product_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the listeners below capture this row's details object and edit it in place.
        final SubscriptionProductDetails details = items.get(position);
        holder.nameView.setText(details.getProductName());
        holder.packageView.setText(details.getProductPackageName());
        holder.priceView.setText(context.getString(R.string.rupees) + " " + details.getProductPrice());
        holder.startDateView.setText("Since " + details.getStart_date());
        holder.daysView.setText(deliveryDays(details));
        // The click handlers change the model, not this TextView; the new number appears when the
        // row is bound again.
        holder.quantityView.setText(details.getProductQuantityCart());
        ImageLoader.getInstance().displayImage(details.getProductImage(), new ImageViewAware(holder.imageView, false), displayOptions);
        holder.plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is ignored, so both callbacks run after every press.
                changeQuantity(details, 1);
                notifyDataAdapter.callPlusProduct(position);
                notifyDataAdapter.updateValues(String.valueOf(position));
            }
        });
        holder.minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 the decrease is refused and neither callback runs, so listeners only hear
                // of real changes.
                if (changeQuantity(details, -1)) {
                    notifyDataAdapter.callMinusProduct(position);
                    notifyDataAdapter.updateValues(String.valueOf(position));
                }
            }
        });
        // is_paused() is true for a running subscription (the server's is_paused "0")
        holder.activeSwitch.setOnCheckedChangeListener(null);
        // The listener was cleared just above so that this setChecked does not fire the listener
        // left from the product this row showed before. That listener would overwrite that
        // product's is_paused and notify its position.
        holder.activeSwitch.setChecked(details.is_paused());
        holder.activeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch's checked state is stored as is_paused exactly as it is, before the
                // callbacks run.
                details.setIs_paused(isChecked);
                notifyDataAdapter.callActiveSubscription(position);
                notifyDataAdapter.updateValues(String.valueOf(position));
            }
        });
        return convertView;
    }

    /**
     * Appends only to the private copy read by getView, without calling the superclass add.
     */
    @Override
    public void add(SubscriptionProductDetails object) {
        items.add(object);
    }

    private class ViewHolder {
        TextView nameView, packageView, priceView, startDateView, daysView, quantityView, plusView, minusView;
        Switch activeSwitch;
        ImageView imageView;
    }
}
