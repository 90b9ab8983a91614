// Stand-in for the XPopup library: popup animations (the code uses none).
package com.lxj.xpopup.enums;

/**
 * XPopup's own enum lists many animations besides this one.
 */
public enum PopupAnimation {
    NoAnimation
}
