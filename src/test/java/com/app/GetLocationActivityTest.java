package com.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.app.SearchableSpinner.SearchableSpinner;
import com.app.category.CategoryActivity;
import com.happymilk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GetLocationActivityTest extends AppTestCase {

    /** Opens the searchable spinner, filters by query and picks the first match. */
    private void choose(SearchableSpinner spinner, String query) {
        spinner.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        android.widget.EditText search = findFirst(dialog.getWindow().getDecorView(), android.widget.EditText.class);
        search.setText(query);
        ListView list = findFirst(dialog.getWindow().getDecorView(), ListView.class);
        shadowOf(list).performItemClick(0);
        settle();
    }

    @SuppressWarnings("unchecked")
    static <T> T findFirst(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void chosenRegionAndLocationAreStoredAsGuestAndHomeOpens() throws Exception {
        GetLocationActivity activity = launch(GetLocationActivity.class);
        SearchableSpinner regions = activity.findViewById(R.id.region_spn);
        SearchableSpinner locations = activity.findViewById(R.id.location_spn);
        waitFor(() -> regions.getAdapter() != null && regions.getAdapter().getCount() == 3);
        choose(regions, "mum");
        waitFor(() -> locations.getAdapter() != null && locations.getAdapter().getCount() == 2
                && locations.getAdapter().getItem(0).equals("Andheri, East"));
        choose(locations, "Bandra");
        click(activity, R.id.btn_continue);

        JSONObject guest = new JSONObject(prefs().getString("user-login", ""));
        assertEquals("2", guest.getString("region_id"));
        assertEquals("22", guest.getString("location_id"));
        assertEquals("Bandra, West", guest.getString("location_name"));
        assertEquals("0", guest.getString("customer_id"));
        assertEquals(CategoryActivity.class.getName(), opened(activity).getComponent().getClassName());
    }

    @Test
    public void aLocationIsNotKeptForAnotherRegionWhoseLocationsFailToLoad() {
        GetLocationActivity activity = launch(GetLocationActivity.class);
        SearchableSpinner regions = activity.findViewById(R.id.region_spn);
        SearchableSpinner locations = activity.findViewById(R.id.location_spn);
        waitFor(() -> regions.getAdapter() != null && regions.getAdapter().getCount() == 3);
        choose(regions, "mum");
        waitFor(() -> locations.getAdapter() != null && locations.getAdapter().getCount() == 2
                && locations.getAdapter().getItem(0).equals("Andheri, East"));
        choose(locations, "Bandra");
        server.stop();
        choose(regions, "nash");
        waitFor(() -> locations.getAdapter().getCount() == 0);
        click(activity, R.id.btn_continue);
        assertEquals("Please select location", dialogMessage());
        assertEquals("", prefs().getString("user-login", ""));
    }

    @Test
    public void continueWithoutAChoiceShowsTheDialog() {
        server.stop();
        GetLocationActivity activity = launch(GetLocationActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() == null || !ShadowAlertDialog.getLatestDialog().isShowing());
        click(activity, R.id.btn_continue);
        assertEquals("Please select region", dialogMessage());
    }

    @Test
    public void skipOpensSignInInLoginFlow() {
        GetLocationActivity activity = launch(GetLocationActivity.class);
        click(activity, R.id.tv_skiptologin);
        android.content.Intent next = opened(activity);
        assertEquals(PhoneNumber.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("login-flow", false));
    }
}
