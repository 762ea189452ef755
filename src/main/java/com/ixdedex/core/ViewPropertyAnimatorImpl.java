/*
 * Animates a view's translation, scale, rotation, position and alpha through an AnimatorProxy
 * wrapper by batching property requests and driving each batch with one ValueAnimator. Each call
 * such as alpha or translationX records a start value and a delta in pendingSetups and reposts
 * startAction on the view, so requests made before the view's next message-queue turn join one
 * batch. startPendingAnimator moves that batch into a new animator, stored in animators with the
 * OR of its property bits. ListenerProxy then writes start plus delta times the animated fraction
 * to every property on each frame. Requesting a property that is already animating takes it away
 * from the running batch.
 */
package com.ixdedex.core;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class ViewPropertyAnimatorImpl extends ViewPropertyAnimator {

    /**
     * Held weakly, so this object does not keep the view alive; posting and invalidation are
     * skipped once the view has been collected.
     */
    private final WeakReference<View> viewRef;
    private Interpolator interpolator;
    private Animator.AnimatorListener listener;
    /**
     * All property reads and writes go through this wrapper, not through the View directly.
     */
    private final AnimatorProxy viewProperties;

    private ListenerProxy listenerProxy;

    /**
     * Requests gathered since startAction last ran; startPendingAnimator hands them to a new
     * animator and empties this list.
     */
    ArrayList<PropertySetup> pendingSetups;

    private long duration;

    private long startDelay;

    /**
     * These three flags make startPendingAnimator apply only the values that were set, so unset
     * ones keep the ValueAnimator defaults.
     */
    private boolean durationSet = false;

    private boolean startDelaySet = false;

    private boolean interpolatorSet = false;

    private Runnable startAction;

    /**
     * Maps each started animator to its property mask and setups; entries are removed in
     * onAnimationEnd.
     */
    private HashMap<Animator, AnimatorInfo> animators;

    ViewPropertyAnimatorImpl(View view) {
        startDelay = 0;
        listener = null;
        listenerProxy = new ListenerProxy();
        pendingSetups = new ArrayList<>();
        // The same Runnable instance is reused so that removeCallbacks in addPropertyAnimation can
        // find the earlier post.
        startAction = new Runnable() {
            public void run() {
                startPendingAnimator();
            }
        };
        animators = new HashMap<>();
        viewRef = new WeakReference<>(view);
        viewProperties = AnimatorProxy.wrap(view);
    }

    @Override
    public ViewPropertyAnimator setListener(Animator.AnimatorListener animatorListener) {
        listener = animatorListener;
        return this;
    }

    /**
     * The constants are single bits from 1 to 512; any other value, including a combined mask,
     * reads as 0.
     */
    private float getPropertyValue(int propertyConstant) {
        float value;
        switch (propertyConstant) {
            case 1:
                value = viewProperties.getTranslationX();
                break;
            case 2:
                value = viewProperties.getTranslationY();
                break;
            case 4:
                value = viewProperties.getScaleX();
                break;
            case 8:
                value = viewProperties.getScaleY();
                break;
            case 16:
                value = viewProperties.getRotation();
                break;
            case 32:
                value = viewProperties.getRotationX();
                break;
            case 64:
                value = viewProperties.getRotationY();
                break;
            case 128:
                value = viewProperties.getX();
                break;
            case 256:
                value = viewProperties.getY();
                break;
            case 512:
                value = viewProperties.getAlpha();
                break;
            default:
                value = 0.0F;
        }

        return value;
    }

    /**
     * Example: translationX(10) and alpha(0) in the same turn give two setups and propMask 1 | 512
     * = 513. The animator's own value is never read; only its fraction drives the properties.
     */
    private void startPendingAnimator() {
        ValueAnimator createdAnimator = ValueAnimator.ofFloat(1.0F);
        // Copying then clearing gives the new animator its own list, so later requests start a
        // fresh batch instead of changing this one.
        ArrayList pendingSetups = (ArrayList) this.pendingSetups.clone();
        this.pendingSetups.clear();
        int propMask = 0;

        for (int i = 0; i < pendingSetups.size(); i++) {
            propMask |= ((PropertySetup) pendingSetups.get(i)).property;
        }

        // Registered before start() so that the update callbacks can look the animator up in
        // animators.
        animators.put(createdAnimator, new AnimatorInfo(propMask, pendingSetups));
        createdAnimator.addUpdateListener(listenerProxy);
        createdAnimator.addListener(listenerProxy);

        if (startDelaySet)
            createdAnimator.setStartDelay(startDelay);

        if (durationSet)
            createdAnimator.setDuration(duration);

        if (interpolatorSet)
            createdAnimator.setInterpolator(interpolator);

        createdAnimator.start();
    }

    /**
     * The delta comes from the value at request time: alpha at 0.25 animated to 1 gives start 0.25
     * and delta 0.75.
     */
    private void animateProperty(int property, float toValue) {
        float fromValue = getPropertyValue(property);
        float deltaValue = toValue - fromValue;
        this.addPropertyAnimation(property, fromValue, deltaValue);
    }

    private void addPropertyAnimation(int property, float fromValue, float deltaValue) {
        // Scans the running animators and removes this property from each one that holds it, so
        // two animators do not write the same property. The first animator left with an empty mask
        // ends the scan and is cancelled.
        if (animators.size() > 0) {
            Iterator<Animator> it = animators.keySet().iterator();
            Animator animatorAlreadyRunning = null;

            while (it.hasNext()) {
                Animator runningAnimator = it.next();
                AnimatorInfo animatorInfo = animators.get(runningAnimator);

                if (animatorInfo.removeProperty(property) && animatorInfo.propertyMask == 0) {
                    animatorAlreadyRunning = runningAnimator;
                    break;
                }
            }

            if (animatorAlreadyRunning != null)
                animatorAlreadyRunning.cancel();
        }

        PropertySetup setup = new PropertySetup(property, fromValue, deltaValue);
        pendingSetups.add(setup);
        View v = viewRef.get();

        if (v != null) {
            // Removing and then reposting moves the start to after the latest request, so every
            // property set before the queue runs is started together. If the view is gone, the
            // setup stays pending.
            v.removeCallbacks(startAction);
            v.post(startAction);
        }
    }

    /**
     * Bits outside the ten known constants are ignored.
     */
    private void setPropertyValue(int property, float value) {
        switch (property) {
            case 1:
                viewProperties.setTranslationX(value);
                break;
            case 2:
                viewProperties.setTranslationY(value);
                break;
            case 4:
                viewProperties.setScaleX(value);
                break;
            case 8:
                viewProperties.setScaleY(value);
                break;
            case 16:
                viewProperties.setRotation(value);
                break;
            case 32:
                viewProperties.setRotationX(value);
                break;
            case 64:
                viewProperties.setRotationY(value);
                break;
            case 128:
                viewProperties.setX(value);
                break;
            case 256:
                viewProperties.setY(value);
                break;
            case 512:
                viewProperties.setAlpha(value);
                break;
        }
    }

    @Override
    public ViewPropertyAnimator alpha(float value) {
        animateProperty(512, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator translationX(float value) {
        animateProperty(1, value);
        return this;
    }

    /**
     * The stored value is read only when startPendingAnimator builds an animator, so it applies to
     * batches started after this call.
     */
    @Override
    public ViewPropertyAnimator setDuration(long duration) {
        if (duration < 0L)
            throw new IllegalArgumentException("Animators cannot have negative duration: " + duration);

        durationSet = true;
        this.duration = duration;
        return this;
    }

    /**
     * A single instance serves every animator: it forwards lifecycle events to the user's listener
     * and applies interpolated values on each update.
     */
    private class ListenerProxy implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationStart(Animator animator) {
            if (listener != null)
                listener.onAnimationStart(animator);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            float animProgress = animator.getAnimatedFraction();
            // The entry is expected to be present because startPendingAnimator registers each
            // animator before starting it.
            AnimatorInfo animatorInfo = animators.get(animator);

            // Mask 511 covers bits 1 through 256, which is every property except alpha.
            if ((animatorInfo.propertyMask & 511) != 0) {
                View v = viewRef.get();

                if (v != null)
                    v.invalidate();
            }

            ArrayList<PropertySetup> setups = animatorInfo.setups;
            if (setups != null) {
                int listSize = setups.size();
                for (int i = 0; i < listSize; i++) {
                    PropertySetup animatedProperty = setups.get(i);
                    // Example: start 0.25, delta 0.75 and fraction 0.5 give 0.625.
                    float newValue = animatedProperty.startValue + animatedProperty.deltaValue * animProgress;
                    setPropertyValue(animatedProperty.property, newValue);
                }
            }

            View v = viewRef.get();

            if (v != null)
                v.invalidate();
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (listener != null)
                listener.onAnimationEnd(animator);

            // When the last animator finishes, the listener is cleared, so a listener passed to
            // setListener lasts only until all current animations end.
            animators.remove(animator);

            if (animators.isEmpty())
                listener = null;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            if (listener != null)
                listener.onAnimationCancel(animator);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            if (listener != null)
                listener.onAnimationRepeat(animator);
        }

    }

    private static class AnimatorInfo {

        ArrayList<PropertySetup> setups;

        int propertyMask;

        AnimatorInfo(int propertyMask, ArrayList<PropertySetup> setups) {
            this.propertyMask = propertyMask;
            this.setups = setups;
        }

        /**
         * Returns true only when the bit is in the mask and a setup with that property is found.
         * It removes that one setup and clears the bit, so mask 513 with property 1 removed leaves
         * 512.
         */
        boolean removeProperty(int property) {
            if ((propertyMask & property) != 0 && setups != null) {
                int count = setups.size();
                int i = 0;
                do {
                    if (i >= count)
                        break;

                    PropertySetup setup = setups.get(i);

                    if (setup.property == property) {
                        setups.remove(i);
                        propertyMask &= ~property;
                        return true;
                    }

                    i++;
                } while (true);
            }

            return false;
        }
    }

    /**
     * The value applied on each frame is startValue + deltaValue * fraction.
     */
    private static class PropertySetup {

        int property;

        float startValue;

        float deltaValue;

        PropertySetup(int property, float fromValue, float deltaValue) {
            this.property = property;
            startValue = fromValue;
            this.deltaValue = deltaValue;
        }
    }

}
