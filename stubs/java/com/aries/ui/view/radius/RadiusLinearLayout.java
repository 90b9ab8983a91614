// Stand-in for the RadiusView library: a plain LinearLayout (no rounded-corner drawing).
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RadiusLinearLayout extends LinearLayout {

    public RadiusLinearLayout(Context context) {
        super(context);
    }

    /**
     * Radius attributes are ignored; the library applies them.
     */
    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
