// Stand-in for the vendor SDK's star rating bar (not available): the platform RatingBar (setRating, setEnabled).
package com.zenvirix.customview.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class BaseRatingBar extends RatingBar {
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
