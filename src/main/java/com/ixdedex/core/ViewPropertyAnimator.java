package com.ixdedex.core;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Animates properties of one view; animate(view) gives an animator for the view.
 */
public abstract class ViewPropertyAnimator {

    public static ViewPropertyAnimator animate(View view) {
        return new ViewPropertyAnimatorImpl(view);
    }

    public abstract ViewPropertyAnimator setDuration(long duration);

    public abstract ViewPropertyAnimator setListener(Animator.AnimatorListener listener);

    public abstract ViewPropertyAnimator alpha(float value);

    public abstract ViewPropertyAnimator translationX(float value);
}
