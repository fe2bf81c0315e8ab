package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start under Robolectric, its host here (README: the start command): starts the server
 * stand-in, opens the launcher and prints what the first screen shows. Not part of the test run.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        LauncherActivity launcher = launch(LauncherActivity.class);
        waitFor(launcher::isFinishing);
        Intent first = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(classOf(first), first).setup().get();
        waitFor(() -> true);
        System.out.println("Server stand-in: " + server.apiUrl());
        System.out.println("First screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
