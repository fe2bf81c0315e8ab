/*
 * Drives the screen listing tomorrow's deliveries through AppTestCase. Each test signs a customer
 * in, launches the activity and polls with waitFor until the list has an adapter, because the rows
 * arrive asynchronously. The tests check which subscriptions are listed, the twelve-row month
 * strip, rows added through the adapter, the result under a non-English locale, the text colour on
 * a recycled month holder and the empty state. open() bundles the sign-in, launch and wait, so
 * tests that only need the loaded list follow the same steps in the same order.
 */
package com.app.comingtmrw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestCase;
import com.app.calander.CalendarAdapter;
import com.app.calander.CalendarDetails;
import com.happymilk.R;

import org.junit.Test;

public class ComingTommarowTest extends AppTestCase {

    @Test
    public void listsExactlyTheSubscriptionsDueTomorrow() throws Exception {
        signIn("9876543210");
        ComingTommarow activity = launch(ComingTommarow.class);
        ListView list = activity.findViewById(R.id.calendar_lv);
        // getAdapter() stays null until the activity installs one. Reading the count before this
        // wait would fail on a null adapter rather than on a wrong count.
        waitFor(() -> list.getAdapter() != null);
        // 301 (daily) and 302 (a count for every day) come; 303 is paused and 304 starts in five days
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Happy Farms Cow Milk", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.product_name)).getText().toString());
        assertEquals("Green Valley Set Curd", ((CalendarDetails) list.getAdapter().getItem(1)).getCategory_name());

        RecyclerView months = activity.findViewById(R.id.month_rv);
        // The month strip always has one row per calendar month, whatever is due.
        assertEquals(12, months.getAdapter().getItemCount());
    }

    private ListView open() throws Exception {
        signIn("9876543210");
        ListView list = launch(ComingTommarow.class).findViewById(R.id.calendar_lv);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aRowAddedThroughTheAdapterIsCountedAndShown() throws Exception {
        ListView list = open();
        CalendarAdapter adapter = (CalendarAdapter) list.getAdapter();
        // Re-adding the first item as a third row checks two things. add() must grow the count
        // from 2 to 3, and getView must render the new position 2 from the same data.
        adapter.add(adapter.getItem(0));
        assertEquals(3, adapter.getCount());
        assertEquals("Happy Farms Cow Milk", ((TextView) adapter.getView(2, null, list).findViewById(R.id.product_name)).getText().toString());
    }

    @Test
    public void tomorrowsDeliveriesAreFoundOnANonEnglishDevice() throws Exception {
        java.util.Locale locale = java.util.Locale.getDefault();
        // With French as the default locale, any date formatting used to pick tomorrow's rows runs
        // with non-English names, yet the count must still be 2.
        java.util.Locale.setDefault(java.util.Locale.FRENCH);
        try {
            assertEquals(2, open().getAdapter().getCount());
        } finally {
            // The saved locale is restored in finally, so later tests in the same JVM do not
            // inherit French even if the assertion fails.
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMonthRowReusedForAnUnselectedMonthLosesTheWhiteText() throws Exception {
        signIn("9876543210");
        RecyclerView months = launch(ComingTommarow.class).findViewById(R.id.month_rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = months.getAdapter();
        // The holder is created and bound by hand, so one view can be rebound to two positions, as
        // RecyclerView recycling does.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(months, 0);
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DATE, 1);
        // The selected month comes from tomorrow, not today. On the last day of a month the
        // highlighted row is therefore next month's; for example, when tomorrow falls in April,
        // the index is 3.
        int selected = tomorrow.get(java.util.Calendar.MONTH);
        adapter.bindViewHolder(holder, selected);
        TextView month = holder.itemView.findViewById(R.id.tv_month);
        assertEquals(android.graphics.Color.WHITE, month.getCurrentTextColor());
        // The same holder is rebound to the next month, with December (11) wrapping to January
        // (0). Its colour must change, or a recycled row would stay white.
        adapter.bindViewHolder(holder, (selected + 1) % 12);
        assertNotEquals(android.graphics.Color.WHITE, month.getCurrentTextColor());
    }

    @Test
    public void nothingDueShowsTheNoDataText() throws Exception {
        // A second customer, for whom nothing is due tomorrow, is signed in.
        signIn("9123456780");
        ComingTommarow activity = launch(ComingTommarow.class);
        // The adapter is installed even when there are no rows, so waiting for it shows the reply
        // was handled before the empty-state view is read.
        waitFor(() -> ((ListView) activity.findViewById(R.id.calendar_lv)).getAdapter() != null);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }
}
