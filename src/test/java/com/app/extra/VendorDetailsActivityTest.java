/*
 * Opens the vendor details screen for the vendor id passed as the vendor_id extra. It checks that
 * the vendor's name and location, and the name and contact number of the milkman for that
 * location, are filled from the server. Waiting until the name text is non-empty ensures the
 * asynchronous reply has been applied before the other fields are read.
 */
package com.app.extra;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.app.AppTestCase;
import com.happymilk.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VendorDetailsActivityTest extends AppTestCase {

    @Test
    public void vendorAndTheLocationsMilkmanAreShown() throws Exception {
        signIn("9876543210");
        VendorDetailsActivity activity = launch(VendorDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VendorDetailsActivity.class).putExtra("vendor_id", "1"));
        TextView vendorName = activity.findViewById(R.id.name_txt);
        waitFor(() -> vendorName.getText().length() > 0);
        assertEquals("Sahyadri Dairy", vendorName.getText().toString());
        assertEquals("Plot 7, MIDC, Pune, Maharashtra", ((TextView) activity.findViewById(R.id.location)).getText().toString());
        assertEquals("Ramesh Patil", ((TextView) activity.findViewById(R.id.name_user)).getText().toString());
        assertEquals("9822000501", ((TextView) activity.findViewById(R.id.contact)).getText().toString());
    }
}
