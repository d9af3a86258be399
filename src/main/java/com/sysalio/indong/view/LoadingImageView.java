/*
 * An ImageView that remembers the last image level it applied and skips setImageLevel calls that
 * would not change it.
 */
package com.sysalio.indong.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LoadingImageView extends AppCompatImageView{


    /**
     * Because the field starts at 0, a first call with level 0 never reaches the drawable.
     */
    private int level=0;
    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public int getImageLevel() {
        return level;
    }

    public void setMaxLevel(int maxLevel) {

    }

    @Override
    public void setImageLevel(int level) {
        // Returning early for an unchanged level avoids redundant drawable level updates during
        // repeated calls.
        if (this.level == level){
            return;
        }
        super.setImageLevel(level);
        this.level = level;
    }
}
