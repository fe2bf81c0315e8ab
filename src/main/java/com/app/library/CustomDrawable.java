/*
 * Builds a solid rectangle drawable with a separate radius for each corner, using DrawableBuilder
 * from the drawabletoolbox library.
 */
package com.app.library;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class CustomDrawable {

    /**
     * The color string goes through Color.parseColor, so it must look like "#RRGGBB"; a malformed
     * string throws IllegalArgumentException to the caller.
     */
    public static  Drawable getDrawable(String color, int bottomLeftRadius, int bottomRightRadius, int topLeftRadius, int topRightRadius){
        return new DrawableBuilder()
                .rectangle()
                .solidColor(Color.parseColor(color))
                .bottomLeftRadius(bottomLeftRadius)
                .bottomRightRadius(bottomRightRadius)
                .topLeftRadius(topLeftRadius)
                .topRightRadius(topRightRadius)
                .build();
    }
}
