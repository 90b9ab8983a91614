// Stand-in for the MagicIndicator library: what a MagicIndicator drives.
package net.lucode.hackware.magicindicator.abs;

/**
 * Unlike the library's, no detach or scroll-state methods.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float offset);

    void onPageSelected(int position);
}
