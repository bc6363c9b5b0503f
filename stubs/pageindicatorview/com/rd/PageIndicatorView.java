/*
 * Small replacement for the PageIndicatorView library (com.rd), which no package registry serves:
 * a row of dots, one per page of a ViewPager, the current page's dot drawn solid. Only the
 * members the app calls are here.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private AnimationType mAnimationType = AnimationType.NONE;
    private float mRadius;
    private int mSelectedPosition = 0;
    private float mSelectionOffset = 0;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = dpToPx(6);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null)
            mViewPager.removeOnPageChangeListener(this);
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mSelectedPosition = viewPager.getCurrentItem();
        mSelectionOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setAnimationType(AnimationType animationType) {
        mAnimationType = animationType;
        invalidate();
    }

    /**
     * The dot radius in dp.
     */
    public void setRadius(int radiusDp) {
        mRadius = dpToPx(radiusDp);
        requestLayout();
        invalidate();
    }

    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int getCount() {
        return (mViewPager != null && mViewPager.getAdapter() != null) ? mViewPager.getAdapter().getCount() : 0;
    }

    /** Distance between dot centres: a diameter plus a radius of space. */
    private float step() {
        return mRadius * 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = (int) (count > 0 ? (count - 1) * step() + 2 * mRadius : 0) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0)
            return;
        float startX = (getWidth() - ((count - 1) * step() + 2 * mRadius)) / 2f + mRadius;
        float y = getHeight() / 2f;

        mPaint.setColor(Color.argb(110, 255, 255, 255));
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step(), y, mRadius, mPaint);
        }

        float selected = mSelectedPosition + mSelectionOffset;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(startX + selected * step(), y, mRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAnimationType == AnimationType.SLIDE) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mAnimationType != AnimationType.SLIDE) {
            mSelectedPosition = position;
            mSelectionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
