/*
 * ListPreference subclass that adds no behaviour: both constructors and showDialog pass straight
 * to the base class, and the attribute-taking constructor is the one used for XML inflation.
 */
package com.norveza.e.epilepsy.inclusion.Other;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class RehabListPreference extends ListPreference {

    public RehabListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RehabListPreference(Context context) {
        super(context);
    }
    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
    }
}
