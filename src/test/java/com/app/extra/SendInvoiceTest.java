/*
 * Tests the send-invoice screen. It is launched with an order id in data and the order's JSON in
 * single_json, taken from the first page of the customer's orders. The email field is prefilled
 * from that JSON and validated locally before anything is sent. A valid send is stored in the
 * server state, and the success dialog's positive button finishes the activity. An id the server
 * does not know is refused with the server's message.
 */
package com.app.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.AppTestCase;
import com.happymilk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SendInvoiceTest extends AppTestCase {

    private SendInvoice open(String orderId) throws Exception {
        signIn("9876543210");
        // The order JSON is fetched straight from the API, so the screen gets the same shape the
        // order history would pass it.
        JSONObject order = get("orders/order-by-customer-id?customer_id=1&page=0").getJSONArray("data").getJSONObject(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendInvoice.class)
                .putExtra("data", orderId).putExtra("single_json", order.toString());
        return launch(SendInvoice.class, intent);
    }

    @Test
    public void emptyAndInvalidAddressesAreRefused() throws Exception {
        SendInvoice activity = open("1001");
        EditText email = activity.findViewById(R.id.email_edt);
        assertEquals("asha@mail.example", email.getText().toString());
        assertEquals("#1001", ((TextView) activity.findViewById(R.id.order_id)).getText().toString());

        email.setText("");
        click(activity, R.id.send_invoice_ll);
        // An empty address is reported as an error on the EditText itself, not in a dialog.
        assertEquals("Email is empty", email.getError().toString());
        email.setText("asha at mail");
        click(activity, R.id.send_invoice_ll);
        // Text in this form fails the format check and gets a different message from the empty
        // case.
        assertEquals("Invalid email id", email.getError().toString());
        // settle() gives any request started by the clicks time to reach the server. An empty
        // invoices list then shows that validation stopped both sends.
        settle();
        assertEquals(0, server.state().getJSONArray("invoices").length());
    }

    @Test
    public void aSentInvoiceIsKept() throws Exception {
        SendInvoice activity = open("1001");
        ((EditText) activity.findViewById(R.id.email_edt)).setText("accounts@mail.example");
        click(activity, R.id.send_invoice_ll);
        assertEquals("Invoice Sent Successfully", dialogMessage());
        JSONObject invoice = server.state().getJSONArray("invoices").getJSONObject(0);
        assertEquals("1001", invoice.getString("order_id"));
        // The address typed by the user is sent, not the one prefilled from the order JSON.
        assertEquals("accounts@mail.example", invoice.getString("customer_email"));
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The positive button of the success dialog closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOrderThatIsNotThereIsRefused() throws Exception {
        // The JSON still describes the first order but the id extra is 9999. The refusal therefore
        // shows that the data extra decides which order is invoiced.
        SendInvoice activity = open("9999");
        click(activity, R.id.send_invoice_ll);
        assertEquals("Order not found", dialogMessage());
    }
}
