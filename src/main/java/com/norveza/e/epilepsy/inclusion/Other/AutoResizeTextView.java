/*
 * Fitting happens in onSizeChanged alone, stepping the pixel size down by one each time. Text set
 * later is not refitted, and the size never grows back.
 */
package com.norveza.e.epilepsy.inclusion.Other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text until it fits the view's width.
 */
public class AutoResizeTextView extends TextView {

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Inner width: a view 200px wide with 10px padding on each side leaves 180px for the
        // measured text.
        int available = width - getPaddingLeft() - getPaddingRight();
        float size = getTextSize();
        while (size > 1 && getPaint().measureText(getText().toString()) > available) {
            size--;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
