/*
 * Overrides only the height spec; the width is measured as the parent asks.
 */
package com.jalrefen.pizzadivina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures itself as tall as all of its rows, so that it can sit inside a scroll
 * view without scrolling on its own.
 */
public class MyScrollListView extends ListView {

    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 stays within the 30 bits that a MeasureSpec leaves for its size,
        // so it does not spill into the mode bits. AT_MOST with it lets the list grow to the full
        // height of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
