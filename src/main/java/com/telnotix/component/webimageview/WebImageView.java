package com.telnotix.component.webimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that ImageHelper fills from a URL.
 */
public class WebImageView extends ImageView {
    /**
     * Only the layout constructor exists, so this view is made by inflation.
     */
    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
