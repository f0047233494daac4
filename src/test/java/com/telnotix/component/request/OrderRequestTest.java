/*
 * Runs OrderRequest against the order list held by the test server, with a logged-in session
 * opened before each test. Listing and paging, payment details, and state changes each report
 * under an order tag with what 1. Each state change is then checked directly in the server's
 * orders. The last test stops the server and expects each of the eight calls to report a failure
 * and close the loading dialog.
 */
package com.telnotix.component.request;

import android.os.Message;

import com.telnotix.ShopTestCase;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OrderRequestTest extends ShopTestCase {
    /**
     * Built fresh in open() after login(), so each test starts with an empty order list and a
     * session.
     */
    OrderRequest request;

    @Before
    public void open() throws Exception {
        login();
        request = new OrderRequest(activity);
    }

    /**
     * Consumes exactly one handler message, so each call under test must be followed by one expect
     * to keep later messages aligned.
     */
    private void expect(String tag) {
        Message msg = handler.next();
        assertEquals(tag, msg.obj);
        assertEquals(1, msg.what);
    }

    /**
     * Scans the server's orders for the id and returns its status. An id that is no longer present
     * reads as "deleted", which is how deletion is checked.
     */
    private String status(int orderId) throws Exception {
        for (org.json.JSONObject order : server.orders) {
            if (order.getInt("order_id") == orderId) {
                return order.getString("status");
            }
        }
        return "deleted";
    }

    @Test
    public void listsOrdersAndMore() {
        request.loadOrders("", handler, true);
        expect(ApiConstants.ORDER_LIST);
        // The first page holds 8 orders and the second adds the remaining 3, giving 11. The last
        // one, at index 10, is order 11.
        assertEquals(8, request.orders.size());
        request.loadMoreOrders("", handler);
        expect(ApiConstants.ORDER_LIST);
        assertEquals(11, request.orders.size());
        assertEquals(11, request.orders.get(10).orderId);
        // after the short last page, more asks past it and adds nothing
        request.loadMoreOrders("", handler);
        expect(ApiConstants.ORDER_LIST);
        assertEquals(11, request.orders.size());

        // A filtered load replaces the list rather than appending, so only the single shipped
        // order remains.
        request.loadOrders("shipped", handler, false);
        expect(ApiConstants.ORDER_LIST);
        assertEquals(1, request.orders.size());
    }

    @Test
    public void payDetailsFollowThePaymentMethod() {
        // Order 1 is paid from the balance. Order 2 uses a gateway method, so its reply also
        // carries the serial number and amount read back here.
        request.loadOrderDetail(1, handler);
        expect(ApiConstants.ORDER_PAY);
        assertEquals("pay_balance", request.payCode);
        assertEquals("paid", request.payStatus);

        request.loadOrderDetail(2, handler);
        expect(ApiConstants.ORDER_PAY);
        assertEquals("pay_alipay", request.payCode);
        assertEquals("2026120100002", request.payOrderSn);
        assertEquals("1999", request.orderAmount);
    }

    @Test
    public void stateChangesOfOrders() throws Exception {
        // Switching order 2 to payment "1" changes what its detail reports: it now reads as a
        // balance payment that is still unpaid.
        request.submitPayment("2", "1", handler);
        expect(ApiConstants.ORDER_SUBMIT_PAYMENT);
        request.loadOrderDetail(2, handler);
        expect(ApiConstants.ORDER_PAY);
        assertEquals("pay_balance", request.payCode);
        assertEquals("unpaid", request.payStatus);

        // Order matters here. Order 2 is cancelled before it is deleted, and order 3 is confirmed
        // to "finished" before it is returned.
        request.cancelOrder(2, handler);
        expect(ApiConstants.ORDER_CANCEL);
        assertEquals("canceled", status(2));
        request.confirmOrder(3, handler);
        expect(ApiConstants.ORDER_CONFIRM);
        assertEquals("finished", status(3));
        request.returnOrder(handler, 3);
        expect(ApiConstants.ORDER_RETURN);
        assertEquals("returned", status(3));
        request.deleteOrder(2, handler);
        expect(ApiConstants.ORDER_DELETE);
        assertEquals("deleted", status(2));

        // an order that is not shipped cannot be confirmed: no message comes
        request.confirmOrder(1, handler);
        waitUntil(() -> !request.loadingDialog.isShowing());
        settle();
        // Six messages were received: submit, detail, cancel, confirm, return and delete. The
        // refused confirm of order 1 adds none, so the count stays at 6.
        assertEquals(6, handler.messages.size());
    }

    @Test
    public void networkFailuresCloseTheDialogAndAreReported() {
        server.stop();
        request.loadOrders("", handler, true);
        expectFailure(ApiConstants.ORDER_LIST, request.loadingDialog);
        request.loadMoreOrders("", handler);
        expectFailure(ApiConstants.ORDER_LIST, request.loadingDialog);
        request.loadOrderDetail(1, handler);
        expectFailure(ApiConstants.ORDER_PAY, request.loadingDialog);
        request.cancelOrder(2, handler);
        expectFailure(ApiConstants.ORDER_CANCEL, request.loadingDialog);
        request.deleteOrder(2, handler);
        expectFailure(ApiConstants.ORDER_DELETE, request.loadingDialog);
        request.confirmOrder(3, handler);
        expectFailure(ApiConstants.ORDER_CONFIRM, request.loadingDialog);
        request.submitPayment("2", "1", handler);
        expectFailure(ApiConstants.ORDER_SUBMIT_PAYMENT, request.loadingDialog);
        request.returnOrder(handler, 3);
        expectFailure(ApiConstants.ORDER_RETURN, request.loadingDialog);
    }
}
