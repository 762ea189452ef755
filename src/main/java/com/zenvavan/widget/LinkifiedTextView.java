/*
 * Text view that handles touches on ClickableSpans itself and turns a held press on a span into a
 * long click. A DOWN on a span records the point, marks a long press as pending and posts message
 * 1 with a 1200 ms delay. An UP clears all of that and clicks the first span. Moving more than 3
 * px, or a cancel, withdraws the pending press; the handler calls the saved listener only if the
 * press is still pending. Touches that miss every span go to TextView as usual.
 */
package com.zenvavan.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkifiedTextView extends TextView {
    /**
     * Handler() with no arguments binds to the looper of the thread that builds the view.
     */
    private LongPressHandler handler = new LongPressHandler();

    /**
     * Copy of the listener given to setOnLongClickListener, kept so the handler can call it.
     */
    private OnLongClickListener longClickListener;
    private Point pressPoint;
    private boolean longPressPending;
    private synchronized boolean isLongPressPending() {
        return longPressPending;
    }
    private synchronized void setLongPressPending(boolean pending) {
        longPressPending = pending;
    }
    public LinkifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();

        if (text instanceof Spanned) {
            ClickableSpan[] spans;
            Layout layout;
            int line;
            int off;
            Spanned spannedText = (Spanned) text;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Moves the touch into layout coordinates: with x = 50, left padding 10 and
                    // scrollX 20, the result is 60.
                    x -= getTotalPaddingLeft();
                    y -= getTotalPaddingTop();

                    x += getScrollX();
                    y += getScrollY();

                    layout = getLayout();
                    line = layout.getLineForVertical(y);
                    off = layout.getOffsetForHorizontal(line, x);

                    // Asking for spans from off to off returns the spans that cover that one
                    // character offset.
                    spans = spannedText.getSpans(off, off, ClickableSpan.class);
                    if (spans.length != 0) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Raw event coordinates are kept because ACTION_MOVE compares them
                                // against raw coordinates too.
                                pressPoint = new Point((int) event.getX(), (int) event.getY());
                                setLongPressPending(true);
                                handler.sendEmptyMessageDelayed(1, 1200);
                                break;
                            case MotionEvent.ACTION_UP:
                                pressPoint = null;
                                handler.removeMessages(1);
                                setLongPressPending(false);
                                // The click fires on UP even if the long click has already fired,
                                // and only the first span found is clicked.
                                spans[0].onClick(this);
                                break;
                        }
                        // Consuming the event keeps TextView from handling the span tap a second
                        // time.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // MotionEvent.ACTION_MOVE may arrive without a preceding MotionEvent.ACTION_DOWN
                    if (pressPoint != null) {
                        // The threshold applies to each axis: a move from (100,100) to (104,100)
                        // differs by 4 > 3 and cancels the long press.
                        if (Math.abs(event.getX() - pressPoint.x) > 3 || Math.abs(event.getY() - pressPoint.y) > 3) {
                            handler.removeMessages(1);
                            setLongPressPending(false);
                        }
                    }
                    break; // let it pass
                case MotionEvent.ACTION_CANCEL:
                    pressPoint = null;
                    handler.removeMessages(1);
                    setLongPressPending(false);
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        longClickListener = l;
    }

    private class LongPressHandler extends Handler {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 1:
                    // The pending check covers a message that was already delivered before the
                    // press was withdrawn.
                    if (isLongPressPending()) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(LinkifiedTextView.this);
                        }
                    }
                    break;
            }
        }
    }
}
