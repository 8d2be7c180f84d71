/*
 * Stand-in for com.daasuu.bl.BubbleLayout (com.daasuu:BubbleLayout, not served by any registry
 * here). A FrameLayout on a plain white rounded background: no arrow, and the bl_* attributes are
 * ignored.
 */
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        setBackground(background);

        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);
    }
}
