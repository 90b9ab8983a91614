// Stand-in for the XPopup library: the options a Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public int maxWidth, maxHeight;
    public boolean hasShadowBg = true, dismissOnTouchOutside = true, dismissOnBackPressed = true, autoDismiss = true;
    public boolean isCenterHorizontal;
    public View atView;
    public XPopupCallback xPopupCallback;
}
