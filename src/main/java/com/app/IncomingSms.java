/*
 * Receives incoming SMS broadcasts, rebuilds each message from the "pdus" extra and logs its
 * sender. The loop returns at the first message whose sender does not contain a fixed name
 * (compared case-insensitively) and whose body lacks "One Time"; nothing else is done with the
 * messages, and any error is logged, not thrown.
 */
package com.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class IncomingSms extends BroadcastReceiver {

    private static final String logTag = IncomingSms.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();

        if (extras != null) {
            try {
                // If the "pdus" extra is missing this yields null, and the loop then throws into
                // the catch, which logs it.
                Object[] smsExtra = (Object[]) extras.get("pdus");

                for (Object aSmsExtra : smsExtra) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) aSmsExtra);
                    String origin = sms.getDisplayOriginatingAddress();
                    String body = sms.getDisplayMessageBody();
                    // the body may carry a one-time password, so only the sender is logged
                    Log.e(logTag, "Received SMS, Sender: " + origin);

                    if (!origin.toLowerCase().contains("happymilk".toLowerCase())
                            && !body.contains("One Time")) {
                        return;
                    }
                }
            } catch (Exception e) {
                Log.e(logTag, "Exception: " + e.getMessage());
            }
        }
    }
}
