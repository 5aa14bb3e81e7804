package com.mivorio.dev689035.app717134;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /** Cleared by the photo screen when a page is selected. */
    Object e;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
