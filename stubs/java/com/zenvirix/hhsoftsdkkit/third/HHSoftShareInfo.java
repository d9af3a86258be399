// Stand-in for the vendor SDK's share-content bean (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.third;

import android.content.Context;
import android.graphics.Bitmap;

public class HHSoftShareInfo {
    private Context activity;
    private String shareTitle, shareDesc, linkUrl, localImagePath;
    private Bitmap thumpBitmap;

    public void setActivity(Context activity) {
        this.activity = activity;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public Bitmap getThumpBitmap() {
        return thumpBitmap;
    }

    public void setThumpBitmap(Bitmap thumpBitmap) {
        this.thumpBitmap = thumpBitmap;
    }
}
