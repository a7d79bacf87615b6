/*
 * Fixes the range at construction: 0 at the bottom, and the top parsed from the tag. The layout
 * must give a numeric tag, or construction throws.
 */
package com.norveza.e.epilepsy.inclusion.Other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A picker for one part of a duration, from 0 to the largest value given as the view's tag in
 * its layout (23 for hours, 59 for minutes and seconds).
 */
public class DurationPicker extends NumberPicker {

    public DurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(0);
        setMaxValue(Integer.parseInt(getTag().toString()));
    }
}
