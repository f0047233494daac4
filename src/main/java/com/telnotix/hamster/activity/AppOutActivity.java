/*
 * Shows one centred text, the shop-closed string, as the whole screen; the layout is built in
 * code, with no inflated resource and no controls.
 */
package com.telnotix.hamster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.ecmoban.android.kuaige8.R;

/**
 * Tells that the shop is closed (opened with extra "flag" 1).
 */
public class AppOutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.shop_closed);
        setContentView(message);
    }
}
