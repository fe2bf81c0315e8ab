package com.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.app.library.HostUrl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * Each test gets a fresh server stand-in on a free port, with HostUrl.apiUrl3 pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        HostUrl.apiUrl3 = server.apiUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, as the app's background calls finish. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // a frame's worth of the looper's clock, so that layout passes run too
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** How many rows the server keeps in this table. */
    protected int kept(String table) {
        try {
            return server.state().getJSONArray(table).length();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's answer to a GET of this path under the API, as the app would read it. */
    protected JSONObject get(String path) throws Exception {
        java.net.URLConnection connection = new java.net.URL(server.apiUrl() + path).openConnection();
        try (java.util.Scanner body = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(body.next());
        }
    }

    /** Waits for a message dialog (not a progress dialog) to show, and returns it. */
    protected android.app.AlertDialog shownDialog() {
        waitFor(() -> {
            android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && !(dialog instanceof android.app.ProgressDialog) && dialog.isShowing();
        });
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message of the dialog that shows. */
    protected String dialogMessage() {
        return shadowOf(shownDialog()).getMessage().toString();
    }

    /** Lets posted work and a few frames run. */
    protected void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Stores the server's record of the customer with this phone as the login, as sign-in does. */
    protected JSONObject signIn(String phone) throws Exception {
        JSONObject record = get("customers/get-customer-by-phone?phone=" + phone).getJSONObject("data");
        prefs().edit().putString("user-login", record.toString()).commit();
        return record;
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen this activity opened last, or fails. */
    protected Intent opened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            fail("no screen was opened");
        }
        return next;
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
