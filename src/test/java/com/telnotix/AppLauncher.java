/*
 * Starts the stub server on the shop.port port, or on a free one, points the app at it through the
 * shop.api.url property, and builds the main activity. It reads the home fragment's private
 * homeDataManager by reflection and idles the main looper until hot goods, categories and banners
 * are loaded and the banner pager has an adapter, then waits longer for images. It prints each
 * list as names with prices and draws the decor view into a PNG. The server stops in finally even
 * when a step fails.
 */
package com.telnotix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ecmoban.android.kuaige8.R;
import com.telnotix.component.request.HomeComponent;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.fragment.HomeFragment;
import com.telnotix.hamster.model.Category;
import com.telnotix.hamster.model.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stub shop server and the app under Robolectric, the app's host here, prints
 * what the home screen shows and saves it as target/home.png. Not part of the test run; the README
 * names the command that starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Integer.getInteger returns 0 when shop.port is unset, the same port ShopTestCase passes
        // to get a free one.
        ShopServer server = new ShopServer(Integer.getInteger("shop.port", 0));
        // Set before the activity is built so that the app's requests go to this server.
        System.setProperty("shop.api.url", server.apiUrl());
        try {
            TelnoTixMainActivity main = Robolectric.buildActivity(TelnoTixMainActivity.class).setup().get();
            HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            Field field = HomeFragment.class.getDeclaredField("homeDataManager");
            field.setAccessible(true);
            HomeComponent data = (HomeComponent) field.get(home);
            // The adapter check waits for the banner pager itself to be set up, not just for its
            // data.
            ShopTestCase.waitUntil(() -> data.hotGoods.size() > 0 && data.categories.size() > 0 && data.banners.size() > 0
                    && home.bannerPager.getAdapter() != null);
            // Lets the images arrive and the pager's scroll to its first page finish.
            long end = System.currentTimeMillis() + 3000;
            // Reuses waitUntil as a timed wait, so the looper keeps idling; the 3 seconds stay
            // well under its 10-second limit.
            ShopTestCase.waitUntil(() -> System.currentTimeMillis() > end);
            // Then moves the looper's clock forward 2 seconds so that delayed work posted to it
            // runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            System.out.println("Shop server: " + server.apiUrl());
            System.out.println("Banners: " + data.banners.size());
            System.out.println("Hot goods: " + names(data.hotGoods));
            System.out.println("New goods: " + names(data.newGoods));
            for (Category floor : data.categories) {
                System.out.println("Floor " + floor.name + ": " + names(floor.goods));
            }

            View screen = main.getWindow().getDecorView();
            // The bitmap takes the decor view's size, laid out under the configured w360dp-h640dp
            // qualifiers.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/home.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            server.stop();
        }
    }

    private static String names(List<? extends Goods> goods) {
        StringBuilder sb = new StringBuilder();
        for (Goods g : goods) {
            // Each item reads as name ¥price, joined by commas; for example two goods give "A ¥1,
            // B ¥2".
            sb.append(sb.length() > 0 ? ", " : "").append(g.name).append(" ¥").append(g.price);
        }
        return sb.toString();
    }
}
