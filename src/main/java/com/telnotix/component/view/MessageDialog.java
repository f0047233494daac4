/*
 * Wraps one short Toast that starts centred on the screen. setPosition and setGravity both move
 * it, and show and showMessage both display it, so the two names in each pair do the same thing.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A short message shown at the given place on the screen.
 */
public class MessageDialog {
    private final Toast toast;

    public MessageDialog(Context context, String message) {
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void setPosition(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        setPosition(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }

    public void showMessage() {
        show();
    }
}
