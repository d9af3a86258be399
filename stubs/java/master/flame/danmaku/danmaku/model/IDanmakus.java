// Stand-in for DanmakuFlameMaster's IDanmakus (library not served): a collection of danmaku.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    /** A copy of the items, in time order. */
    List<BaseDanmaku> items();
}
