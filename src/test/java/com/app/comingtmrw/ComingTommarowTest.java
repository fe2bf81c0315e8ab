package com.app.comingtmrw;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestCase;
import com.app.calander.CalendarDetails;
import com.happymilk.R;

import org.junit.Test;

public class ComingTommarowTest extends AppTestCase {

    @Test
    public void listsExactlyTheSubscriptionsDueTomorrow() throws Exception {
        signIn("9876543210");
        ComingTommarow activity = launch(ComingTommarow.class);
        ListView list = activity.findViewById(R.id.calendar_lv);
        waitFor(() -> list.getAdapter() != null);
        // 301 (daily) and 302 (a count for every day) come; 303 is paused and 304 starts in five days
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Happy Farms Cow Milk", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.product_name)).getText().toString());
        assertEquals("Green Valley Set Curd", ((CalendarDetails) list.getAdapter().getItem(1)).getCategory_name());

        RecyclerView months = activity.findViewById(R.id.month_rv);
        assertEquals(12, months.getAdapter().getItemCount());
    }

    @Test
    public void nothingDueShowsTheNoDataText() throws Exception {
        signIn("9123456780");
        ComingTommarow activity = launch(ComingTommarow.class);
        waitFor(() -> ((ListView) activity.findViewById(R.id.calendar_lv)).getAdapter() != null);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }
}
