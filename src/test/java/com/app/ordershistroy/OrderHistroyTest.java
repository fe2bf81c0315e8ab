/*
 * Tests the paged order history. The first page loads on launch, and selecting the last row asks
 * for the next page. Rows are headed New Orders or Past Orders, each header appearing once across
 * all loaded pages. Tapping an order opens SingleOrderDetailsActivity with that order's JSON, and
 * cancelled orders hide the invoice action. One test stops the server mid-scroll and then starts a
 * new one, replacing both the server field and HostUrl.apiUrl3 so that the app's requests reach
 * it.
 */
package com.app.ordershistroy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppTestCase;
import com.app.ordershistroy.orderdetails.SingleOrderDetailsActivity;
import com.happymilk.R;

import org.json.JSONObject;
import org.junit.Test;

public class OrderHistroyTest extends AppTestCase {

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private OrderHistroy openFirstPage() throws Exception {
        signIn("9876543210");
        OrderHistroy activity = launch(OrderHistroy.class);
        ListView list = activity.findViewById(R.id.listView4);
        // Five rows mean the first page is in. With the second page loaded, the total becomes 7.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
        return activity;
    }

    /** Opens the order history and scrolls until its second page is in too. */
    private OrderHistroy openBothPages() throws Exception {
        OrderHistroy activity = openFirstPage();
        ListView list = activity.findViewById(R.id.listView4);
        // Selecting the last row is what triggers the next page load, taking the count from 5 to
        // 7.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> list.getAdapter().getCount() == 7);
        return activity;
    }

    @Test
    public void pagesLoadOnScrollingAndAnOrderOpensItsDetails() throws Exception {
        OrderHistroy activity = openBothPages();
        ListView list = activity.findViewById(R.id.listView4);

        // newest first; the first of the last six days heads "New Orders", the first older one "Past Orders"
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("#1001", text(newest, R.id.order_Id));
        assertEquals("New Orders", text(newest, R.id.order_status));
        // Row 2 is cancelled. It offers no invoice and, not being first in its group, shows no
        // header.
        View canceled = list.getAdapter().getView(2, null, list);
        assertEquals("Cancelled", text(canceled, R.id.status));
        assertEquals(View.GONE, canceled.findViewById(R.id.send_invoice).getVisibility());
        assertEquals(View.GONE, canceled.findViewById(R.id.order_upper).getVisibility());
        View firstPast = list.getAdapter().getView(4, null, list);
        assertEquals("#1005", text(firstPast, R.id.order_Id));
        assertEquals("Past Orders", text(firstPast, R.id.order_status));
        // Row 3 sits between the two headers and shows neither.
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.order_upper).getVisibility());

        shadowOf(list).performItemClick(0);
        Intent details = opened(activity);
        assertEquals(SingleOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The whole order is passed on as a JSON string in the SingleJson extra.
        assertEquals("1001", new JSONObject(details.getStringExtra("SingleJson")).getString("order_id"));
    }

    @Test
    public void eachHeaderShowsOnceInTheWholeListHoweverManyPagesLoad() throws Exception {
        ListView list = openBothPages().findViewById(R.id.listView4);
        // Row 5 is the first row of page two. It must not repeat the Past Orders header already
        // shown at row 4, so header state has to carry across pages.
        View secondPage = list.getAdapter().getView(5, null, list);
        assertEquals("#1006", text(secondPage, R.id.order_Id));
        assertEquals(View.GONE, secondPage.findViewById(R.id.order_upper).getVisibility());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        OrderHistroy activity = openFirstPage();
        ListView list = activity.findViewById(R.id.listView4);
        server.stop();
        list.setSelection(list.getAdapter().getCount() - 1);
        // Stopping the server makes the page request fail, and the failure is reported in the
        // no_data text.
        waitFor(() -> ((TextView) activity.findViewById(R.id.no_data)).getText().toString().equals("Network Issue"));
        // The new server starts on port 0, meaning any free port. The app's base URL must be
        // pointed at it, or requests would still go to the stopped address.
        server = apistub.ApiServer.start(0);
        com.app.library.HostUrl.apiUrl3 = server.apiUrl();
        // Scrolling to the last row again asks for the same page once more. Reaching 7 shows the
        // failed page was retried, not skipped.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> list.getAdapter().getCount() == 7);
    }

    @Test
    public void anAmountWithOneDecimalDigitIsShown() throws Exception {
        ListView list = openFirstPage().findViewById(R.id.listView4);
        ((OrderDetails) list.getAdapter().getItem(0)).setOrder_amount("56.5");
        assertEquals("₹56.5", text(list.getAdapter().getView(0, null, list), R.id.value));
    }

    @Test
    public void aCustomerWithoutOrdersSeesTheEmptyLayout() throws Exception {
        // A stored login with customer id 0 and an empty auth key stands in for signIn, giving a
        // customer whose order list is empty.
        prefs().edit().putString("user-login", new JSONObject().put("customer_id", "0").put("user_id", "0")
                .put("customer_phn_number", "").put("auth_key", "").toString()).commit();
        OrderHistroy activity = launch(OrderHistroy.class);
        waitFor(() -> activity.findViewById(R.id.empty_cart_layout).getVisibility() == View.VISIBLE);
    }
}
