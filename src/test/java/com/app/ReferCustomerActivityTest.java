package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.happymilk.R;

import org.json.JSONObject;
import org.junit.Test;

public class ReferCustomerActivityTest extends AppTestCase {

    @Test
    public void settingsAreStoredAndTheBonusesAndCodeShown() throws Exception {
        signIn("9876543210");
        ReferCustomerActivity activity = launch(ReferCustomerActivity.class);
        TextView code = activity.findViewById(R.id.refer_code_tv);
        waitFor(() -> code.getText().length() > 0);

        JSONObject settings = new JSONObject(prefs().getString("local_url", ""));
        assertEquals("1800123456", settings.getString("CONTACT_US"));
        assertTrue(settings.getJSONArray("app_dynamic_setting").length() > 0);
        assertEquals("HMASHA1", code.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.refer_offer_tv)).getText().toString()
                .endsWith("you will get ₹50 your friend will get ₹25"));
        assertEquals("If they do a recharge of ₹100, You will get ₹50, & your friend will get ₹25.",
                ((TextView) activity.findViewById(R.id.step3tv)).getText().toString());
    }
}
