package com.ixnodor.view.ui.loadmore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The support SwipeRefreshLayout (pull down from the top to refresh) with "load more" at the
 * end: when the content can scroll no further down and the finger keeps pulling up, the load
 * listener is called once and a spinner turns at the bottom edge until setLoading(false).
 * The mode says which of the two gestures are on.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    private static final int MODE_DISABLED = 0;
    private static final int MODE_START = 1;
    private static final int MODE_END = 2;
    private static final int MODE_BOTH = MODE_START | MODE_END;

    /** Which gestures are on: refresh from the start (top), load from the end (bottom). */
    public static enum Mode {
        BOTH, PULL_FROM_START, PULL_FROM_END, DISABLED
    }

    /** Same as Mode. */
    public static enum LoadMode {
        BOTH, PULL_FROM_START, PULL_FROM_END, DISABLED
    }

    public static interface OnRefreshListener
            extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    }

    public static interface OnLoadListener {
        void onLoad();
    }

    private int mode = MODE_START;
    private boolean loading;
    private boolean loadNoFull;
    private OnLoadListener loadListener;
    private View progressView;
    private final int touchSlop;
    private float downY = -1;

    private final Paint spinnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint spinnerBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF spinnerRect = new RectF();
    private final float spinnerSize;
    private int[] colors = new int[] { Color.BLACK };

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The support class adds its progress circle as the first child while constructing.
        progressView = getChildCount() > 0 ? getChildAt(0) : null;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinnerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        spinnerPaint.setStyle(Paint.Style.STROKE);
        spinnerPaint.setStrokeWidth(spinnerSize / 8f);
        spinnerPaint.setStrokeCap(Paint.Cap.ROUND);
        spinnerBackPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    public void setMode(Mode m) {
        applyMode(m.ordinal());
    }

    public void setMode(LoadMode m) {
        applyMode(m.ordinal());
    }

    /** Ordinal order of the two enums: BOTH, PULL_FROM_START, PULL_FROM_END, DISABLED. */
    private void applyMode(int ordinal) {
        switch (ordinal) {
        case 0:
            mode = MODE_BOTH;
            break;
        case 1:
            mode = MODE_START;
            break;
        case 2:
            mode = MODE_END;
            break;
        default:
            mode = MODE_DISABLED;
            break;
        }
    }

    /** Whether load-more may start while the content does not fill the view. */
    public void setLoadNoFull(boolean loadNoFull) {
        this.loadNoFull = loadNoFull;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    /** Shows or hides the bottom spinner. Callers set false when the page has arrived. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setColorSchemeColors(int... colors) {
        super.setColorSchemeColors(colors);
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
        }
    }

    /** Pull-down refresh is off unless the mode has the start gesture. */
    @Override
    public boolean canChildScrollUp() {
        if ((mode & MODE_START) == 0) {
            return true;
        }
        return super.canChildScrollUp();
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressView) {
                return child;
            }
        }
        return null;
    }

    private boolean canLoad() {
        if ((mode & MODE_END) == 0 || loading || isRefreshing() || loadListener == null
                || !isEnabled()) {
            return false;
        }
        View target = getTarget();
        if (target == null || target.canScrollVertically(1)) {
            return false;
        }
        // The content fills the view when it can scroll back up.
        return loadNoFull || target.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            if (downY >= 0 && downY - event.getY() > touchSlop && canLoad()) {
                downY = -1;
                setLoading(true);
                loadListener.onLoad();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            downY = -1;
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!loading) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() - spinnerSize;
        spinnerRect.set(cx - spinnerSize / 2f, cy - spinnerSize / 2f, cx + spinnerSize / 2f,
                cy + spinnerSize / 2f);
        canvas.drawCircle(cx, cy, spinnerSize * 0.75f, spinnerBackPaint);
        long now = SystemClock.uptimeMillis();
        spinnerPaint.setColor(colors[(int) ((now / 1000) % colors.length)]);
        canvas.drawArc(spinnerRect, (now % 1000) * 360f / 1000f, 270f, false, spinnerPaint);
        postInvalidateOnAnimation();
    }
}
