/*
 * A LinearLayout that lets its children receive taps but takes over a gesture once the finger
 * moves farther than the system touch slop. onInterceptTouchEvent records the down point, and each
 * move compares the travel from that point against the slop.
 */
package com.valnotor.screentranslate.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class HandleClickAndMoveView extends LinearLayout {

    public float downX;
    public float downY;
    public final float touchSlop;

    public HandleClickAndMoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // This uses the larger of the two axis distances rather than the straight-line
                // distance. With a slop of 8, a move of 5 in x and 10 in y gives 10, which exceeds
                // 8, so the gesture is intercepted: children get a cancel, and the rest of the
                // gesture goes to this layout.
                float maxDiff = Math.max(Math.abs(x - downX), Math.abs(y - downY));
                return maxDiff > touchSlop;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to zero means a later gesture never compares against a stale down
                // point, since each down overwrites these values first.
                downX = 0;
                downY = 0;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
