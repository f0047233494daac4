/*
 * Drives two screens through Robolectric. GoodsListActivity shows the search text as its title,
 * loads goods a page at a time from its last list row, and closes its dialog when the server is
 * down. CategoryChildActivity takes a category tree as a JSON extra and lists its children.
 * Tapping a child that has children opens another CategoryChildActivity, while tapping a leaf
 * opens GoodsListActivity filtered to that category.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.ShopTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends ShopTestCase {

    @Test
    public void goodsListShowsAPageAndLoadsMore() {
        Intent intent = new Intent(activity, GoodsListActivity.class)
                .putExtra("filter", "{\"category_id\":\"11\"}").putExtra("search_content", "手机");
        GoodsListActivity screen = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        // The title comes from the search_content extra, not from the filter.
        assertEquals("手机", ((TextView) screen.findViewById(R.id.list_title)).getText().toString());
        // The first page has 6 goods.
        waitUntil(() -> screen.goodsAdapter.getCount() == 6);

        ListView list = (ListView) screen.findViewById(R.id.list_view);
        // The ListView wraps its adapter because of header or footer views. The last position is
        // clicked to load the next page.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitUntil(() -> screen.goodsAdapter.getCount() == 8);
        // The second page holds 2 goods, taking the list from 6 to 8.
        assertEquals(2, screen.goodsListManager.pagination.count);

        // a short last page asks for the page after it, which is empty: nothing is added
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        // The wait is on the page count, because the item count does not change when an empty page
        // comes back.
        waitUntil(() -> screen.goodsListManager.pagination.count == 0);
        assertEquals(8, screen.goodsListManager.goodsItems.size());
    }

    @Test
    public void goodsListClosesItsDialogWhenTheNetworkFails() {
        server.stop();
        GoodsListActivity screen = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent(activity, GoodsListActivity.class).putExtra("filter", "{}")).setup().get();
        waitUntil(() -> !screen.goodsListManager.loadingDialog.isShowing());
    }

    @Test
    public void categoryChildListsChildrenAndOpensThem() throws Exception {
        // The tree is 数码 with two children: 手机, which has its own child 智能手机, and 电脑, which has
        // none.
        String tree = "{\"id\":1,\"name\":\"数码\",\"children\":[{\"id\":11,\"name\":\"手机\",\"children\":[{\"id\":111,\"name\":\"智能手机\"}]},{\"id\":12,\"name\":\"电脑\"}]}";
        CategoryChildActivity screen = Robolectric.buildActivity(CategoryChildActivity.class,
                new Intent(activity, CategoryChildActivity.class).putExtra("category", tree)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        assertEquals("数码", ((TextView) screen.findViewById(R.id.list_title)).getText().toString());
        // List positions start after any header views, so header count + 1 is the second child,
        // 电脑.
        assertEquals("电脑", list.getItemAtPosition(list.getHeaderViewsCount() + 1));

        // Tapping 手机, which has children, opens another CategoryChildActivity carrying that
        // subtree as JSON.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent node = shadowOf(screen).getNextStartedActivity();
        assertEquals(CategoryChildActivity.class.getName(), node.getComponent().getClassName());
        assertEquals("手机", new JSONObject(node.getStringExtra("category")).getString("name"));

        // Tapping the leaf 电脑 opens the goods list. Its id goes into the filter as the string
        // "12", and its name goes into search_content.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent leaf = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), leaf.getComponent().getClassName());
        assertEquals("12", new JSONObject(leaf.getStringExtra("filter")).getString("category_id"));
        assertEquals("电脑", leaf.getStringExtra("search_content"));
    }
}
