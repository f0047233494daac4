/*
 * Drives CommentComponent and GoodsCommentRequest against the stub server: submitting comments,
 * loading the first page, loading more pages and reading the pagination flag. It then checks the
 * network failure of each call. Pages hold 10 items, so 11 submissions give one full page and a
 * second page with one item.
 */
package com.telnotix.component.request;

import com.telnotix.ShopTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CommentsTest extends ShopTestCase {

    @Test
    public void commentComponentLoadsMoreAndSubmits() throws Exception {
        login();
        CommentComponent component = new CommentComponent(activity);
        // Eleven comments make one full page of 10 and one more comment on the next page.
        for (int i = 0; i < 11; i++) {
            component.submitComment("42", "article", "demo", "message " + i, handler);
            assertEquals(ApiConstants.CHAT_SEND, handler.next().obj);
        }
        component.loadComments("42", "article", handler);
        assertEquals(ApiConstants.COMMENTS, handler.next().obj);
        assertEquals(10, component.items.size());
        // more is 1 because an eleventh comment lies past the first page.
        assertEquals(1, component.pagination.more);
        assertFalse(component.loadingDialog.isShowing());

        component.loadMoreComments("42", "article", handler);
        assertEquals(ApiConstants.COMMENTS, handler.next().obj);
        assertEquals(11, component.items.size());
        assertEquals("message 10", component.items.get(10).content);
        // after the short last page, more asks past it and adds nothing
        component.loadMoreComments("42", "article", handler);
        // The reply is read to stay in step with the handler, though the list gains nothing.
        handler.next();
        assertEquals(11, component.items.size());
    }

    @Test
    public void goodsCommentsLoadNextPageAndSubmit() throws Exception {
        login();
        GoodsCommentRequest request = new GoodsCommentRequest(activity);
        // Together with the reviews the server already holds for goods 101, the nine submissions
        // make 11 in all, so the second page holds only review 8.
        for (int i = 0; i < 9; i++) {
            request.submitComment("101", "goods", 0, "demo", "review " + i, 5, handler);
            assertEquals(ApiConstants.GOODS_COMMENT_CREATE, handler.next().obj);
        }
        request.loadGoodsComments(101, true, handler);
        assertEquals(ApiConstants.COMMENT_LIST, handler.next().obj);
        assertEquals(10, request.comments.size());
        assertEquals("很好用", request.comments.get(0).content);

        // The next page reports under the GOODS_COMMENTS tag, not the COMMENT_LIST tag of the
        // first load.
        request.loadNextGoodsComments(101, handler);
        assertEquals(ApiConstants.GOODS_COMMENTS, handler.next().obj);
        assertEquals(11, request.comments.size());
        assertEquals("review 8", request.comments.get(10).content);
        // more is 0 once the last page has arrived.
        assertEquals(0, request.pagination.more);
        assertFalse(request.loadingDialog.isShowing());
        request.loadNextGoodsComments(101, handler);
        handler.next();
        assertEquals(11, request.comments.size());
    }

    @Test
    public void networkFailuresCloseTheDialogAndAreReported() {
        CommentComponent component = new CommentComponent(activity);
        GoodsCommentRequest request = new GoodsCommentRequest(activity);
        server.stop();
        component.loadComments("42", "article", handler);
        expectFailure(ApiConstants.COMMENTS, component.loadingDialog);
        component.loadMoreComments("42", "article", handler);
        expectFailure(ApiConstants.COMMENTS, component.loadingDialog);
        component.submitComment("42", "article", "demo", "hi", handler);
        // Submissions pass null, so only the tag and what 0 are checked.
        expectFailure(ApiConstants.CHAT_SEND, null);
        request.loadGoodsComments(101, true, handler);
        expectFailure(ApiConstants.COMMENT_LIST, request.loadingDialog);
        request.loadNextGoodsComments(101, handler);
        expectFailure(ApiConstants.GOODS_COMMENTS, request.loadingDialog);
        request.submitComment("101", "goods", 0, "demo", "ok", 5, handler);
        expectFailure(ApiConstants.GOODS_COMMENT_CREATE, null);
    }
}
