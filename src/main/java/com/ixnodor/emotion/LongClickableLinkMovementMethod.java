/*
 * Replaces LinkMovementMethod's touch handling with a two-step check. ACTION_DOWN records the
 * clickable span under the finger and the event time. ACTION_UP fires the span only if the same
 * span is still under the finger and the press was shorter than the long-press timeout. A pressed
 * span is shown selected until release or cancel.
 */
package com.ixnodor.emotion;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Link movement that leaves long presses to the view: a quick tap on a link runs the link, a press held
 * for the long-press time does not, so the TextView's own long-click (copy, menu) still works.
 */
public class LongClickableLinkMovementMethod extends LinkMovementMethod {

    /**
     * One instance serves every TextView given getInstance(), so pressedSpan and downTime belong
     * to the instance, not to a view.
     */
    private static LongClickableLinkMovementMethod instance;

    private ClickableSpan pressedSpan;
    private long downTime;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LongClickableLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, buffer, event);
            downTime = event.getEventTime();
            // Returning true only when a span is hit lets a press on plain text reach the
            // TextView, which keeps its own long-click.
            if (pressedSpan != null) {
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                return true;
            }
            Selection.removeSelection(buffer);
            return false;
        } else if (action == MotionEvent.ACTION_UP) {
            ClickableSpan span = findSpan(widget, buffer, event);
            // For example, with a 500 ms timeout a release 300 ms after the down clicks, but one
            // 600 ms after does not.
            boolean longPress = event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout();
            Selection.removeSelection(buffer);
            if (span != null && span == pressedSpan && !longPress) {
                span.onClick(widget);
                pressedSpan = null;
                return true;
            }
            pressedSpan = null;
            return false;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pressedSpan = null;
            Selection.removeSelection(buffer);
            return false;
        }
        // Other events, such as moves, are consumed only while a span is pressed.
        return pressedSpan != null;
    }

    private static ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Touch coordinates become layout coordinates by removing padding and adding scroll. The
        // line under y and the x within that line then give a character offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        // When spans overlap, the first one getSpans returns wins.
        return spans.length > 0 ? spans[0] : null;
    }
}
