/*
 * Stand-in for 47 Degrees' com.fortysevendeg.swipelistview.SwipeListView (not served): a ListView
 * whose rows open by a swipe to the left. A row is a layout holding the back view (its buttons)
 * under the front view, its last child; a left swipe slides the front view off to uncover the back,
 * a right swipe or closeOpenedItems() slides it back.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

public class SwipeListView extends ListView {

    private final Set<View> opened = new HashSet<>();
    private final int touchSlop;
    private float downX, downY;
    private View downRow;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            int position = pointToPosition((int) downX, (int) downY);
            downRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        } else if (event.getAction() == MotionEvent.ACTION_UP && downRow instanceof ViewGroup
                && ((ViewGroup) downRow).getChildCount() > 1) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                ViewGroup row = (ViewGroup) downRow;
                View front = row.getChildAt(row.getChildCount() - 1);
                if (dx < 0) {
                    // The front view jumps at once, while the real list animates the swipe.
                    front.setTranslationX(-front.getWidth());
                    opened.add(front);
                } else {
                    front.setTranslationX(0);
                    opened.remove(front);
                }
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void closeOpenedItems() {
        for (View front : opened) front.setTranslationX(0);
        opened.clear();
    }
}
