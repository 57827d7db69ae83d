package com.torbedor.iReader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.widget.ScrollView;

/**
 * A scroll view nested in another scrolling area: while a finger is on it, the outer scroll view
 * leaves the drag to it.
 */
public class InterceptScrollView extends ScrollView {

    public InterceptScrollView(Context context) {
        super(context);
    }

    public InterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ScrollView outerScrollView;

    public void setOuterScrollView(ScrollView outer) {
        outerScrollView = outer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (outerScrollView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            outerScrollView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
