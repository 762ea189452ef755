/*
 * Stand-in for de.timroes.android.listview.EnhancedListView, which no reachable registry serves:
 * a ListView whose rows can be swiped away, written from the calls SearchHistoryController makes.
 * A horizontal drag of a row towards the start, past a third of its width, animates the row out
 * through com.ixdedex.core and then hands its position to the OnDismissCallback; any other move
 * puts the row back.
 */
package de.timroes.android.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.ixdedex.core.ViewPropertyAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.animation.AnimatorProxy;

public class EnhancedListView extends ListView {

    public interface OnDismissCallback {
        Undoable onDismiss(EnhancedListView listView, int position);
    }

    /** What a dismissal can give back to undo it; the history panel offers none. */
    public interface Undoable {
    }

    /**
     * The library's enum also has BOTH and END, with BOTH as its default; here only START exists,
     * and until setSwipeDirection is called the null direction makes every swipe spring back.
     */
    public enum SwipeDirection {
        START
    }

    private OnDismissCallback dismissCallback;
    private SwipeDirection swipeDirection;
    private boolean swipeEnabled;
    private final int touchSlop;

    private View downView;
    private int downPosition;
    private float downX;
    private float downY;
    private boolean swiping;

    public EnhancedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDismissCallback(OnDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void enableSwipeToDismiss() {
        swipeEnabled = true;
    }

    public void setSwipeDirection(SwipeDirection swipeDirection) {
        this.swipeDirection = swipeDirection;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || dismissCallback == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = pointToPosition((int) event.getX(), (int) event.getY());
                downView = downPosition == INVALID_POSITION ? null
                        : getChildAt(downPosition - getFirstVisiblePosition());
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downView == null) {
                    break;
                }
                float dx = event.getX() - downX;
                if (!swiping && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    // the list stops treating this touch as a tap or a scroll
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    AnimatorProxy row = AnimatorProxy.wrap(downView);
                    row.setTranslationX(dx);
                    row.setAlpha(Math.max(0f, 1f - Math.abs(dx) / downView.getWidth()));
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    finishSwipe(event.getActionMasked() == MotionEvent.ACTION_UP
                            ? event.getX() - downX : 0f);
                    return true;
                }
                downView = null;
                break;
        }
        return super.onTouchEvent(event);
    }

    private void finishSwipe(float dx) {
        final View view = downView;
        final int position = downPosition;
        downView = null;
        swiping = false;
        float towardsStart = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? dx : -dx;
        long duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        if (swipeDirection == SwipeDirection.START && towardsStart > view.getWidth() / 3f) {
            ViewPropertyAnimator.animate(view).translationX(dx < 0 ? -view.getWidth() : view.getWidth())
                    .alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // This stub drops whatever onDismiss returns, while the library keeps
                            // a non-null Undoable to offer an undo for it.
                            dismissCallback.onDismiss(EnhancedListView.this, position);
                            // the row's view is reused for another entry
                            AnimatorProxy row = AnimatorProxy.wrap(view);
                            row.setTranslationX(0f);
                            row.setAlpha(1f);
                        }
                    });
        } else {
            ViewPropertyAnimator.animate(view).translationX(0f).alpha(1f).setDuration(duration);
        }
    }
}
