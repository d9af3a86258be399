// Stand-in for MarqueeView's IMarqueeItem (library not served).
package com.sunfusheng.marqueeview;

public interface IMarqueeItem {
    CharSequence marqueeMessage();
}
