package com.app.ReverseLogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppTestCase;
import com.happymilk.R;

import org.junit.Test;

public class ReverseLogisticsActivityTest extends AppTestCase {

    @Test
    public void bottlesOfTheLoginAreListedWithTheirBalance() throws Exception {
        signIn("9876543210");
        ReverseLogisticsActivity activity = launch(ReverseLogisticsActivity.class);
        ListView list = activity.findViewById(R.id.reverse_logistic_lv);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Happy Farms Cow Milk", ((TextView) first.findViewById(R.id.product_name)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.product_qty)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void theLoginIsNotWrittenToTheLog() throws Exception {
        String authKey = signIn("9876543210").getString("auth_key");
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(log, true));
        try {
            launch(ReverseLogisticsActivity.class);
        } finally {
            System.setOut(out);
        }
        assertFalse(log.toString().contains(authKey));
    }

    @Test
    public void noBottlesShowsTheNoDataText() throws Exception {
        signIn("9123456780");
        ReverseLogisticsActivity activity = launch(ReverseLogisticsActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }
}
