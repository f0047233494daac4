// Stand-in for the SlidingMenu library (no registry serves it): a layout holding the content and
// one menu over it; toggle shows or hides the menu, showContent hides it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {
    private View menu;
    /** Views whose swipes are left to them rather than to the menu. */
    public final List<View> ignoredViews = new ArrayList<View>();

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View content) {
        addView(content, 0);
    }

    public void setMenu(View menu) {
        this.menu = menu;
        menu.setVisibility(GONE);
        addView(menu);
    }

    public boolean isMenuShowing() {
        return menu.getVisibility() == VISIBLE;
    }

    public void toggle() {
        menu.setVisibility(isMenuShowing() ? GONE : VISIBLE);
    }

    public void showContent() {
        menu.setVisibility(GONE);
    }

    /**
     * Only listed; this stub handles no swipes.
     */
    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }
}
