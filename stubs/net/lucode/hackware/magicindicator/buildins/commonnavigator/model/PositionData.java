// Stand-in for MagicIndicator net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData: only the members this app's navigator uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where one title sits in the navigator, in the indicator's coordinates. */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
