package com.ZI.BPN.pager;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The report form's pager. With swiping off, touches no longer move between pages; the form's
 * buttons still change pages through setCurrentItem.
 */
public class PagerHolder extends ViewPager {

    private boolean enableSwipe = true;

    public PagerHolder(Context context) {
        super(context);
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableSwipe && super.onTouchEvent(ev);
    }
}
