package com.telnotix.hamster.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.ShopTestCase;
import com.telnotix.component.request.SettingsComponent;
import com.telnotix.hamster.activity.TelnoTixMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeFragmentTest extends ShopTestCase {
    TelnoTixMainActivity main;
    HomeFragment home;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(TelnoTixMainActivity.class).setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitUntil(() -> home.homeDataManager.categories.size() > 0 && home.bannerPager.getAdapter() != null);
    }

    @Test
    public void homeShowsGoodsFloorsAndEndlessBanners() {
        assertEquals(5, home.hotSellAdapter.getCount());
        assertEquals(5, home.newGoodsAdapter.getCount());
        assertEquals(3, home.homeAdapter.getCount());
        assertEquals("数码", home.homeDataManager.categories.get(0).name);
        assertEquals(9, home.homeDataManager.categories.get(0).goods.size());

        assertEquals(3, home.pointContainer.getChildCount());
        assertEquals(3000, home.bannerPager.getCurrentItem());
        home.bannerPager.setCurrentItem(3004);
        ViewGroup dots = home.pointContainer;
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(2).isEnabled());
    }

    @Test
    public void pullingTheListDownReloadsTheHome() {
        server.goods.get(0).remove("hot");
        long t = SystemClock.uptimeMillis();
        home.homeListView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        home.homeListView.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue(home.refreshing);
        waitUntil(() -> !home.refreshing);
        waitUntil(() -> home.homeDataManager.hotGoods.size() == 4);
    }

    @Test
    public void paymentMethodsLoadOnResumeAndSplit() {
        SettingsComponent settings = SettingsComponent.getInstance();
        waitUntil(() -> settings.payments.size() == 4);
        assertEquals(3, settings.enabledPayments.size());
        assertEquals(1, settings.disabledPayments.size());
        assertEquals("pay_bank", settings.disabledPayments.get(0).getPayCode());
        // neither cash on delivery nor the balance can top the balance up
        assertEquals(2, settings.rechargePayments.size());
        assertEquals("pay_alipay", settings.rechargePayments.get(0).getPayCode());
        assertEquals("pay_bank", settings.rechargePayments.get(1).getPayCode());
    }

    @Test
    public void controlsToastAndToggleTheMenu() {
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
        int[] entries = {R.id.quickenter_mycollect, R.id.quickenter_myorder, R.id.quickenter_wallet, R.id.quickenter_consult};
        String[] texts = {"我的收藏", "我的订单", "我的钱包", "我的咨询"};
        for (int i = 0; i < entries.length; i++) {
            home.quickEnterView.findViewById(entries[i]).performClick();
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void menuBackShowsTheContent() {
        TelnoTixMainActivity.slidingMenu.toggle();
        main.findViewById(R.id.backmain).performClick();
        assertFalse(TelnoTixMainActivity.slidingMenu.isMenuShowing());
    }
}
