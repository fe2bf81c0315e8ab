/*
 * Exercises the delivery-preference screen. The helpers open it and wait for main_layout to become
 * visible, pick a slot from the dialog list that a clicked field opens, and read the first saved
 * preference back from the stub server's state. Tests save either one time for every day or a time
 * per day, check what the server stored, then reopen the screen to confirm it shows that choice.
 * One test builds PrefernceAdapter on its own to check that it renders the slots it is given and
 * notifies observers on add.
 */
package com.app.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.AppTestCase;
import com.happymilk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PreferenceActivityTest extends AppTestCase {

    private PreferenceActivity open() {
        PreferenceActivity activity = launch(PreferenceActivity.class);
        // The test treats main_layout turning visible as the sign that the saved preference has
        // been applied. Fields read before that would show defaults.
        waitFor(() -> activity.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Clicks the view, which opens the time dialog, and picks the slot at that row. */
    private void pickTime(PreferenceActivity activity, int viewId, int row) {
        click(activity, viewId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opened by the click is the most recent one. row is a zero-based position in
        // its slot list.
        shadowOf((ListView) dialog.findViewById(R.id.del_today_lv)).performItemClick(row);
    }

    private JSONObject saved() throws Exception {
        // Only the first stored preference is read. The waits on kept("delivery_preferences") == 1
        // confirm that a test submitted exactly once.
        return server.state().getJSONArray("delivery_preferences").getJSONObject(0);
    }

    private String text(PreferenceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void oneTimeForEveryDayIsSavedAndReadBack() throws Exception {
        signIn("9876543210");
        PreferenceActivity activity = open();
        // Before any pick, the first slot is shown as the default time.
        assertEquals("05:00 AM - 06:00 AM", text(activity, R.id.set_Time));
        pickTime(activity, R.id.set_Time, 1);
        click(activity, R.id.sound4);
        click(activity, R.id.submit_txt);
        waitFor(() -> kept("delivery_preferences") == 1);
        // Picking row 1 stores slot id 2 for every day from Monday to Sunday, so the ids are
        // one-based while rows are zero-based.
        assertEquals("2", saved().getString("monday_dt_id"));
        assertEquals("2", saved().getString("sunday_dt_id"));
        assertEquals("Keep in Bag", saved().getString("deliver_through"));

        // A fresh launch must load the preference back from the server and show both the second
        // slot and the chosen radio button.
        PreferenceActivity again = open();
        assertEquals("06:00 AM - 07:00 AM", text(again, R.id.set_Time));
        assertTrue(((RadioButton) again.findViewById(R.id.sound4)).isChecked());
    }

    @Test
    public void withNothingSavedNoPreferenceIsShownAndSent() throws Exception {
        signIn("9876543210");
        PreferenceActivity activity = open();
        // With nothing saved, sound3 starts checked, and submitting sends it as the No Preference
        // choice.
        assertTrue(((RadioButton) activity.findViewById(R.id.sound3)).isChecked());
        click(activity, R.id.submit_txt);
        waitFor(() -> kept("delivery_preferences") == 1);
        assertEquals("No Preference", saved().getString("deliver_through"));
    }

    @Test
    public void theSlotListShowsTheSlotsItIsGivenAndThoseAdded() {
        PrefernceDetails first = new PrefernceDetails();
        first.setTime("05:00 AM - 06:00 AM");
        java.util.ArrayList<PrefernceDetails> slots = new java.util.ArrayList<>();
        slots.add(first);
        ListView list = new ListView(org.robolectric.RuntimeEnvironment.getApplication());
        PrefernceAdapter adapter = new PrefernceAdapter(org.robolectric.RuntimeEnvironment.getApplication(), R.layout.preference_time_item, slots);
        list.setAdapter(adapter);
        assertEquals("05:00 AM - 06:00 AM", ((TextView) adapter.getView(0, null, list).findViewById(R.id.text1)).getText().toString());
        // A one-element array lets the anonymous observer increment a count captured from the
        // enclosing method.
        int[] changes = {0};
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        adapter.add(new PrefernceDetails());
        assertEquals(2, adapter.getCount());
        // A single add raises exactly one onChanged.
        assertEquals(1, changes[0]);
    }

    @Test
    public void aTimeForEachDayIsSavedAndReadBack() throws Exception {
        signIn("9876543210");
        PreferenceActivity activity = open();
        // Checking customizecb reveals the per-day time fields in place of the single time.
        click(activity, R.id.customizecb);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dayCount).getVisibility());
        pickTime(activity, R.id.m_day_count, 0);
        pickTime(activity, R.id.t_day_count, 2);
        click(activity, R.id.submit_txt);
        waitFor(() -> kept("delivery_preferences") == 1);
        assertEquals("1", saved().getString("monday_dt_id"));
        // Row 0 maps to id 1 and row 2 to id 3, the same one-based mapping as above.
        assertEquals("3", saved().getString("tuesday_dt_id"));
        // Days that were never picked are sent as null, not as a default slot.
        assertTrue(saved().isNull("sunday_dt_id"));

        PreferenceActivity again = open();
        assertEquals("05:00 AM - 06:00 AM", text(again, R.id.m_day_count));
        assertEquals("07:00 AM - 08:00 AM", text(again, R.id.t_day_count));
        // After a reload, a day without a time shows a dash.
        assertEquals("-", text(again, R.id.s_day_count));
    }
}
