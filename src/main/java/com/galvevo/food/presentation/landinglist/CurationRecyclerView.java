/*
 * A RecyclerView that takes over a touch only when its own intercept check agrees and a gesture
 * detector judges the drag to be mostly vertical, so sideways drags stay with the child views.
 */
package com.galvevo.food.presentation.landinglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CurationRecyclerView extends RecyclerView {
    private GestureDetector transitionScrollGestureDetector = new GestureDetector(getContext(), new ScrollGestureListener());

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float dX, float dY) {
            // dX and dY are the distances moved since the previous scroll event. For example, 3 px
            // sideways and 10 px down returns true. Equal magnitudes return false.
            if (Math.abs(dY) > Math.abs(dX)) {
                return true;
            }
            return false;
        }
    }

    public CurationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, the detector only receives events the superclass already
        // wants to intercept, and both answers must be true.
        return super.onInterceptTouchEvent(ev) && transitionScrollGestureDetector.onTouchEvent(ev);
    }
}
