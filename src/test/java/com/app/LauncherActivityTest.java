package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.category.CategoryActivity;

import org.junit.Test;

public class LauncherActivityTest extends AppTestCase {

    @Test
    public void firstLaunchOpensTheIntro() {
        LauncherActivity launcher = launch(LauncherActivity.class);
        assertEquals(Intro_slider_Activity.class.getName(), opened(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void storedLoginOpensHome() throws Exception {
        prefs().edit().putBoolean("is_launched_screen", true).commit();
        signIn("9876543210");
        assertEquals(CategoryActivity.class.getName(), opened(launch(LauncherActivity.class)).getComponent().getClassName());
    }

    @Test
    public void launchedWithoutLoginOpensLocationChoice() {
        prefs().edit().putBoolean("is_launched_screen", true).commit();
        assertEquals(GetLocationActivity.class.getName(), opened(launch(LauncherActivity.class)).getComponent().getClassName());
    }
}
