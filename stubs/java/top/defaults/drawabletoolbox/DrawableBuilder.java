/*
 * Stand-in for the DrawableBuilder of the drawabletoolbox library, which no registry here serves.
 * Only the members the app calls, each building a real GradientDrawable.
 */
package top.defaults.drawabletoolbox;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableBuilder {

    private int shape = GradientDrawable.RECTANGLE;
    private int solidColor;
    private float topLeft, topRight, bottomRight, bottomLeft;
    private int strokeWidth;
    private int strokeColor;
    private float dashWidth, dashGap;

    public DrawableBuilder rectangle() {
        shape = GradientDrawable.RECTANGLE;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder topLeftRadius(int radius) {
        topLeft = radius;
        return this;
    }

    public DrawableBuilder topRightRadius(int radius) {
        topRight = radius;
        return this;
    }

    public DrawableBuilder bottomRightRadius(int radius) {
        bottomRight = radius;
        return this;
    }

    public DrawableBuilder bottomLeftRadius(int radius) {
        bottomLeft = radius;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder dashWidth(int width) {
        dashWidth = width;
        return this;
    }

    public DrawableBuilder dashGap(int gap) {
        dashGap = gap;
        return this;
    }

    /**
     * This stub's build() always returns a plain GradientDrawable with no gradient, whereas the
     * library's builder can also produce gradient, ripple and state-list drawables.
     */
    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(solidColor);
        // clockwise from the top left corner, two values per corner
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        }
        return drawable;
    }
}
