// Stand-in for the RadiusView library: a plain FrameLayout (no rounded-corner drawing).
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadiusFrameLayout extends FrameLayout {

    public RadiusFrameLayout(Context context) {
        super(context);
    }

    /**
     * Radius attributes are ignored; the library applies them.
     */
    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
