package com.telnotix.common;

import java.util.ArrayList;

/**
 * Screens register here to hear when the app's resources are complete.
 */
public class AppResources {

    public interface Callback {
        void onComplete(boolean succeed);
    }

    public static final ArrayList<Callback> callbacks = new ArrayList<Callback>();

    public static void register(Callback callback) {
        // Duplicates are kept, and this class never removes a callback.
        callbacks.add(callback);
    }
}
