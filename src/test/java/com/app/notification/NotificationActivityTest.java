package com.app.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppTestCase;
import com.app.wallet.Wallet;
import com.happymilk.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NotificationActivityTest extends AppTestCase {

    @Before
    public void storeNotifications() throws Exception {
        JSONObject delivery = new JSONObject().put("title", "Delivered").put("message", "Your order was delivered")
                .put("code", "1003").put("time", "2026/01/02 06:30:00")
                .put("product", new JSONObject().put("order_details", new JSONArray().put(new JSONObject()
                        .put("quantity", "2")
                        .put("product_data", new JSONObject().put("product_name", "Cow Milk").put("brand_name", "Happy Farms").put("product_thumbs", ""))
                        .put("package_data", new JSONObject().put("product_package_name", "500 ml")))));
        JSONArray stored = new JSONArray()
                .put(new JSONObject().put("title", "Hello").put("message", "Welcome").put("code", "1000").put("time", "2026/01/01 08:00:00"))
                .put(delivery)
                .put(new JSONObject().put("title", "Wallet").put("message", "Wallet recharged").put("code", "1004").put("time", "2026/01/03 09:00:00"));
        prefs().edit().putString("push_notification_array", stored.toString()).commit();
    }

    private ListView open() {
        NotificationActivity activity = launch(NotificationActivity.class);
        ListView list = activity.findViewById(R.id.notification_lv);
        waitFor(() -> list.getAdapter().getCount() == 3 || list.getAdapter().getCount() == 2);
        return list;
    }

    private String message(ListView list, int position) {
        return ((NotificationDetails) list.getAdapter().getItem(position)).getMessage();
    }

    @Test
    public void newestFirstAndADeletionIsKept() {
        ListView list = open();
        assertEquals("Wallet recharged", message(list, 0));
        assertEquals("Welcome", message(list, 2));
        list.getAdapter().getView(1, null, list).findViewById(R.id.cross_iv).performClick();
        waitFor(() -> !prefs().getString("push_notification_array", "").contains("delivered"));

        ListView again = open();
        assertEquals(2, again.getAdapter().getCount());
        assertEquals("Wallet recharged", message(again, 0));
        assertEquals("Welcome", message(again, 1));
    }

    @Test
    public void clearAllEmptiesTheList() {
        NotificationActivity activity = launch(NotificationActivity.class);
        waitFor(() -> ((ListView) activity.findViewById(R.id.notification_lv)).getAdapter().getCount() == 3);
        shadowOf(activity).clickMenuItem(R.id.clear_all);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
        assertEquals("", prefs().getString("push_notification_array", "x"));
    }

    @Test
    public void aDeliveryShowsItsItemsAndAWalletNoticeOpensTheWallet() {
        NotificationActivity activity = launch(NotificationActivity.class);
        ListView list = activity.findViewById(R.id.notification_lv);
        waitFor(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.del_today_lv);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("Happy Farms Cow Milk", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.product_name)).getText().toString());
        assertEquals("Delivered on 02 January, 2026", ((TextView) dialog.findViewById(R.id.delivery_date)).getText().toString());

        shadowOf(list).performItemClick(0);
        assertEquals(Wallet.class.getName(), opened(activity).getComponent().getClassName());
    }
}
