/*
 * Builds the main screen inside a SlidingMenu, with the main layout as content and the menu frame
 * as the side menu. It first restores the saved uid and sid into the shared UserSession. It then
 * wires the two tabs to swap the fragment in content_frame, and finally adds the home and
 * right-menu fragments. The menu and the avatar view are kept in static fields so other screens
 * can reach them.
 */
package com.telnotix.hamster.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.ecmoban.android.kuaige8.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.telnotix.hamster.fragment.HomeFragment;
import com.telnotix.hamster.fragment.MenuRightFragment;
import com.telnotix.hamster.fragment.SearchFragment;
import com.telnotix.hamster.model.UserSession;

/**
 * The start: the home screen as content, the right menu beside it, and a tab bar to the category
 * screen.
 */
public class TelnoTixMainActivity extends FragmentActivity {

    /** Made before the fragments' views, which register their swipeable views with it. */
    public static SlidingMenu slidingMenu;
    public static ImageView avatarView;

    /**
     * Kept as fields so switching tabs reuses the same fragment instances instead of making new
     * ones.
     */
    private final HomeFragment homeFragment = new HomeFragment();
    private final SearchFragment searchFragment = new SearchFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys give empty strings, so a user who never signed in gets an empty uid and
        // sid.
        SharedPreferences userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        UserSession.getInstance().uid = userPrefs.getString("uid", "");
        UserSession.getInstance().sid = userPrefs.getString("sid", "");

        slidingMenu = new SlidingMenu(this);
        slidingMenu.setContent(getLayoutInflater().inflate(R.layout.main_activity, null));
        slidingMenu.setMenu(getLayoutInflater().inflate(R.layout.menu_frame, null));
        // The findViewById calls below can only find views of the two inflated layouts once the
        // menu is the content view.
        setContentView(slidingMenu);

        avatarView = (ImageView) findViewById(R.id.main_avatar);
        findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent(homeFragment);
            }
        });
        findViewById(R.id.tab_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent(searchFragment);
            }
        });

        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, homeFragment)
                .add(R.id.menu_frame, new MenuRightFragment())
                .commit();
    }

    private void showContent(Fragment fragment) {
        // A tap on the tab already shown does nothing; otherwise the content fragment is replaced.
        if (fragment != getSupportFragmentManager().findFragmentById(R.id.content_frame)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }
}
