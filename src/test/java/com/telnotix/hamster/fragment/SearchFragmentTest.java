/*
 * Robolectric tests of SearchFragment inside the main activity. Setup opens the category tab, runs
 * pending transactions so the fragment sits in content_frame, then waits for both the category
 * groups and the keyword buttons. The tests check the loaded tree and keyword row, that only one
 * group stays open, that replies arriving while the tab is away still show on return, and which
 * screen each group or child click starts.
 */
package com.telnotix.hamster.fragment;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.ShopTestCase;
import com.telnotix.hamster.activity.CategoryChildActivity;
import com.telnotix.hamster.activity.GoodsListActivity;
import com.telnotix.hamster.activity.TelnoTixMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchFragmentTest extends ShopTestCase {
    TelnoTixMainActivity main;
    SearchFragment search;

    @Before
    public void openCategoryTab() {
        main = Robolectric.buildActivity(TelnoTixMainActivity.class).setup().get();
        main.findViewById(R.id.tab_category).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Both conditions are waited for, so no test starts with only one of the two loads done.
        waitUntil(() -> search.categoryAdapter.getGroupCount() > 0 && search.keywordButtons != null);
    }

    @Test
    public void treeAndHotWordsLoadAndOneGroupStaysOpen() {
        assertEquals(3, search.categoryAdapter.getGroupCount());
        assertEquals(2, search.categoryAdapter.getChildrenCount(0));
        assertKeywordRow();
        // a later reply rebuilds the row, and a view made again shows the loaded words
        search.handler.sendEmptyMessage(0);
        // The row must still hold exactly four buttons afterwards, so a rebuild replaces the words
        // rather than adding a second set.
        settle();
        assertKeywordRow();
        // Going to home and back, with pending transactions run after each click, shows the
        // category view again, and it must already hold the words without another wait.
        for (int tab : new int[] {R.id.tab_home, R.id.tab_category}) {
            main.findViewById(tab).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
        }
        assertKeywordRow();

        search.categoryList.expandGroup(0);
        // Opening group 1 closes group 0, so at most one group is expanded.
        search.categoryList.expandGroup(1);
        assertFalse(search.categoryList.isGroupExpanded(0));
        assertTrue(search.categoryList.isGroupExpanded(1));
    }

    @Test
    public void repliesAfterTheTabIsLeftShowOnItsReturn() {
        // If the server answers requests under its own lock, no reply can arrive until this block
        // ends, so the replies land while the home tab is showing.
        synchronized (server) {
            main = Robolectric.buildActivity(TelnoTixMainActivity.class).setup().get();
            for (int tab : new int[] {R.id.tab_category, R.id.tab_home}) {
                main.findViewById(tab).performClick();
                main.getSupportFragmentManager().executePendingTransactions();
            }
        }
        settle();
        main.findViewById(R.id.tab_category).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertKeywordRow();
    }

    /**
     * Passes only if the row holds exactly these four words in this order, read from each child's
     * search_keyword button.
     */
    private void assertKeywordRow() {
        ViewGroup row = (ViewGroup) main.findViewById(R.id.search_keywords);
        String[] words = {"手机", "电脑", "连衣裙", "坚果"};
        assertEquals(words.length, row.getChildCount());
        for (int i = 0; i < words.length; i++) {
            assertEquals(words[i], ((Button) row.getChildAt(i).findViewById(R.id.search_keyword)).getText().toString());
        }
    }

    private Intent next() {
        // Robolectric removes the intent it returns, so each call gives the next started activity,
        // or null if none was started since.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void leavesOpenTheGoodsListAndNodesTheChildScreen() throws Exception {
        // Group position 2 with id 3 opens the goods list, with category_id 3 in its filter JSON
        // and the group's name as its search text.
        search.onGroupClick(search.categoryList, null, 2, 3);
        Intent leafGroup = next();
        assertEquals(GoodsListActivity.class.getName(), leafGroup.getComponent().getClassName());
        assertEquals("3", new JSONObject(leafGroup.getStringExtra("filter")).getString("category_id"));
        assertEquals("食品", leafGroup.getStringExtra("search_content"));

        // Group 0, which has two children, starts nothing.
        search.onGroupClick(search.categoryList, null, 0, 1);
        assertEquals(null, next());

        search.onChildClick(search.categoryList, null, 0, 1, 12);
        Intent leafChild = next();
        assertEquals(GoodsListActivity.class.getName(), leafChild.getComponent().getClassName());
        assertEquals("12", new JSONObject(leafChild.getStringExtra("filter")).getString("category_id"));
        assertEquals("电脑", leafChild.getStringExtra("search_content"));

        // Child 0 of group 0, unlike child 1, opens the child-category screen with the whole
        // category JSON, its two children included.
        search.onChildClick(search.categoryList, null, 0, 0, 11);
        Intent node = next();
        assertEquals(CategoryChildActivity.class.getName(), node.getComponent().getClassName());
        JSONObject category = new JSONObject(node.getStringExtra("category"));
        assertEquals("手机", category.getString("name"));
        assertEquals(2, category.getJSONArray("children").length());
    }
}
