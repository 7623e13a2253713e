/*
 * Stand-in for the grey variant of CirclePageIndicator (ViewPagerIndicator library), which no
 * package registry serves: the same dot indicator in dark and light grey.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class CirclePageIndicatorGary extends CirclePageIndicator {

    public CirclePageIndicatorGary(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorGary(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFF555555, 0xFFC8C8C8);
    }
}
