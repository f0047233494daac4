/*
 * Checks GoodsDetailManager against the test server: loading goods details, adding to the cart,
 * favouriting and loading the description each report through the shared handler. Each message's
 * obj carries the request tag. The second test stops the server first. It then expects every call
 * to report a failure under its own tag and to close the manager's loading dialog where there is
 * one.
 */
package com.telnotix.component.request;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.ShopTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GoodsDetailManagerTest extends ShopTestCase {

    @Test
    public void detailCartFavouriteAndDescription() throws Exception {
        login();
        GoodsDetailManager manager = new GoodsDetailManager(activity);
        manager.loadGoodsDetail(102, handler, true);
        assertEquals(ApiConstants.GOODS_DETAIL, handler.next().obj);
        assertEquals("智能手机 A2", manager.goodsDetail.name);
        assertEquals(3, manager.goodsDetail.stock);
        assertFalse(manager.loadingDialog.isShowing());

        manager.addToCart(102, new ArrayList<>(), 2, handler);
        assertEquals(ApiConstants.CART_CREATE, handler.next().obj);
        // Stock is 3 and 2 are already in the cart, so a second add of 2 is refused. The refusal
        // posts no message; it only shows the understock toast, which is why the count after
        // settling stays at 2 (detail and first cart add).
        manager.addToCart(102, new ArrayList<>(), 2, handler);
        waitUntil(() -> !manager.loadingDialog.isShowing());
        settle();
        assertEquals(2, handler.messages.size());
        assertEquals(activity.getString(R.string.understock), ShadowToast.getTextOfLatestToast());

        manager.favouriteGoods(102, handler);
        // The first favourite of goods 102 succeeds with what 1. Repeating it for the same goods
        // is answered with what 10007 instead.
        assertEquals(1, handler.next().what);
        manager.favouriteGoods(102, handler);
        assertEquals(10007, handler.next().what);

        manager.loadGoodsDesc(102, handler);
        assertEquals(ApiConstants.GOODS_DESC, handler.next().obj);
        assertEquals("大电池", manager.description);
    }

    @Test
    public void networkFailuresCloseTheDialogAndAreReported() {
        GoodsDetailManager manager = new GoodsDetailManager(activity);
        server.stop();
        manager.loadGoodsDetail(102, handler, true);
        expectFailure(ApiConstants.GOODS_DETAIL, manager.loadingDialog);
        manager.addToCart(102, new ArrayList<>(), 2, handler);
        expectFailure(ApiConstants.CART_CREATE, manager.loadingDialog);
        manager.favouriteGoods(102, handler);
        expectFailure(ApiConstants.FAVOURITE_CREATE, manager.loadingDialog);
        manager.loadGoodsDesc(102, handler);
        // The description call is checked with null because this call has no loading dialog to
        // look at.
        expectFailure(ApiConstants.GOODS_DESC, null);
    }
}
