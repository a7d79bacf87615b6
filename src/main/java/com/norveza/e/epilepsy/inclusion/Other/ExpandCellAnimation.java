/*
 * Animation subclass whose applyTransformation only delegates to Animation, so each frame gets the
 * base class's default transformation.
 */
package com.norveza.e.epilepsy.inclusion.Other;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandCellAnimation extends Animation {

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
    }
}
