/*
 * onMessageReceived turns each data message into a stored JSON entry, then hands title, message
 * and an id to showNotification. showNotification posts it on one channel, with a tap that opens
 * NotificationActivity. The preference key is the state shared with NotificationActivity, and the
 * id is the stored array's length after the append.
 */
package com.app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.library.HostUrl;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.happymilk.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives push messages. Each one is appended to "push_notification_array", oldest first, as
 * NotificationActivity reads it, and shown in the status bar until that screen opens.
 */
public class PushMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "notifications";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The data map holds only strings, so a missing title or message becomes an empty string
        // through optString.
        JSONObject data = new JSONObject(remoteMessage.getData());
        String title = data.optString("title");
        String message = data.optString("message");
        SharedPreferences prefs = getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        // The id stays 0 when the stored array cannot be parsed or a field fails; nothing is saved
        // then, but the message is still shown.
        int id = 0;
        try {
            String stored = prefs.getString("push_notification_array", "");
            JSONArray notifications = stored.isEmpty() ? new JSONArray() : new JSONArray(stored);
            // every key that NotificationActivity requires, so that no entry is dropped
            JSONObject notification = new JSONObject();
            notification.put("title", title);
            notification.put("message", message);
            notification.put("code", data.optString("code"));
            // The time is formatted as year/month/day hours:minutes:seconds on a 24-hour clock in
            // the device's time zone.
            notification.put("time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
            // code 1003 carries the delivered order, whose order_details the dialog lists
            if (data.has("product")) {
                // The product value arrives as JSON text and is parsed into an object. Malformed
                // text throws, so the message is shown but not stored.
                notification.put("product", new JSONObject(data.getString("product")));
            }
            notifications.put(notification);
            // The first message gets id 1 and the third gets 3. Posting with an id already on
            // screen replaces that notification.
            id = notifications.length();
            prefs.edit().putString("push_notification_array", notifications.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showNotification(id, title, message);
    }

    private void showNotification(int id, String title, String message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating the same id again on every message keeps a
        // single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The intent is immutable where the flag exists. Request code 0 with the same intent means
        // every notification shares one PendingIntent.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_notify)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, flags));
        // one per stored message: its place in the stored array
        notificationManager.notify(id, builder.build());
    }
}
