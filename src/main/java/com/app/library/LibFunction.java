/*
 * Static helpers for date text and for the locally stored list of subscriptions that
 * ProductTabsDefault.readSubscriptions reads back.
 */
package com.app.library;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LibFunction {

    /**
     * Turns a "yyyy-MM-dd" date into "dd MMMM, yyyy" ("2024-03-05" gives "05 March, 2024"). A
     * date that does not parse is returned as it came.
     */
    public static String genrateDate(String date) {
        try {
            // Parsing is lenient, so an out-of-range date rolls over: "2024-13-05" gives "05
            // January, 2025". The month name follows the device's default locale.
            Date value = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            return new SimpleDateFormat("dd MMMM, yyyy").format(value);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Keeps the product, package and start date of a subscription under the preference
     * "dialog_product_detail_subscription", a JSON array with one entry per package: a package
     * that is already there has its entry replaced.
     */
    public static void addSubscriptionToLocal(String productId, String productPackageId, String startDate, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(HostUrl.prefName, Context.MODE_PRIVATE);
        JSONArray stored;
        try {
            // When nothing is stored yet, the default does not parse as an array and the list
            // starts empty.
            stored = new JSONArray(prefs.getString("dialog_product_detail_subscription", ""));
        } catch (JSONException e) {
            stored = new JSONArray();
        }
        try {
            // The list is rebuilt without the matching package and the new entry is appended, so a
            // replaced entry moves to the end: saving B again over [A, B] gives [A, B'].
            JSONArray updated = new JSONArray();
            for (int i = 0; i < stored.length(); i++) {
                JSONObject entry = stored.getJSONObject(i);
                // An entry without product_package_id throws, and the catch below leaves the
                // stored list as it was.
                if (!entry.getString("product_package_id").equals(productPackageId)) {
                    updated.put(entry);
                }
            }
            JSONObject entry = new JSONObject();
            entry.put("product_id", productId);
            entry.put("product_package_id", productPackageId);
            entry.put("start_date", startDate);
            updated.put(entry);
            prefs.edit().putString("dialog_product_detail_subscription", updated.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
