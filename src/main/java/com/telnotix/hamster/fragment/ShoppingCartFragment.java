package com.telnotix.hamster.fragment;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

/**
 * The shopping cart screen; only its avatar is in this app so far, and stays null until a cart
 * view makes it.
 */
public class ShoppingCartFragment extends Fragment {
    /**
     * Static and shared by every instance; read it only after a null check.
     */
    public static ImageView avatarView;
}
