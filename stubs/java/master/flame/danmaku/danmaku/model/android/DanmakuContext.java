// Stand-in for DanmakuFlameMaster's DanmakuContext (library not served): the display settings of a DanmakuView.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public float scrollSpeedFactor = 1f;
    public BaseCacheStuffer mCacheStuffer = new SpannedCacheStuffer();
    public Map<Integer, Boolean> preventOverlap = new HashMap<>();
    public Map<Integer, Integer> maximumLines = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Larger factors make each danmaku stay longer on screen (slower). */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        mCacheStuffer = cacheStuffer;
        cacheStuffer.setProxy(proxy);
        return this;
    }

    /** Per danmaku type: true keeps items of that type from overlapping on a line. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> enabledTypes) {
        preventOverlap = enabledTypes == null ? new HashMap<>() : enabledTypes;
        return this;
    }

    /** Per danmaku type: how many lines it may use. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines = maxLinesPair == null ? new HashMap<>() : maxLinesPair;
        return this;
    }
}
