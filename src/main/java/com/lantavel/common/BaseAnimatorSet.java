package com.lantavel.common;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * An animation that a subclass builds into animatorSet for its target, played by playOn.
 */
public abstract class BaseAnimatorSet {
    protected long duration = 300;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View target);

    public void playOn(View target, Animator.AnimatorListener listener) {
        setAnimation(target);
        animatorSet.setDuration(duration);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }
}
