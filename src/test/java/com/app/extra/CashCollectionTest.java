/*
 * Covers the cash-collection request screen. Its slot spinner is filled from the server, and
 * pressing button7 sends the request, which the test reads back from the stub server's state. A
 * success dialog follows, and its positive button leads to CategoryActivity. A second test
 * launches with no extras and expects the server's refusal text to be shown, with nothing stored.
 */
package com.app.extra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.AppTestCase;
import com.app.category.CategoryActivity;
import com.happymilk.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CashCollectionTest extends AppTestCase {

    @Test
    public void slotsAreListedAndTheRequestIsKeptThenHomeOpens() throws Exception {
        signIn("9876543210");
        // The amount and email reach the screen only as intent extras, and the stored request must
        // carry the amount unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashCollection.class)
                .putExtra("amount", "500").putExtra("email", "asha@mail.example");
        CashCollection activity = launch(CashCollection.class, intent);
        Spinner slots = activity.findViewById(R.id.spinner);
        TextView time = activity.findViewById(R.id.set_Time);
        // Both conditions are awaited because the spinner adapter and the preselected time text
        // are filled separately. The first slot is expected as the default time.
        waitFor(() -> slots.getAdapter() != null && time.getText().toString().equals("09:00 AM - 11:00 AM"));
        assertEquals(2, slots.getAdapter().getCount());

        click(activity, R.id.button7);
        AlertDialog dialog = shownDialog();
        // Reading the request back from server state checks what was actually sent, not what the
        // screen displays.
        JSONArray kept = server.state().getJSONArray("cash_collection_requests");
        assertEquals(1, kept.length());
        assertEquals("500", kept.getJSONObject(0).getString("amount"));
        assertEquals("09:00 AM - 11:00 AM", kept.getJSONObject(0).getString("time"));

        assertEquals("Success", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // opened() returns the intent the activity started, so this checks which screen the
        // dialog's button launched.
        assertEquals(CategoryActivity.class.getName(), opened(activity).getComponent().getClassName());
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() throws Exception {
        signIn("9876543210");
        // With no extras the request lacks an amount. The message shown is the server's own
        // wording, and nothing is added to its state.
        CashCollection activity = launch(CashCollection.class);
        waitFor(() -> ((Spinner) activity.findViewById(R.id.spinner)).getAdapter() != null);
        click(activity, R.id.button7);
        assertEquals("Amount, date and time are needed", dialogMessage());
        assertEquals(0, server.state().getJSONArray("cash_collection_requests").length());
    }
}
