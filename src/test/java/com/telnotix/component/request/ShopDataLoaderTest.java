/*
 * Tests ShopDataLoader's three loads: sub-categories of a category, goods of a category, and
 * brands. Each reports under its own tag and fills a list field on the loader. With the server
 * stopped, each reports a failure instead; none of them has a loading dialog.
 */
package com.telnotix.component.request;

import com.telnotix.ShopTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShopDataLoaderTest extends ShopTestCase {

    @Test
    public void loadsCategoriesGoodsOfACategoryAndBrands() {
        ShopDataLoader loader = new ShopDataLoader(activity);
        loader.loadSubCategories("11", handler);
        assertEquals(ApiConstants.CATEGORY_LIST, handler.next().obj);
        // Category "11" has two sub-categories, and the first is named 智能手机.
        assertEquals(2, loader.categories.size());
        assertEquals("智能手机", loader.categories.get(0).name);

        loader.loadGoodsByCategory(2, handler);
        assertEquals(ApiConstants.GOODS_LIST, handler.next().obj);
        assertEquals(2, loader.goods.size());
        assertEquals("男士衬衫", loader.goods.get(0).name);
        // An unknown category still posts a GOODS_LIST message but leaves the goods list empty,
        // replacing the two goods loaded before.
        loader.loadGoodsByCategory(999, handler);
        assertEquals(ApiConstants.GOODS_LIST, handler.next().obj);
        assertEquals(0, loader.goods.size());

        // Three brands are on the server.
        loader.loadBrands(handler);
        assertEquals(ApiConstants.BRAND_LIST, handler.next().obj);
        assertEquals(3, loader.brands.size());
    }

    @Test
    public void networkFailuresAreReported() {
        ShopDataLoader loader = new ShopDataLoader(activity);
        server.stop();
        loader.loadSubCategories("11", handler);
        expectFailure(ApiConstants.CATEGORY_LIST, null);
        loader.loadGoodsByCategory(2, handler);
        expectFailure(ApiConstants.GOODS_LIST, null);
        loader.loadBrands(handler);
        expectFailure(ApiConstants.BRAND_LIST, null);
    }
}
