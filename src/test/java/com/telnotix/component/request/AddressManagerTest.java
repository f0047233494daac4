/*
 * Runs AddressManager against the stub server with the seeded user logged in. Each reply is read
 * as a handler message whose obj is the action tag and whose what is 1 on success. The tests cover
 * saving, listing, detail, deletion, regions and the default-address check, plus the network
 * failure of each call, where the message has what 0 and the loading dialog is closed.
 */
package com.telnotix.component.request;

import android.os.Message;

import com.telnotix.ShopTestCase;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AddressManagerTest extends ShopTestCase {
    AddressManager manager;

    @Before
    public void open() throws Exception {
        login();
        manager = new AddressManager(activity);
    }

    /**
     * Takes the next message in arrival order, so each call's reply must be read before the next
     * call's reply is checked.
     */
    private Message expect(String tag) {
        Message msg = handler.next();
        assertEquals(tag, msg.obj);
        assertEquals(1, msg.what);
        return msg;
    }

    /**
     * Each address gets the phone 138 and a detail made of its consignee plus road; for example B
     * gives B road.
     */
    private void save(String consignee) {
        manager.saveAddress(consignee, "138", consignee + " road", handler);
        expect(ApiConstants.ADDRESS_STATUS);
    }

    @Test
    public void saveListDetailDeleteAndRegions() {
        save("A");
        save("B");
        manager.loadAddresses(handler);
        expect(ApiConstants.ADDRESS_LIST);
        assertEquals(2, manager.addresses.size());
        assertFalse(manager.loadingDialog.isShowing());

        // Index 1 is the second address saved, B, which is why the detail below reads B road.
        String id = String.valueOf(manager.addresses.get(1).getId());
        manager.loadAddressDetail(id, handler);
        expect(ApiConstants.ADDRESS_DETAIL);
        assertEquals("B road", manager.currentAddress.getAddressDetail());

        manager.deleteAddress(id, handler);
        expect(ApiConstants.ADDRESS_DELETE);
        manager.loadAddresses(handler);
        expect(ApiConstants.ADDRESS_LIST);
        assertEquals(1, manager.addresses.size());

        // In the stub data, region 1 has two child regions.
        manager.loadRegions("1", handler);
        expect(ApiConstants.REGION_LIST);
        assertEquals(2, manager.regions.size());
        assertEquals("广州", manager.regions.get(0).name);

        // with the last one deleted both lists come back empty
        manager.deleteAddress(String.valueOf(manager.addresses.get(0).getId()), handler);
        expect(ApiConstants.ADDRESS_DELETE);
        manager.loadAddresses(handler);
        expect(ApiConstants.ADDRESS_LIST);
        assertEquals(0, manager.addresses.size());
        save("C");
        // The check runs once with one address left and once after it is deleted; both calls still
        // reply with the check tag.
        manager.checkAddresses(handler);
        expect(ApiConstants.ADDRESS_CHECK);
        manager.deleteAddress(String.valueOf(manager.addresses.get(0).getId()), handler);
        expect(ApiConstants.ADDRESS_DELETE);
        manager.checkAddresses(handler);
        expect(ApiConstants.ADDRESS_CHECK);
        // A check with no addresses leaves the list empty and still reports success.
        assertEquals(0, manager.addresses.size());
    }

    @Test
    public void networkFailuresCloseTheDialogAndAreReported() {
        // Stopping the server first makes every call below fail at the network level.
        server.stop();
        manager.loadAddresses(handler);
        expectFailure(ApiConstants.ADDRESS_LIST, manager.loadingDialog);
        manager.checkAddresses(handler);
        expectFailure(ApiConstants.ADDRESS_CHECK, manager.loadingDialog);
        manager.loadAddressDetail("1", handler);
        expectFailure(ApiConstants.ADDRESS_DETAIL, manager.loadingDialog);
        manager.deleteAddress("1", handler);
        expectFailure(ApiConstants.ADDRESS_DELETE, manager.loadingDialog);
        manager.saveAddress("A", "138", "A road", handler);
        expectFailure(ApiConstants.ADDRESS_STATUS, manager.loadingDialog);
        manager.setDefaultAddress("1", handler);
        expectFailure(ApiConstants.ADDRESS_UPDATE, manager.loadingDialog);
        manager.loadRegions("1", handler);
        expectFailure(ApiConstants.REGION_LIST, manager.loadingDialog);
    }

    @Test
    public void checkPutsTheDefaultFirstAndMakesOneWhenNone() {
        save("A");
        save("B");
        save("C");
        // no default yet: the first becomes it, reported as a check
        manager.checkAddresses(handler);
        expect(ApiConstants.ADDRESS_CHECK);
        // The second check reads the list after the first check has made A the default.
        manager.checkAddresses(handler);
        expect(ApiConstants.ADDRESS_CHECK);
        assertEquals("A road", manager.addresses.get(0).getAddressDetail());
        assertEquals(1, manager.addresses.get(0).getIsDefault());

        // Index 2 is C; making it the default moves it to the front and leaves A and B in the
        // order they were saved.
        manager.setDefaultAddress(String.valueOf(manager.addresses.get(2).getId()), handler);
        expect(ApiConstants.ADDRESS_UPDATE);
        manager.checkAddresses(handler);
        expect(ApiConstants.ADDRESS_CHECK);
        assertEquals("C road", manager.addresses.get(0).getAddressDetail());
        assertEquals("A road", manager.addresses.get(1).getAddressDetail());
        assertEquals("B road", manager.addresses.get(2).getAddressDetail());
    }
}
