/*
 * Rebuilds its row on every layout pass: data changes and setAdapter request a layout, onLayout
 * recreates and places each child and records the row's width, and touch handling scrolls within
 * that width or turns a tap into an item click. Child index equals adapter position, which the tap
 * lookup relies on.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An adapter view that lays its items out in one row, left to right, scrolls the row with a
 * horizontal drag and reports taps on its items.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }
    };
    private final int touchSlop;
    private int contentWidth;
    private float downX;
    private float lastX;
    private boolean dragging;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every pass drops all children and asks the adapter for fresh views with no recycled
        // view, so item views are rebuilt on each layout.
        removeAllViewsInLayout();
        int x = 0;
        int height = bottom - top;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            // Children sit edge to edge: widths 100, 150 and 80 give lefts 0, 100 and 250 and a
            // contentWidth of 330.
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
        scrollWithin(getScrollX());
    }

    /** Scrolls to x, kept between the row's start and the point where its end meets the right edge. */
    private void scrollWithin(int x) {
        // With contentWidth 330 and a width of 200, x is held in 0..130; when the content is
        // narrower than the view the upper bound is negative and max pulls it to 0.
        scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Once dragging, the parent is asked not to take the gesture, so a scrolling
                    // parent does not steal the swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left by 10 pixels raises the scroll by 10; the first drag
                    // step includes the slop distance, since lastX still holds the down point.
                    scrollWithin(getScrollX() + (int) (lastX - event.getX()));
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX() + getScrollX();
                for (int i = 0; !dragging && i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                break;
        }
        // Consumes every event, so the view keeps receiving the move and up events of the gesture.
        return true;
    }
}
