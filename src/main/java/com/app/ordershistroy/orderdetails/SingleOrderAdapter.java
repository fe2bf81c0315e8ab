/*
 * Turns each SingleOrderDetail into one row of an order list: the product name, a line total from
 * unit price times quantity, a "quantity X price" text, and a delivery charge that is hidden when
 * it is "0". The row count comes from ArrayAdapter's own list, which the constructor leaves empty.
 * getView reads each row from the separate items list, so callers must put every detail into both,
 * in the same order. A newly inflated row caches its three text views in a ViewHolder tag, and a
 * recycled row reads them back.
 */
package com.app.ordershistroy.orderdetails;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.happymilk.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class SingleOrderAdapter extends ArrayAdapter<SingleOrderDetail> {

	/**
	 * Shares the list passed in by the caller; getView indexes it by row position.
	 */
	private ArrayList<SingleOrderDetail> items = new ArrayList<>();
	public ViewHolder holder = null;
	private Context context;

	public SingleOrderAdapter(Context context, int textViewResourceId, ArrayList<SingleOrderDetail> items) {
		// The items are not passed to super, so ArrayAdapter starts with no rows and counts only
		// what is later given to add().
		super(context, textViewResourceId);
		this.items = items;
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = vi.inflate(R.layout.single_order_rowitem, null);

			holder = new ViewHolder();

			holder.name = (TextView) v.findViewById(R.id.name);
			holder.totalPrice = (TextView) v.findViewById(R.id.total_price);
			holder.calculation = (TextView) v.findViewById(R.id.calculation);

            // The tag lets a recycled view skip the findViewById lookups above on later calls.
            v.setTag(holder);

        }
        else

        {
            holder = (ViewHolder) v.getTag();

        }

        SingleOrderDetail p = items.get(position);

        // These two views are not cached in the holder, so they are looked up on every call.
        TextView deliveryChargeView = (TextView) v.findViewById(R.id.delivery_charge2);
        LinearLayout deliveryChargeLayout = (LinearLayout) v.findViewById(R.id.deliveryCharge1);


        deliveryChargeView.setText(p.getPrepaid_charge());
        // Only the exact string "0" hides the charge row; a value such as "0.00" stays visible.
        if (p.getPrepaid_charge().equals("0")) {
            deliveryChargeLayout.setVisibility(View.GONE);
        } else
            {
            deliveryChargeLayout.setVisibility(View.VISIBLE);
        }
        try {


            try {

                holder.name
                        .setText(p.getName_brand() + " " + p.getName_product() + " " + p.getName_package() + "");

                String priceString = String.valueOf(p.getPrice());
                String rightDecimal = "0";

                try {
                    // Pattern.quote makes the dot literal. When the price has no dot, parts[1]
                    // throws, the catch leaves rightDecimal at "0", and a price of "25" is then
                    // handled as 25.0.
                    String[] parts = priceString.split(Pattern.quote("."));
                    priceString = parts[0];
                    rightDecimal = parts[1];
                } catch (Exception e) {

                } try {

                    // A price string of "25.00" splits into "25" and "00", so the row total is 25
                    // times the quantity; for example, 25 * 3 shows "75". Other prices keep their
                    // decimals: 25.5 * 3 shows "76.5".
                    if (!rightDecimal.startsWith("00")) {
                        BigDecimal price = new BigDecimal(priceString + "." + rightDecimal);
                        // If the quantity is not an integer, the exception is swallowed here and
                        // the total keeps whatever text the view already had.
                        int q = Integer.parseInt(p.getQuantity_order());
                        // toPlainString keeps a whole result such as 100 from printing as "1E+2"
                        // after stripTrailingZeros.
                        holder.totalPrice.setText(price.multiply(new BigDecimal(q)).stripTrailingZeros().toPlainString());
                    } else {
                        // Any fraction that begins with two zeros is dropped, so "25.005" counts
                        // as 25. The whole part is written to the view, read back and multiplied
                        // by the quantity.
                        holder.totalPrice.setText(priceString + "");
                        holder.totalPrice.setText(Integer.parseInt(holder.totalPrice.getText().toString())
                                * Integer.parseInt(p.getQuantity_order()) + "");
                    }

                } catch (Exception e){

                }
            } catch (Exception ex) {
                Log.e("price", "" + ex);
            }


            String priceString1 = "0";
            String rightDecimal1 = "00";
            try {
                // The text looks like "2X25.50", so splitting on the dot leaves "2X25" on the
                // left. With no dot, parts[1] throws after the left part is taken, and
                // rightDecimal1 keeps its "00" default.
                String[] parts = p.getCalculation().split(Pattern.quote("."));
                priceString1 = parts[0];
                rightDecimal1 = parts[1];
            } catch (Exception e) {

            }

            try {
                int rest = Integer.parseInt(rightDecimal1);
            } catch (Exception e) {

            }


            try {

                // For example, "2X25.00" and "2X25" are shown as "2X25", while other decimals keep
                // at most two digits, as in "2X25.50" or "2X25.5".
                if (!rightDecimal1.startsWith("00")) {
                    holder.calculation.setText(priceString1 + "." + (rightDecimal1.length() > 2 ? rightDecimal1.substring(0, 2) : rightDecimal1));
                } else {
                    holder.calculation.setText(priceString1+"");
                }

            } catch (Exception e){

            }
        } catch (Exception e) {
            Log.e("price", "" + e);
        }

        return v;
    }

    /**
     * Holds the three text views found once per inflated row.
     */
    private class ViewHolder {

        TextView name;
        TextView totalPrice;
        TextView calculation;

    }

}
