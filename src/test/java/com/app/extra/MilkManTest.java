/*
 * Checks that the profile screen fills its order, subscription and wallet counts and the
 * customer's name from the server reply for the signed-in customer. Waiting until the order
 * count's text is non-empty keeps the reads from running before the asynchronous reply is applied.
 * The wallet count is expected with a rupee sign and a space in front.
 */
package com.app.extra;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.app.AppTestCase;
import com.happymilk.R;

import org.junit.Test;

public class MilkManTest extends AppTestCase {

    @Test
    public void profileShowsTheThreeCountsFromTheServer() throws Exception {
        signIn("9876543210");
        MilkMan activity = launch(MilkMan.class);
        TextView orders = activity.findViewById(R.id.order_count);
        waitFor(() -> orders.getText().length() > 0);
        assertEquals("7", orders.getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.subscription_count)).getText().toString());
        assertEquals("₹ 350", ((TextView) activity.findViewById(R.id.wallet_count)).getText().toString());
        assertEquals("Asha Kulkarni", ((TextView) activity.findViewById(R.id.name_txt)).getText().toString());
    }
}
