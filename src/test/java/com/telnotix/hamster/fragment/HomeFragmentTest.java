/*
 * Starts TelnoTixMainActivity and waits until HomeFragment has its categories and banner adapter.
 * From there it checks the home screen: goods floors, the endless banner and its dots,
 * pull-to-refresh from the banner, replies that come back while another tab is shown, dragging and
 * tapping the new-goods strip, the split of payment methods, and the toolbar, quick-entry and menu
 * controls. Touches are sent straight to views as synthetic MotionEvents. Expected goods names are
 * worked out from the server's own goods list.
 */
package com.telnotix.hamster.fragment;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.ShopTestCase;
import com.telnotix.component.request.SettingsComponent;
import com.telnotix.component.view.HorizontalListView;
import com.telnotix.hamster.activity.TelnoTixMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on a screen 1000dp high.
 */
@Config(qualifiers = "h1000dp")
public class HomeFragmentTest extends ShopTestCase {
    TelnoTixMainActivity main;
    HomeFragment home;

    @Before
    public void startApp() {
        // as on a phone, the replies come after the screen is laid out
        synchronized (server) {
            // The activity is built and its main looper drained while the server's lock is held.
            main = Robolectric.buildActivity(TelnoTixMainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Waits for both the category floors and the banner adapter, since they come from separate
        // replies.
        waitUntil(() -> home.homeDataManager.categories.size() > 0 && home.bannerPager.getAdapter() != null);
    }

    @Test
    public void homeShowsGoodsFloorsAndEndlessBanners() {
        // 5 hot goods, 5 new goods, and 3 floors. The first floor is 数码 with 9 goods.
        assertEquals(5, home.hotSellAdapter.getCount());
        assertEquals(5, home.newGoodsAdapter.getCount());
        assertEquals(3, home.homeAdapter.getCount());
        assertEquals("数码", home.homeDataManager.categories.get(0).name);
        assertEquals(9, home.homeDataManager.categories.get(0).goods.size());

        assertEquals(3, home.pointContainer.getChildCount());
        // With 3 banners the pager starts at 3000, a multiple of 3, so it shows banner 0 and can
        // scroll far either way. Item 3004 is 3004 mod 3 = 1, so only dot 1 is enabled.
        assertEquals(3000, home.bannerPager.getCurrentItem());
        home.bannerPager.setCurrentItem(3004);
        ViewGroup dots = home.pointContainer;
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(2).isEnabled());
    }

    @Test
    public void lateGoodsShowAndAPullFromTheBannerReloadsThem() throws Exception {
        ViewGroup grid = (ViewGroup) home.getView().findViewById(R.id.myhot_item);
        waitUntil(() -> grid.getChildCount() == 5);
        // Hot and new cells appear in the same order as the flagged goods in the server's list.
        assertEquals(serverGoods("hot"), names(grid));
        assertEquals(serverGoods("new"), names(home.newGoodsList));

        // a pull that starts on the banner, which takes the touch until the list scrolls
        server.goods.get(2).put("hot", 1);
        int[] list = new int[2], banner = new int[2];
        home.homeListView.getLocationInWindow(list);
        home.bannerPager.getLocationInWindow(banner);
        // Touch coordinates are relative to the list, so this puts the touch 20 px inside the
        // banner's top-left corner.
        float x = banner[0] - list[0] + 20, y = banner[1] - list[1] + 20;
        touch(home.homeListView, MotionEvent.ACTION_DOWN, x, y);
        // Two moves take the finger 200 px down before release, a pull long enough to set
        // refreshing.
        touch(home.homeListView, MotionEvent.ACTION_MOVE, x, y + 100);
        touch(home.homeListView, MotionEvent.ACTION_MOVE, x, y + 200);
        touch(home.homeListView, MotionEvent.ACTION_UP, x, y + 200);
        assertTrue(home.refreshing);
        waitUntil(() -> grid.getChildCount() == 6);
        assertEquals(serverGoods("hot"), names(grid));
    }

    @Test
    public void repliesAfterTheTabIsLeftShowOnItsReturn() throws Exception {
        // The refresh is started and the category tab opened while the server's lock is held, so
        // the reply comes back after home has been left. The 6 cells must show once home is tapped
        // again.
        server.goods.get(2).put("hot", 1);
        synchronized (server) {
            home.onRefresh(0);
            main.findViewById(R.id.tab_category).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
        }
        settle();
        main.findViewById(R.id.tab_home).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        ViewGroup grid = (ViewGroup) home.getView().findViewById(R.id.myhot_item);
        waitUntil(() -> grid.getChildCount() == 6);
    }

    @Test
    public void newGoodsStripDragsWithinItsCellsAndReportsTheTappedOne() {
        HorizontalListView strip = home.newGoodsList;
        waitUntil(() -> strip.getChildCount() == 5);
        List<Integer> tapped = new ArrayList<>();
        strip.setOnItemClickListener((parent, view, position, id) -> tapped.add(position));
        // cells keep goods_cell's width, so the last one ends past the right edge
        assertEquals(5 * strip.getChildAt(0).getLayoutParams().width, strip.getChildAt(4).getRight());
        // end is how far the last cell reaches past the right edge, which is the furthest the
        // strip can scroll.
        int end = strip.getChildAt(4).getRight() - strip.getWidth();
        assertTrue(end > 0);
        touch(strip, MotionEvent.ACTION_DOWN, 300, 50);
        // A 50 px drag to the left scrolls the strip by exactly 50.
        touch(strip, MotionEvent.ACTION_MOVE, 250, 50);
        assertEquals(50, strip.getScrollX());
        // Dragging far past the end stops the scroll at end. Because this was a drag, no item
        // click is reported.
        touch(strip, MotionEvent.ACTION_MOVE, -1000, 50);
        touch(strip, MotionEvent.ACTION_UP, -1000, 50);
        assertEquals(end, strip.getScrollX());
        assertTrue(tapped.isEmpty());

        // After scrolling to the end, a tap 5 px inside the right edge lands on the last cell,
        // position 4.
        touch(strip, MotionEvent.ACTION_DOWN, strip.getWidth() - 5, 50);
        touch(strip, MotionEvent.ACTION_UP, strip.getWidth() - 5, 50);
        assertEquals(Arrays.asList(4), tapped);
    }

    @Test
    public void paymentMethodsLoadOnResumeAndSplit() {
        SettingsComponent settings = SettingsComponent.getInstance();
        // Payment methods load on resume, so the test waits for all four. pay_bank is the one
        // disabled.
        waitUntil(() -> settings.payments.size() == 4);
        assertEquals(3, settings.enabledPayments.size());
        assertEquals(1, settings.disabledPayments.size());
        assertEquals("pay_bank", settings.disabledPayments.get(0).getPayCode());
        // neither cash on delivery nor the balance can top the balance up
        assertEquals(2, settings.rechargePayments.size());
        assertEquals("pay_alipay", settings.rechargePayments.get(0).getPayCode());
        // pay_bank is still offered for recharge even though it is disabled, so the recharge list
        // is not drawn from the enabled methods alone.
        assertEquals("pay_bank", settings.rechargePayments.get(1).getPayCode());
    }

    @Test
    public void controlsToastAndToggleTheMenu() {
        // The scan button shows its toast and opens the sliding menu; the second top button shows
        // its toast and closes the menu again.
        home.getView().findViewById(R.id.top_view_zxing).performClick();
        assertEquals("扫描二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(TelnoTixMainActivity.slidingMenu.isMenuShowing());
        home.getView().findViewById(R.id.top_view_list2).performClick();
        assertEquals("修改头像", ShadowToast.getTextOfLatestToast());
        assertFalse(TelnoTixMainActivity.slidingMenu.isMenuShowing());

        home.getView().findViewById(R.id.search_input).performClick();
        assertEquals("打开搜索界面", ShadowToast.getTextOfLatestToast());
        home.getView().findViewById(R.id.homefragment_push).performClick();
        assertEquals("打开推送消息", ShadowToast.getTextOfLatestToast());
        // Each quick entry is paired by index with the toast text it must show.
        int[] entries = {R.id.quickenter_mycollect, R.id.quickenter_myorder, R.id.quickenter_wallet, R.id.quickenter_consult};
        String[] texts = {"我的收藏", "我的订单", "我的钱包", "我的咨询"};
        for (int i = 0; i < entries.length; i++) {
            home.quickEnterView.findViewById(entries[i]).performClick();
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void menuBackShowsTheContent() {
        // The menu is opened by toggle, and the backmain button must close it.
        TelnoTixMainActivity.slidingMenu.toggle();
        main.findViewById(R.id.backmain).performClick();
        assertFalse(TelnoTixMainActivity.slidingMenu.isMenuShowing());
    }

    /**
     * Builds a touch event at the current uptime, with the same down and event time, and
     * dispatches it straight to the view. The coordinates are in that view's own space.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Names of server goods whose flag field is 1, in the server's order. Goods without the field
     * count as 0 through optInt.
     */
    private List<String> serverGoods(String flag) {
        List<String> names = new ArrayList<>();
        for (JSONObject goods : server.goods) {
            if (goods.optInt(flag) == 1) {
                names.add(goods.optString("name"));
            }
        }
        return names;
    }

    /**
     * Reads the goods_name text of each child cell in layout order.
     */
    private static List<String> names(ViewGroup cells) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            names.add(((TextView) cells.getChildAt(i).findViewById(R.id.goods_name)).getText().toString());
        }
        return names;
    }
}
