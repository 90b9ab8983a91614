// Stand-in for the MagicIndicator library: an indicator view drawn under the title at current, moved offset of the way to next.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /**
     * The library passes positions and position data, not views.
     */
    void onPageScrolled(View current, View next, float offset);
}
