package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.category.CategoryActivity;
import com.app.extra.MilkMan;
import com.happymilk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestCase {

    private PhoneNumber enter(String phone) {
        return enter(phone, launch(PhoneNumber.class));
    }

    private PhoneNumber enter(String phone, PhoneNumber screen) {
        ((EditText) screen.findViewById(R.id.phone_edt)).setText(phone);
        click(screen, R.id.btn_login);
        return screen;
    }

    private JSONObject login() throws Exception {
        return new JSONObject(prefs().getString("user-login", ""));
    }

    @Test
    public void aKnownNumberStoresItsRecordAndOpensHome() throws Exception {
        PhoneNumber screen = enter("9876543210");
        waitFor(screen::isFinishing);
        assertEquals("1", login().getString("customer_id"));
        assertEquals("Kothrud, Lane 4", login().getString("location_name"));
        Intent home = opened(screen);
        assertEquals(CategoryActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aBadNumberIsRefused() {
        PhoneNumber screen = enter("98765");
        assertEquals("Enter a ten digit phone number", ((EditText) screen.findViewById(R.id.phone_edt)).getError().toString());
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anUnknownNumberFromTheLocationScreenIsSentToChooseALocationFirst() throws Exception {
        int customers = kept("customers");
        GetLocationActivity location = launch(GetLocationActivity.class);
        click(location, R.id.tv_skiptologin);
        PhoneNumber screen = enter("9000000555", launch(PhoneNumber.class, opened(location)));
        waitFor(screen::isFinishing);
        assertEquals(GetLocationActivity.class.getName(), opened(screen).getComponent().getClassName());
        assertEquals("This number is not registered yet. Please choose your location first.", ShadowToast.getTextOfLatestToast());
        assertEquals(customers, kept("customers"));
        assertEquals("", prefs().getString("user-login", ""));
    }

    @Test
    public void anUnknownNumberFromAGuestHomeRegistersAtTheGuestsLocation() throws Exception {
        prefs().edit().putString("user-login", new JSONObject().put("location_id", "12").put("customer_id", "0").toString()).commit();
        CategoryActivity home = launch(CategoryActivity.class);
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_login));
        PhoneNumber screen = enter("9000000555", launch(PhoneNumber.class, opened(home)));
        waitFor(screen::isFinishing);
        Intent register = opened(screen);
        assertEquals(UserDetail.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getBooleanExtra("login-flow", false));

        UserDetail details = launch(UserDetail.class, register);
        EditText name = details.findViewById(R.id.name_edt);
        click(details, R.id.btn_save);
        assertEquals("Name is empty", name.getError().toString());
        name.setText("Neha Joshi");
        ((EditText) details.findViewById(R.id.address_edt)).setText("Row House 9");
        click(details, R.id.btn_save);
        waitFor(details::isFinishing);
        assertEquals(CategoryActivity.class.getName(), opened(details).getComponent().getClassName());
        assertEquals("Neha Joshi", login().getString("customer_name"));
        assertEquals("12", login().getString("location_id"));
        assertEquals("Neha Joshi", get("customers/get-customer-by-phone?phone=9000000555").getJSONObject("data").getString("customer_name"));
    }

    @Test
    public void editingFromTheProfileSavesAndTheProfileShowsTheNewName() throws Exception {
        signIn("9876543210");
        CategoryActivity home = launch(CategoryActivity.class);
        MilkMan profile = launch(MilkMan.class);
        assertTrue(shadowOf(profile).clickMenuItem(R.id.edit_profile));
        Intent edit = opened(profile);
        UserDetail details = launch(UserDetail.class, edit);
        EditText name = details.findViewById(R.id.name_edt);
        assertEquals("Asha Kulkarni", name.getText().toString());
        name.setText("Asha Deshpande");
        click(details, R.id.btn_save);
        waitFor(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals("Asha Deshpande", get("customers/get-customer-by-phone?phone=9876543210").getJSONObject("data").getString("customer_name"));

        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("Asha Deshpande", ((TextView) profile.findViewById(R.id.name_txt)).getText().toString());
        // the profile refreshes the header of the home screen that is showing
        assertEquals("Asha Deshpande, Kothrud, Lane 4", ((TextView) home.findViewById(R.id.header_text)).getText().toString());
    }
}
