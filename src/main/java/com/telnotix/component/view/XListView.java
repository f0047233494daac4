/*
 * Extends ListView with a text header and a clickable footer. A downward drag that starts at the
 * list top and ends past a set distance calls onRefresh, and a footer click calls onLoadMore. The
 * down position is recorded in onInterceptTouchEvent and read on ACTION_UP in onTouchEvent, so
 * those two methods share downY. Both callbacks pass back the id given to setXListViewListener,
 * which lets one listener tell several lists apart.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.kuaige8.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A list that refreshes when pulled down at its top and loads more from its footer.
 */
public class XListView extends ListView {

    public interface XListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    /** How far, in dp, a pull must go to refresh. */
    private static final int PULL_DISTANCE = 60;

    private final TextView headerView;
    private final TextView footerView;
    private XListViewListener listener;
    private int listenerId;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    /**
     * Y of the last ACTION_DOWN, or -1 when no drag is in progress; a negative value blocks a
     * refresh on the next ACTION_UP.
     */
    private float downY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        // The header is added as not selectable, and it shifts adapter positions by one; callers
        // subtract getHeaderViewsCount to get an item index.
        addHeaderView(headerView, null, false);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText(R.string.load_more);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while loading is disabled or no listener is set.
                if (pullLoadEnable && listener != null) {
                    listener.onLoadMore(listenerId);
                }
            }
        });
        addFooterView(footerView, null, false);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // GONE hides the footer and also removes its space from the list.
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setXListViewListener(XListViewListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    /** Shows now as the time of the last refresh. */
    public void setRefreshTime() {
        headerView.setText(getContext().getString(R.string.refresh_time,
                new SimpleDateFormat("HH:mm:ss").format(new Date())));
    }

    /** Sees the start of every touch, also of one that a header view takes until the list scrolls. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float pulled = ev.getY() - downY;
            // The distance is converted from dp to pixels: with density 2.0 the pull must exceed
            // 120 px. The first visible position must be 0, which is the header, so only a drag
            // that starts at the top refreshes.
            if (downY >= 0 && pullRefreshEnable && listener != null && getFirstVisiblePosition() == 0
                    && pulled > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
                setRefreshTime();
                listener.onRefresh(listenerId);
            }
            // Reset after every release, so a later UP without a recorded DOWN cannot trigger a
            // refresh.
            downY = -1;
        }
        return super.onTouchEvent(ev);
    }
}
