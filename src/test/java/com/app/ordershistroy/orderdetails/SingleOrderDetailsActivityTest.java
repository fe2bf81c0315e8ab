/*
 * Tests the single order details screen, launched with an order's JSON in the SingleJson extra.
 * The JSON is taken from the first page of the customer's orders as the API returns it. The tests
 * check the header fields, one row per order line with quantity times unit price, per-line
 * delivery charges, the totals, and that the invoice action starts SendInvoice with the order id.
 * Editing the JSON before launch lets a test feed other prices, showing that all figures are
 * computed from that JSON.
 */
package com.app.ordershistroy.orderdetails;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppTestCase;
import com.app.extra.SendInvoice;
import com.happymilk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SingleOrderDetailsActivityTest extends AppTestCase {

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private JSONObject firstOrder() throws Exception {
        signIn("9876543210");
        // Index 0 is the newest order, which has two lines.
        return get("orders/order-by-customer-id?customer_id=1&page=0").getJSONArray("data").getJSONObject(0);
    }

    private SingleOrderDetailsActivity open(JSONObject order) {
        return launch(SingleOrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleOrderDetailsActivity.class).putExtra("SingleJson", order.toString()));
    }

    @Test
    public void rowsAndTotalsAreShown() throws Exception {
        JSONObject order = firstOrder();
        SingleOrderDetailsActivity activity = open(order);

        assertEquals("#1001", text(activity.getWindow().getDecorView(), R.id.bill_text));
        assertEquals("Flat 12, Sunrise Apartments Kothrud, Lane 4", text(activity.getWindow().getDecorView(), R.id.address_text));
        String[] date = order.getString("delivery_date").split("-");
        // delivery_date is split on dashes, and its third part, the day, must open the shown date
        // followed by a space. A day of 07, for example, expects the text to start with "07 ".
        assertEquals(date[2] + " ", text(activity.getWindow().getDecorView(), R.id.date_text).substring(0, 3));
        ListView rows = activity.findViewById(R.id.listView5);
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Happy Farms Cow Milk 500 ml", text(first, R.id.name));
        assertEquals("56", text(first, R.id.total_price));
        // The calculation joins quantity and unit price with an upper-case X. Whole amounts drop
        // their decimals, so 2 x 28.00 shows as 56 and the price as 28.
        assertEquals("2X28", text(first, R.id.calculation));
        assertEquals(View.GONE, first.findViewById(R.id.deliveryCharge1).getVisibility());
        View curd = rows.getAdapter().getView(1, null, rows);
        // Lines without a delivery charge hide the charge row, while the curd line shows its
        // charge of 2.
        assertEquals(View.VISIBLE, curd.findViewById(R.id.deliveryCharge1).getVisibility());
        assertEquals("2", text(curd, R.id.delivery_charge2));
        // 2 x 28.00 + 1 x 40.00, and a delivery charge of 2 on the curd
        assertEquals("96", text(activity.getWindow().getDecorView(), R.id.total));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.delivery_charges));
        // The delivery charges are summed, and total1 adds them to the item total: 96 + 2 = 98.
        assertEquals("98", text(activity.getWindow().getDecorView(), R.id.total1));

        click(activity, R.id.send_invoice_llq);
        Intent invoice = opened(activity);
        assertEquals(SendInvoice.class.getName(), invoice.getComponent().getClassName());
        // Only the order id is passed on to SendInvoice, as the data extra.
        assertEquals("1001", invoice.getStringExtra("data"));
    }

    @Test
    public void pricesWithOneDecimalDigitAreTotalled() throws Exception {
        JSONObject order = firstOrder();
        order.getJSONArray("order_details").getJSONObject(0).put("quantity", "3").put("unit_price", "25.5");
        SingleOrderDetailsActivity activity = open(order);
        ListView rows = activity.findViewById(R.id.listView5);
        View first = rows.getAdapter().getView(0, null, rows);
        // 3 x 25.5 = 76.5 keeps its one decimal digit, and the calculation shows the price as
        // given.
        assertEquals("76.5", text(first, R.id.total_price));
        assertEquals("3X25.5", text(first, R.id.calculation));
        // 3 x 25.5 + 1 x 40.00, and a delivery charge of 2 on the curd
        assertEquals("116.5", text(activity.getWindow().getDecorView(), R.id.total));
        // The grand total is 116.5 plus the delivery charge of 2, giving 118.5.
        assertEquals("118.5", text(activity.getWindow().getDecorView(), R.id.total1));
    }

    @Test
    public void aCanceledOrderOffersNoInvoice() throws Exception {
        signIn("9876543210");
        // Index 2 of the first page is the cancelled order that the history list marks as
        // Cancelled.
        JSONObject order = get("orders/order-by-customer-id?customer_id=1&page=0").getJSONArray("data").getJSONObject(2);
        SingleOrderDetailsActivity activity = open(order);
        assertEquals(View.GONE, activity.findViewById(R.id.send_invoice_llq).getVisibility());
    }
}
