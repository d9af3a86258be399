// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (library not served): one line of (possibly spanned) text inside the padding.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {
    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        paint.setTextSize(danmaku.textSize);
        // Measures a single line; the library's SpannedCacheStuffer lays text out with a
        // StaticLayout, which may wrap.
        danmaku.paintWidth = paint.measureText(text, 0, text.length()) + 2 * danmaku.padding;
        danmaku.paintHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent + 2 * danmaku.padding;
    }

    @Override
    public void drawText(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        paint.setTextSize(danmaku.textSize);
        paint.setColor(danmaku.textColor);
        canvas.drawText(text, 0, text.length(), left + danmaku.padding, top + danmaku.padding - paint.getFontMetrics().ascent, paint);
    }
}
