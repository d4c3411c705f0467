// Stand-in for MagicIndicator net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One title of a CommonNavigator. */
public interface IPagerTitleView {

    /** The title's page became the selected one. */
    void onSelected(int index, int totalCount);

    /** Another page became the selected one. */
    void onDeselected(int index, int totalCount);

    /** The pager is moving away from this title's page; 0 = still on it, 1 = gone. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager is moving onto this title's page; 0 = not there yet, 1 = on it. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
