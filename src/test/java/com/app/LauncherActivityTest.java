package com.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.app.category.CategoryActivity;
import com.app.extra.MilkMan;
import com.happymilk.R;

import org.json.JSONObject;

import org.junit.Test;

public class LauncherActivityTest extends AppTestCase {

    /** The screen the launcher routes to once its settings fetch is done. */
    private String route() {
        LauncherActivity launcher = launch(LauncherActivity.class);
        waitFor(launcher::isFinishing);
        return opened(launcher).getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensTheIntro() {
        assertEquals(Intro_slider_Activity.class.getName(), route());
    }

    @Test
    public void aFreshLaunchStoresTheSettingsThatCallMilkmanDials() throws Exception {
        route();
        assertEquals("1800123456", new JSONObject(prefs().getString("local_url", "")).getString("CONTACT_US"));
        signIn("9876543210");
        MilkMan profile = launch(MilkMan.class);
        assertEquals("1800123456", ((TextView) profile.findViewById(R.id.contact)).getText().toString());
        click(profile, R.id.call_milkman_btn);
        Intent dial = opened(profile);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1800123456", dial.getDataString());
    }

    @Test
    public void storedLoginOpensHome() throws Exception {
        prefs().edit().putBoolean("is_launched_screen", true).commit();
        signIn("9876543210");
        assertEquals(CategoryActivity.class.getName(), route());
    }

    @Test
    public void withoutLoginAndServerItKeepsTheStoredSettingsAndOpensLocationChoice() {
        prefs().edit().putBoolean("is_launched_screen", true).putString("local_url", "{}").commit();
        server.stop();
        assertEquals(GetLocationActivity.class.getName(), route());
        assertEquals("{}", prefs().getString("local_url", ""));
    }
}
