package com.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.category.CategoryActivity;
import com.app.library.HostUrl;

/**
 * The app's start: the intro on a first launch, else the home when a login is stored, else the
 * location screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(HostUrl.prefName, MODE_PRIVATE);
        Class<?> next;
        if (!prefs.getBoolean("is_launched_screen", false)) {
            next = Intro_slider_Activity.class;
        } else if (!prefs.getString("user-login", "").isEmpty()) {
            next = CategoryActivity.class;
        } else {
            next = GetLocationActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
