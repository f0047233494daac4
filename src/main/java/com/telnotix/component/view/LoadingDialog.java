package com.telnotix.component.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * A small dialog with a loading text, shown while a request is on its way.
 */
public class LoadingDialog extends Dialog {
    /**
     * One dialog is kept per context, so the same context always gets the same dialog and its last
     * message.
     */
    private static final WeakHashMap<Context, LoadingDialog> shared = new WeakHashMap<Context, LoadingDialog>();

    private final TextView messageView;

    private LoadingDialog(Context context) {
        super(context);
        messageView = new TextView(context);
        // Padding is 16 dp in pixels; at density 2.0 that is 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        setContentView(messageView);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    /** One dialog per context, shared by the requests made with it. */
    public static LoadingDialog getInstance(Context context) {
        LoadingDialog dialog = shared.get(context);
        // Only the first call for a context builds a dialog; later requests reuse it.
        if (dialog == null) {
            dialog = create(context);
            shared.put(context, dialog);
        }
        return dialog;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
