/*
 * Tests push notifications from arrival to the list. deliver() hands a data bundle straight to
 * PushMessagingService.onMessageReceived, which posts a system notification and keeps the message
 * under the push_notification_array preference. NotificationActivity lists the kept messages
 * newest first. A tap acts on the row's code: a delivery notice opens a dialog of its items and a
 * wallet notice opens Wallet. Deletions and clear-all are checked by reading that preference and
 * relaunching, so the stored array, not only the adapter, is what the tests verify.
 */
package com.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppTestCase;
import com.app.category.CategoryActivity;
import com.app.wallet.Wallet;
import com.google.firebase.messaging.RemoteMessage;
import com.happymilk.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NotificationActivityTest extends AppTestCase {

    /** The push service's part: a message with this data reaches the app's own receiver. */
    private void deliver(String title, String message, String code, String product) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);
        data.putString("code", code);
        // For messages without items the product key is left out entirely rather than put as null.
        if (product != null) {
            data.putString("product", product);
        }
        // A new service instance is built and created for every message, so messages must be kept
        // outside the service to show up together later.
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private void deliverThree() throws Exception {
        deliver("Hello", "Welcome", "1000", null);
        // The delivery notice carries its items as a JSON string under product. It holds one order
        // line with quantity 2, whose product and package data supply the name shown in the
        // dialog.
        deliver("Delivered", "Your order was delivered", "1003", new JSONObject().put("order_details", new JSONArray().put(new JSONObject()
                .put("quantity", "2")
                .put("product_data", new JSONObject().put("product_name", "Cow Milk").put("brand_name", "Happy Farms").put("product_thumbs", ""))
                .put("package_data", new JSONObject().put("product_package_name", "500 ml")))).toString());
        // Messages arrive as welcome, delivery, wallet. Newest first, they list as wallet (0),
        // delivery (1) and welcome (2).
        deliver("Wallet", "Wallet recharged", "1004", null);
    }

    private ListView open(NotificationActivity activity, int count) {
        ListView list = activity.findViewById(R.id.notification_lv);
        // Waiting on an exact count, not only on the adapter, ensures every kept message has been
        // loaded.
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private String message(ListView list, int position) {
        return ((NotificationDetails) list.getAdapter().getItem(position)).getMessage();
    }

    @Test
    public void twoMessagesAreNotifiedAndListedNewestFirstFromTheHomeMenu() throws Exception {
        deliver("Hello", "Welcome", "1000", null);
        deliver("Wallet", "Wallet recharged", "1004", null);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(2, shadowOf(manager).size());
        // Posted notifications stay in arrival order, so index 1 is the wallet message.
        assertEquals("Wallet recharged", shadowOf(shadowOf(manager).getAllNotifications().get(1)).getContentText().toString());

        signIn("9876543210");
        CategoryActivity home = launch(CategoryActivity.class);
        // The menu item is clicked on the home screen and the intent it started is launched,
        // reaching the list the way a user would.
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_notifications));
        ListView list = open(launch(NotificationActivity.class, opened(home)), 2);
        assertEquals("Wallet recharged", message(list, 0));
        assertEquals("Welcome", message(list, 1));
        TextView time = list.getAdapter().getView(0, null, list).findViewById(R.id.notification_time);
        // A message received moments ago shows its age in seconds. The actual text is passed as
        // the failure message.
        assertTrue(time.getText().toString(), time.getText().toString().endsWith(" sec ago"));
        // Opening the list cancels the posted notifications, taking the count from 2 to 0.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aDeliveryNoticeListsItsItems() throws Exception {
        deliverThree();
        ListView list = open(launch(NotificationActivity.class), 3);
        // Row 1 is the delivery notice. Its dialog has one item, named by joining brand_name and
        // product_name with a space.
        shadowOf(list).performItemClick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.del_today_lv);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("Happy Farms Cow Milk", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.product_name)).getText().toString());
    }

    @Test
    public void theDeliveryListShowsTheItemsItIsGiven() {
        // The dialog adapter is checked on its own: an item's item_name must appear in
        // product_name.
        com.app.category.TodayDeliveryDetails item = new com.app.category.TodayDeliveryDetails();
        item.setItem_name("Happy Farms Cow Milk");
        java.util.ArrayList<com.app.category.TodayDeliveryDetails> items = new java.util.ArrayList<>();
        items.add(item);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        com.app.category.DeliveryTodayDialogListAdapter adapter = new com.app.category.DeliveryTodayDialogListAdapter(
                RuntimeEnvironment.getApplication(), R.layout.del_today_list_item, items);
        assertEquals("Happy Farms Cow Milk", ((TextView) adapter.getView(0, null, list).findViewById(R.id.product_name)).getText().toString());
    }

    @Test
    public void aWalletNoticeOpensTheWallet() throws Exception {
        deliverThree();
        NotificationActivity activity = launch(NotificationActivity.class);
        // Row 0 is the wallet notice, because the newest message is listed first.
        shadowOf(open(activity, 3)).performItemClick(0);
        assertEquals(Wallet.class.getName(), opened(activity).getComponent().getClassName());
    }

    @Test
    public void aDeletionIsKeptAndClearAllEmptiesTheList() throws Exception {
        deliverThree();
        ListView list = open(launch(NotificationActivity.class), 3);
        // Clicking the cross on row 1 removes the delivery notice.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cross_iv).performClick();
        // The wait is on the stored preference, which proves the deletion was persisted and not
        // only dropped from the adapter.
        waitFor(() -> !prefs().getString("push_notification_array", "").contains("delivered"));

        // A new launch reads only the stored array. The two remaining rows must keep their
        // newest-first order.
        NotificationActivity again = launch(NotificationActivity.class);
        ListView kept = open(again, 2);
        assertEquals("Wallet recharged", message(kept, 0));
        assertEquals("Welcome", message(kept, 1));
        shadowOf(again).clickMenuItem(R.id.clear_all);
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_data).getVisibility());
        // Clear-all leaves the key holding an empty string. The "x" default would show through if
        // the key were removed instead.
        assertEquals("", prefs().getString("push_notification_array", "x"));
    }
}
