// Stand-in for the XPopup library: called with the chosen entry of a list popup.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
