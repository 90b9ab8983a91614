// Stand-in for the XPopup library: told when a popup is dismissed.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onDismiss();
}
