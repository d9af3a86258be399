// Stand-in for the vendor SDK's share-target item bean (not available); only the members the app and ShareDialog use.
package com.zenvirix.hhsoftsdkkit.third;

public class HHSoftShareItemInfo {
    private final int id, platform, titleRes, iconRes;

    public HHSoftShareItemInfo(int id, int platform, int titleRes, int iconRes) {
        this.id = id;
        this.platform = platform;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getPlatform() {
        return platform;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
