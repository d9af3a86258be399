// Stand-in for DanmakuFlameMaster's BaseDanmaku (library not served): one scrolling comment.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public CharSequence text;
    public int textColor;
    public float textSize;
    public int padding;
    public float paintWidth;
    public float paintHeight;
    private final int type;
    private long time;
    /** Line index on screen, or -1 before it is placed. */
    public int line = -1;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
