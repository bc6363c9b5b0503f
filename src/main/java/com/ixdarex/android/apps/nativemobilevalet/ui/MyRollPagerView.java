/*
 * A ViewPager that turns to the next page every 3 seconds and loops back to the first. It sizes
 * its height from its measured width by a settable ratio. A Handler on the creating thread drives
 * the timer, which is started at construction, restarted on attach and stopped on detach. The
 * context passed in must be a BaseActivity.
 */
package com.ixdarex.android.apps.nativemobilevalet.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;

public class MyRollPagerView extends ViewPager {

    int mWidthRatio = 1;
    int mHeightRatio = 1;

    Handler handler = new Handler();

    BaseActivity mContext;

    public MyRollPagerView(Context context) {
        super(context);
        mContext = ((BaseActivity)context);
        // Starts the auto-advance timer at creation. onAttachedToWindow removes and re-posts it,
        // so only one timer is pending at a time.
        handler.postDelayed(runnableCode, 3000);
    }

    public MyRollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = ((BaseActivity)context);
        handler.postDelayed(runnableCode, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(runnableCode);
        // Removing before posting keeps repeated attach calls from stacking extra timers.
        handler.postDelayed(runnableCode, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the Handler no longer drives a pager that has left the window.
        handler.removeCallbacks(runnableCode);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, touches are consumed without turning pages.
        if(!isEnabled())
            return true;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!isEnabled())
            return true;
        // When enabled, the pager never intercepts, so child views get touches first. A swipe only
        // turns pages when no child consumes it.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Height is the width scaled by mHeightRatio/mWidthRatio in integer arithmetic. For
        // example, width 1080 at 16:9 gives 9720 / 16 = 607. A width ratio of 0 would throw on
        // division.
        int height = Math.round(mHeightRatio * width / mWidthRatio);
        setMeasuredDimension(width,height);
    }

    public void setRatio(int mWidthRatio, int mHeightRatio) {
        this.mWidthRatio = mWidthRatio;
        this.mHeightRatio = mHeightRatio;
        // The new ratio only applies at the next measure pass.
        invalidate();
    }

    // Advances to the next page every 3 seconds, wrapping around to the first
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            // Re-posts before changing page, so the cycle keeps going even if the page change
            // throws.
            handler.postDelayed(runnableCode, 3000);
            try{
                // Compares against the adapter's page count, so every page is shown before
                // wrapping.
                if(getCurrentItem() < (getAdapter().getCount() -1 )){
                    setCurrentItem(getCurrentItem() + 1, true);
                }else{
                    setCurrentItem(0, true);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
}
