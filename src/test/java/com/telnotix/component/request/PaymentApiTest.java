/*
 * Tests PaymentApi against the test server: recharges are submitted, paid, queried and cancelled,
 * and recharge records are listed a page at a time. Each call reports under its payment tag. The
 * raw reply, the account and payment ids, and the list with its pagination are read back from
 * fields on the api. The last test stops the server and expects each call to report a failure and
 * close the loading dialog.
 */
package com.telnotix.component.request;

import android.os.Message;

import com.telnotix.ShopTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PaymentApiTest extends ShopTestCase {

    /**
     * Submits one recharge, consumes its message, and takes account_id from the raw reply text in
     * resultText. That id is what the payment, query and cancel calls need.
     */
    private String deposit(PaymentApi api, String amount) throws Exception {
        api.submitRecharge(handler, amount, "top up");
        Message msg = handler.next();
        assertEquals(ApiConstants.RECHARGE_SUBMIT, msg.obj);
        return new JSONObject(api.resultText).getString("account_id");
    }

    @Test
    public void rechargeSubmitQueryAndCancel() throws Exception {
        login();
        PaymentApi api = new PaymentApi(activity);
        String paid = deposit(api, "50");
        // Pays the first recharge of 50 with payment "2". The api keeps both ids for later calls.
        api.submitPayment(handler, "50", "top up", "2", paid);
        assertEquals(ApiConstants.PAYMENT_SUBMIT, handler.next().obj);
        assertFalse(api.loadingDialog.isShowing());
        assertEquals(paid, api.accountId);
        assertEquals("2", api.paymentId);

        api.queryPayment(handler, "2", paid);
        assertEquals(ApiConstants.PAYMENT_QUERY, handler.next().obj);
        assertEquals("paid", api.paymentInfo.status);
        assertEquals("50", api.paymentInfo.amount);

        String open = deposit(api, "20");
        // The 20 recharge was never paid, so cancelling it succeeds. The paid one is refused with
        // a toast and no message, hence the wait on the toast.
        api.cancelPayment(handler, open);
        assertEquals(ApiConstants.PAYMENT_CANCEL, handler.next().obj);
        api.cancelPayment(handler, paid);
        waitUntil(() -> "取消失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The five messages are: deposit 50, submit, query, deposit 20, and the first cancel.
        assertEquals(5, handler.messages.size());
    }

    @Test
    public void recordListAndMore() throws Exception {
        login();
        PaymentApi api = new PaymentApi(activity);
        // Twelve recharges with amounts "1" to "12". Pages hold 10, so the first page sets more to
        // 1 and the second adds 2 with more back at 0.
        for (int i = 1; i <= 12; i++) {
            deposit(api, String.valueOf(i));
        }
        api.loadPayments(handler, "recharge");
        assertEquals(ApiConstants.PAYMENT_LIST, handler.next().obj);
        assertEquals(10, api.payments.size());
        assertEquals(1, api.pagination.more);
        api.loadMorePayments(handler, "recharge");
        assertEquals(ApiConstants.PAYMENT_LIST, handler.next().obj);
        assertEquals(12, api.payments.size());
        assertEquals("12", api.payments.get(11).amount);
        assertEquals(0, api.pagination.more);
        // after the short last page, more asks past it and adds nothing
        api.loadMorePayments(handler, "recharge");
        assertEquals(ApiConstants.PAYMENT_LIST, handler.next().obj);
        assertEquals(12, api.payments.size());

        // A load for another type replaces the list; there are no withdrawals, so the list is
        // empty.
        api.loadPayments(handler, "withdraw");
        assertEquals(ApiConstants.PAYMENT_LIST, handler.next().obj);
        assertEquals(0, api.payments.size());
    }

    @Test
    public void networkFailuresCloseTheDialogAndAreReported() {
        PaymentApi api = new PaymentApi(activity);
        server.stop();
        api.submitRecharge(handler, "5", "top up");
        expectFailure(ApiConstants.RECHARGE_SUBMIT, api.loadingDialog);
        api.submitPayment(handler, "5", "top up", "2", "1");
        expectFailure(ApiConstants.PAYMENT_SUBMIT, api.loadingDialog);
        api.queryPayment(handler, "2", "1");
        expectFailure(ApiConstants.PAYMENT_QUERY, api.loadingDialog);
        api.loadPayments(handler, "recharge");
        expectFailure(ApiConstants.PAYMENT_LIST, api.loadingDialog);
        api.loadMorePayments(handler, "recharge");
        expectFailure(ApiConstants.PAYMENT_LIST, api.loadingDialog);
        api.cancelPayment(handler, "1");
        expectFailure(ApiConstants.PAYMENT_CANCEL, api.loadingDialog);
    }
}
