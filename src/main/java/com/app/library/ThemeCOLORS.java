/*
 * Applies a user-chosen theme color kept in the "ThemeColors" preferences. The constructor reads
 * the saved hex, parses it into color and calls setTheme with a style named after it.
 * setNewThemeColor saves a new hex and restarts the activity, so the constructor runs again with
 * the new value.
 */
package com.app.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.ColorInt;

import com.happymilk.R;

public class ThemeCOLORS {

    @ColorInt
    public int color;

    public ThemeCOLORS(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ThemeColors", Context.MODE_PRIVATE);
        // The hex is stored without the leading '#'; "004bff" is used when nothing has been saved.
        String colorHex=prefs.getString("color", "004bff");

        color = Color.parseColor("#" + colorHex);

        if (isLightColor()) {
            context.setTheme(R.style.AppTheme);
        }
        String themeName="T_"+colorHex;

        // Looks the style up by name at run time, for example "T_004bff"; getIdentifier returns 0
        // when no style has that name.
        int resId = context.getResources().getIdentifier(themeName, "style", context.getPackageName());

        context.setTheme(resId);
    }

    private boolean isLightColor() {
        // A color counts as light when the average of its channels is above 210; for 004bff that
        // is (0+75+255)/3 = 110, so it is not light.
        return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3 > 210;
    }


    public static void setNewThemeColor(Activity activity, String colorHex)
    {
        SharedPreferences.Editor editor = activity.getSharedPreferences("ThemeColors", Context.MODE_PRIVATE).edit();
        editor.putString("color", colorHex);
        editor.apply();
        // Activity.recreate exists from API 11; older versions restart through the app's launch
        // intent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.recreate();
        } else {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

}
