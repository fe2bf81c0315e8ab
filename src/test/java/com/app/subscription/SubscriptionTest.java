/*
 * Drives the subscription list screen and checks both what it shows and what the server stores
 * afterwards. Each test signs in with the same phone number, calls open() to launch the screen and
 * wait for its four rows, then works a row's controls. stored() and waitForStored() read one field
 * of a subscription from the server's state, and waitForStored() keeps checking until that field
 * holds the expected text. The tests expect subscription 301 at position 0 and 302 at position 1.
 */
package com.app.subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.app.AppTestCase;
import com.app.category.CategoryActivity;
import com.app.comingtmrw.ComingTommarow;
import com.happymilk.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

public class SubscriptionTest extends AppTestCase {

    /**
     * Set by open() and read by row(), so after a second open() the rows come from the newly
     * launched screen.
     */
    private ListView list;

    private Subscription open() throws Exception {
        Subscription activity = launch(Subscription.class);
        list = activity.findViewById(R.id.listView);
        // The rows appear only after the subscriptions are loaded, so row() must not run before
        // the count is 4; that number ties the helper to the seeded data.
        waitFor(() -> list.getAdapter().getCount() == 4);
        return activity;
    }

    private View row(int position) {
        // Passing null as the view to reuse asks the adapter for a fresh row, which is why the
        // tests call row() again after a change instead of rereading an older view.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Scans the server's subscriptions for a matching subscription_id and returns the field as
     * text. It throws an AssertionError when no subscription has that id, so a wrong id fails the
     * test instead of being compared as null.
     */
    private String stored(String subscriptionId, String field) throws Exception {
        for (int i = 0; i < kept("subscriptions"); i++) {
            JSONObject s = server.state().getJSONArray("subscriptions").getJSONObject(i);
            if (s.getString("subscription_id").equals(subscriptionId)) return s.getString(field);
        }
        throw new AssertionError("no subscription " + subscriptionId);
    }

    /**
     * A click's update is not assumed to have reached the server when performClick returns, so the
     * stored value is checked again through waitFor rather than once.
     */
    private void waitForStored(String subscriptionId, String field, String value) {
        waitFor(() -> {
            try {
                return stored(subscriptionId, field).equals(value);
            } catch (Exception e) {
                // stored() throws checked exceptions, which the condition cannot declare, so they
                // are rethrown unchecked instead of being read as a false result.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void plusSendsTheNewQuantityAndAReloadShowsIt() throws Exception {
        signIn("9876543210");
        open();
        View first = row(0);
        assertEquals("Cow Milk", ((TextView) first.findViewById(R.id.product_name)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.quantity_tv)).getText().toString());
        first.findViewById(R.id.plus_btn).performClick();
        // The plus button raises the quantity from 2 to 3; the second open() then shows that the
        // screen displays the stored value after a reload, not only its own count.
        waitForStored("301", "quantity", "3");

        open();
        assertEquals("3", ((TextView) row(0).findViewById(R.id.quantity_tv)).getText().toString());
    }

    @Test
    public void minusOnACustomSubscriptionChangesTomorrowsCountNeverBelowZero() throws Exception {
        signIn("9876543210");
        open();
        // Tomorrow's weekday in lower case, for example "monday", names the per-day field in the
        // stored subscription. SimpleDateFormat uses the default locale here, so this only matches
        // those field names under an English default.
        String tomorrow = new java.text.SimpleDateFormat("EEEE").format(new java.util.Date(System.currentTimeMillis() + 86400000L)).toLowerCase();
        View curd = row(1);
        curd.findViewById(R.id.minus_btn).performClick();
        waitForStored("302", tomorrow, "0");
        // Minus on this subscription lowers only tomorrow's day count to 0, while its overall
        // quantity stays "1".
        assertEquals("1", stored("302", "quantity"));
        curd.findViewById(R.id.minus_btn).performClick();
        // At 0 there is no new stored value to wait for, so the test calls settle() and then
        // checks that neither the row nor the server went below 0.
        settle();
        assertEquals("0", ((TextView) row(1).findViewById(R.id.quantity_tv)).getText().toString());
        assertEquals("0", stored("302", tomorrow));
    }

    @Test
    public void aNonEnglishDeviceListsTheSubscriptionsWithTomorrowsCount() throws Exception {
        signIn("9876543210");
        java.util.Locale locale = java.util.Locale.getDefault();
        // Under French, weekday names are no longer English, so a day field looked up by a
        // localized name would not be found; the row should still show tomorrow's count of 1.
        java.util.Locale.setDefault(java.util.Locale.FRENCH);
        try {
            open();
        } finally {
            // Restored in finally so that a failing open() leaves no later test running in French;
            // only the loading runs under French, and the row is read afterwards.
            java.util.Locale.setDefault(locale);
        }
        assertEquals("1", ((TextView) row(1).findViewById(R.id.quantity_tv)).getText().toString());
    }

    @Test
    public void pauseIsSaved() throws Exception {
        signIn("9876543210");
        open();
        Switch active = row(0).findViewById(R.id.active_switch);
        assertEquals(true, active.isChecked());
        // Unchecking the switch must reach the server as is_paused "1" on subscription 301.
        active.setChecked(false);
        waitForStored("301", "is_paused", "1");
    }

    @Test
    public void menuOpensComingTomorrowAndBackFromTheOnlyScreenOpensHome() throws Exception {
        signIn("9876543210");
        Subscription activity = open();
        // Robolectric's shadow sends the menu item click to the activity without showing the menu.
        shadowOf(activity).clickMenuItem(R.id.menu_coming_tmrw);
        assertEquals(ComingTommarow.class.getName(), opened(activity).getComponent().getClassName());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        task.topActivity = new ComponentName(activity, Subscription.class);
        // Registers one task holding a single activity with Subscription on top, so the back
        // handler sees this as the only screen; back is then expected to start CategoryActivity.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        activity.onBackPressed();
        assertEquals(CategoryActivity.class.getName(), opened(activity).getComponent().getClassName());
    }
}
