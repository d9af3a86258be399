// Stand-in for the vendor SDK's browsable-image interface (not available); only the members the app calls.
package com.zenvirix.imp;

import java.util.Map;

public interface IImageBrower {
    String thumbImage();

    String bigImage();

    String sourceImage();

    boolean isGif();

    Map<String, Integer> widthAndHeight();

    String imageType();

    String videoPath();
}
