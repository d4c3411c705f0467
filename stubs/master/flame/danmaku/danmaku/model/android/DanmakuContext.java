// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuContext: the settings of a danmaku view and its factory.
package master.flame.danmaku.danmaku.model.android;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    /** How long a scrolling danmaku takes to cross the view, in milliseconds. */
    public long scrollDuration = 3800L;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }
}
