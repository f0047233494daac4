/*
 * Tests PagedListRequest on the collection list. Twelve goods are favourited through
 * GoodsDetailManager, then listed a page at a time, and one record is deleted. The second test
 * stops the server and expects each call to report a failure and close its dialog.
 */
package com.telnotix.component.request;

import com.telnotix.ShopTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PagedListRequestTest extends ShopTestCase {

    @Test
    public void collectionPagesAndDelete() throws Exception {
        login();
        GoodsDetailManager goods = new GoodsDetailManager(activity);
        // Favourites goods 101 to 112, giving twelve records with one success message each.
        for (int id = 101; id <= 112; id++) {
            goods.favouriteGoods(id, handler);
            assertEquals(1, handler.next().what);
        }
        PagedListRequest request = new PagedListRequest(activity);
        request.loadFirstPage(handler, true);
        assertEquals(ApiConstants.COLLECT_LIST, handler.next().obj);
        // Pages hold 10 records, so the second page adds 2 for 12. The list keeps the order in
        // which the records were added, ending with goods 112.
        assertEquals(10, request.items.size());
        request.loadNextPage(handler);
        assertEquals(ApiConstants.COLLECT_LIST, handler.next().obj);
        assertEquals(12, request.items.size());
        assertEquals(112, request.items.get(11).goodsId);
        // after the short last page, the next asks past it and adds nothing
        request.loadNextPage(handler);
        // Only the arrival of a reply is consumed here; the list size after it is what the test
        // checks.
        handler.next();
        assertEquals(12, request.items.size());

        // Deleting the first record (goods 101) and reloading page one leaves goods 102 first and
        // a total of 11.
        request.deleteRecord(request.items.get(0).recId, handler);
        assertEquals(ApiConstants.COLLECT_DELETE, handler.next().obj);
        request.loadFirstPage(handler, false);
        handler.next();
        assertEquals(102, request.items.get(0).goodsId);
        assertEquals(11, request.pagination.total);
    }

    @Test
    public void networkFailuresCloseTheDialogAndAreReported() {
        PagedListRequest request = new PagedListRequest(activity);
        server.stop();
        request.loadFirstPage(handler, true);
        expectFailure(ApiConstants.COLLECT_LIST, request.loadingDialog);
        request.loadNextPage(handler);
        expectFailure(ApiConstants.COLLECT_LIST, request.loadingDialog);
        request.deleteRecord("1", handler);
        expectFailure(ApiConstants.COLLECT_DELETE, request.loadingDialog);
    }
}
