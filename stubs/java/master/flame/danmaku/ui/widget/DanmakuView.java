// Stand-in for DanmakuFlameMaster's DanmakuView (library not served): keeps the added danmaku and scrolls them right to left.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    /** Time a danmaku takes to cross the view at speed factor 1. */
    private static final long DURATION = 3800;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private IDanmakus danmakus = new Danmakus();
    private boolean prepared, started, paused, shown = true;
    private long startedAt, pausedAt;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only sets the view's layer type; in the library this flag picks a draw task that caches
     * danmaku as bitmaps.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Reads the danmaku at once on the calling thread and posts prepared(); the library prepares
     * them on its drawing-handler thread instead.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        IDanmakus parsed = parser.getDanmakus();
        danmakus = parsed != null ? parsed : new Danmakus();
        prepared = true;
        started = false;
        post(() -> {
            if (prepared && callback != null) callback.prepared();
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = getCurrentTime();
        }
    }

    public void resume() {
        if (started && paused) {
            startedAt = SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void hide() {
        shown = false;
        invalidate();
    }

    /**
     * Only clears state, so prepare can run again; the library's release also stops the view and
     * quits its drawing thread.
     */
    public void release() {
        prepared = started = false;
        danmakus = new Danmakus();
        invalidate();
    }

    public long getCurrentTime() {
        if (!started) return 0;
        return paused ? pausedAt : SystemClock.uptimeMillis() - startedAt;
    }

    /** May be called from any thread. Items that have long left the screen are dropped first. */
    public void addDanmaku(BaseDanmaku item) {
        long gone = getCurrentTime() - duration() * 2;
        for (BaseDanmaku d : danmakus.items()) {
            if (d.getTime() < gone) release(d);
        }
        danmakus.addItem(item);
        postInvalidate();
    }

    private long duration() {
        return (long) (DURATION * (config != null ? config.scrollSpeedFactor : 1f));
    }

    private void release(BaseDanmaku d) {
        danmakus.removeItem(d);
        if (config != null) config.mCacheStuffer.releaseResource(d);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!prepared || !started || config == null) return;
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) callback.updateTimer(timer);
        Integer maxLines = config.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        boolean noOverlap = Boolean.TRUE.equals(config.preventOverlap.get(BaseDanmaku.TYPE_SCROLL_RL));
        int width = getWidth();
        float[] lineTail = new float[64];
        for (BaseDanmaku d : danmakus.items()) {
            if (d.getTime() > now) break;
            if (d.paintWidth == 0) config.mCacheStuffer.measure(d, paint, false);
            float x = width - (now - d.getTime()) * (width + d.paintWidth) / duration();
            if (x + d.paintWidth < 0) {
                release(d);
                continue;
            }
            int lines = Math.min(64, Math.max(1, maxLines != null && maxLines > 0 ? maxLines : (int) (getHeight() / Math.max(1, d.paintHeight))));
            if (d.line < 0) {
                int best = 0;
                for (int i = 1; i < lines; i++) if (lineTail[i] < lineTail[best]) best = i;
                if (noOverlap && lineTail[best] > width) continue;  // waits until a line is free
                if (noOverlap && x < width) {
                    d.setTime(now);  // a delayed item enters from the right edge
                    x = width;
                }
                d.line = best;
                if (callback != null) callback.danmakuShown(d);
            }
            if (d.line < lines) lineTail[d.line] = Math.max(lineTail[d.line], x + d.paintWidth);
            if (shown) config.mCacheStuffer.drawDanmaku(d, canvas, x, d.line * d.paintHeight, paint);
        }
        if (!paused) postInvalidateOnAnimation();
    }
}
