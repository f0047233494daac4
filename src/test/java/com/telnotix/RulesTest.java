/*
 * Checks two rules in isolation: how ResponseStatus parses a missing, a failed and a successful
 * status, and how CirculatoryPagerAdapter maps page positions onto its views, including one view
 * placed for two pages at once.
 */
package com.telnotix;

import android.view.View;
import android.widget.FrameLayout;

import com.telnotix.hamster.adapter.CirculatoryPagerAdapter;
import com.telnotix.hamster.model.ResponseStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void responseStatusOfAMissingOrFailedStatus() throws Exception {
        // A null status gives zeros, so it reads as a failure with no error code.
        ResponseStatus missing = ResponseStatus.fromJson(null);
        assertEquals(0, missing.getSucceed());
        assertEquals(0, missing.getErrorCode());

        ResponseStatus failed = ResponseStatus.fromJson(new JSONObject("{\"succeed\":0,\"error_code\":10008,\"error_desc\":\"库存不足\"}"));
        assertEquals(0, failed.getSucceed());
        assertEquals(10008, failed.getErrorCode());
        assertEquals("库存不足", failed.getErrorDesc());
        assertEquals(1, ResponseStatus.fromJson(new JSONObject("{\"succeed\":1}")).getSucceed());
    }

    @Test
    public void endlessPagerMapsPagesOntoItsViews() {
        ArrayList<View> views = new ArrayList<>();
        CirculatoryPagerAdapter adapter = new CirculatoryPagerAdapter(views);
        // An empty view list gives a count of 0.
        assertEquals(0, adapter.getCount());

        FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout elsewhere = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            views.add(new View(RuntimeEnvironment.getApplication()));
        }
        // View 1 starts under another parent to show that instantiateItem detaches it first.
        elsewhere.addView(views.get(1));
        // With views present the count is Integer.MAX_VALUE, so the pager scrolls as if it were
        // endless.
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        // Positions map by remainder: 3000 % 3 = 0, 3001 gives 1 and 3002 gives 2.
        assertSame(views.get(0), adapter.instantiateItem(pager, 3000));
        assertSame(views.get(1), adapter.instantiateItem(pager, 3001));
        assertSame(views.get(2), adapter.instantiateItem(pager, 3002));
        assertEquals(0, elsewhere.getChildCount());
        assertEquals(3, pager.getChildCount());

        // view 1 is placed again for page 3004 before page 3001 goes: it stays until 3004 goes
        assertSame(views.get(1), adapter.instantiateItem(pager, 3004));
        // Destroying page 3001 leaves view 1 attached, because page 3004 still uses it.
        adapter.destroyItem(pager, 3001, views.get(1));
        assertSame(pager, views.get(1).getParent());
        adapter.destroyItem(pager, 3004, views.get(1));
        // Only the second destroy removes view 1, leaving views 0 and 2.
        assertEquals(2, pager.getChildCount());
    }
}
