package com.telnotix.config;

import android.content.Context;
import android.content.res.Resources;

/**
 * Where the request clients take their strings from.
 */
public class AppResources {
    public static Resources getResources(Context context) {
        // Returns the given context's own resources.
        return context.getResources();
    }
}
