// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.BaseDanmakuParser: supplies a view's first danmakus.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    protected abstract IDanmakus parse();

    /** The danmakus this parser yields; called once when a view is prepared. */
    public IDanmakus getDanmakus() {
        return parse();
    }
}
