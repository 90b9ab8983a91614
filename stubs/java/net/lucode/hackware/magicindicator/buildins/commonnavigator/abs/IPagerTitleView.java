// Stand-in for the MagicIndicator library: a title view (a View) told how far it is entering or leaving selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The library's interface also has onSelected and onDeselected.
 */
public interface IPagerTitleView {
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
