/*
 * Exit animation that, in parallel, slides the view down by 250 dp and fades it from fully opaque
 * to transparent.
 */
package com.lantavel.common;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideBottomExit extends BaseAnimatorSet {

    @Override public void setAnimation(View target) {
        DisplayMetrics displayMetrics = target.getContext().getResources().getDisplayMetrics();
        // Converts dp to pixels: at density 2.0 the view travels 500 px.
        float px = 250 * displayMetrics.density;
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(target, "translationY", 0, px),
            ObjectAnimator.ofFloat(target, "alpha", 1, 0)
                             );
    }
}
