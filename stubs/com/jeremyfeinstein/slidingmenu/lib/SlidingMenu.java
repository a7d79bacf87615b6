/*
 * Stand-in for the SlidingMenu library, which no package registry serves. Written from this app's
 * calls only: a view that lays the menu ("behind") view beside a margin over the activity's
 * content; showMenu shows it, showContent hides it, and a tap on the margin hides it too.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends LinearLayout {

    public static final int TOUCHMODE_MARGIN = 0;

    private final FrameLayout _behind;
    private final View _shadow;
    private final View _margin;
    private int _touchModeAbove = TOUCHMODE_MARGIN;

    public SlidingMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setVisibility(GONE);

        _behind = new FrameLayout(context);
        addView(_behind, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        _shadow = new View(context);
        addView(_shadow, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        _margin = new View(context);
        _margin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent(true);
            }
        });
        addView(_margin, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        _behind.removeAllViews();
        _behind.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Ignores animate and shows at once, whereas the library slides the menu in when animate is
     * true.
     */
    public void showMenu(boolean animate) {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void showContent(boolean animate) {
        setVisibility(GONE);
    }

    public void setShadowWidthRes(int resId) {
        _shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        _shadow.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        _shadow.setBackgroundResource(resId);
    }

    public void setBehindOffsetRes(int resId) {
        _margin.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        _margin.requestLayout();
    }

    public void setFadeDegree(float degree) {
        _margin.setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
    }

    public void setTouchModeAbove(int mode) {
        // Only stored. The library uses it to decide where a swipe may open the menu, and this
        // view has no swipe.
        _touchModeAbove = mode;
    }
}
