/*
 * Stand-in for the SlidingMenu library's activity, which no package registry serves. It is a
 * SherlockFragmentActivity (the app uses ActionBarSherlock's action bar) that lays a SlidingMenu
 * holding the behind view over its content.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

    private SlidingMenu _slidingMenu;

    public void setBehindContentView(int layoutResId) {
        getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResId, null));
    }

    public SlidingMenu getSlidingMenu() {
        // Made on the first call and added over the content, whereas the library makes the menu in
        // onCreate.
        if (_slidingMenu == null) {
            _slidingMenu = new SlidingMenu(this);
            addContentView(_slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return _slidingMenu;
    }
}
