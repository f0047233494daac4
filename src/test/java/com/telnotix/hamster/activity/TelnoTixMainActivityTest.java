/*
 * Starts TelnoTixMainActivity with a saved session. It checks that the session is loaded into
 * UserSession, that the home and right-menu fragments are placed, that the sliding menu starts
 * closed and the avatar is drawn, and that tab taps swap the content fragment.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.ShopTestCase;
import com.telnotix.hamster.fragment.HomeFragment;
import com.telnotix.hamster.fragment.MenuRightFragment;
import com.telnotix.hamster.fragment.SearchFragment;
import com.telnotix.hamster.model.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class TelnoTixMainActivityTest extends ShopTestCase {

    @Test
    public void startShowsHomeWithMenuAndReachesSearch() {
        // The uid and sid are written before the activity is built, because its startup reads them
        // into UserSession.
        activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("uid", "7").putString("sid", "s7").commit();
        TelnoTixMainActivity main = Robolectric.buildActivity(TelnoTixMainActivity.class).setup().get();

        assertEquals("7", UserSession.getInstance().uid);
        assertEquals("s7", UserSession.getInstance().sid);
        Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(content instanceof HomeFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MenuRightFragment);
        assertFalse(TelnoTixMainActivity.slidingMenu.isMenuShowing());
        assertNotNull(((ImageView) main.findViewById(R.id.main_avatar)).getDrawable());

        // a tab tapped again keeps its screen in place
        View frame = main.findViewById(R.id.content_frame);
        // Taps home, category, home, home in turn. The category tab shows a SearchFragment, and
        // home shows a HomeFragment, including when home is tapped again while already shown.
        for (int tab : new int[] {R.id.tab_home, R.id.tab_category, R.id.tab_home, R.id.tab_home}) {
            main.findViewById(tab).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(tab == R.id.tab_home ? HomeFragment.class : SearchFragment.class, shown.getClass());
            // Each time, the shown fragment's view sits directly in the content frame.
            assertSame(frame, shown.getView().getParent());
        }
    }
}
