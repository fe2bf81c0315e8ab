/*
 * Adds only the constructor a layout uses to inflate the view; all drawing comes from the library
 * superclass.
 */
package com.app.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView that shows its image as a circle.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
