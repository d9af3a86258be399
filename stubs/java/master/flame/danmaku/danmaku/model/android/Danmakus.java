// Stand-in for DanmakuFlameMaster's Danmakus (library not served): a thread-safe, time-ordered danmaku list.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> list = new ArrayList<>();

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        int i = list.size();
        while (i > 0 && list.get(i - 1).getTime() > item.getTime()) i--;
        list.add(i, item);
        // Always true, duplicates included; the library's set-backed Danmakus returns false for an
        // item already held.
        return true;
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        return list.remove(item);
    }

    @Override
    public synchronized int size() {
        return list.size();
    }

    @Override
    public synchronized List<BaseDanmaku> items() {
        return new ArrayList<>(list);
    }
}
