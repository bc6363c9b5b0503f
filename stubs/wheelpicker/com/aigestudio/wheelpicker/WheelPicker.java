/*
 * Small replacement for the WheelPicker view library (com.aigestudio.wheelpicker), which no
 * package registry serves: a vertical wheel of text items, the selected one in the middle, that a
 * drag moves by whole items. Only the members the app calls are here.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    /**
     * Told when a drag ends on another item; setting the position in code does not tell it.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> mData = new ArrayList<>();
    private int mItemTextColor = Color.GRAY;
    private int mSelectedItemTextColor = Color.BLACK;
    private int mCurrentPosition = 0;
    private OnItemSelectedListener mListener;

    private float mDownY;
    private float mScrollOffset = 0;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        // Only View receives attrs: the library's own wheel attributes set in layout XML are
        // ignored here, so the text is always 20sp and the colours change only through the
        // setters.
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List data) {
        mData = data != null ? data : new ArrayList<>();
        mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, mData.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        mCurrentPosition = Math.max(0, Math.min(position, mData.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return mPaint.getFontSpacing() * 1.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : mData) {
            textWidth = Math.max(textWidth, mPaint.measureText(String.valueOf(item)));
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Baseline offset that centres a line of text on a y position.
        float textOffset = -(mPaint.descent() + mPaint.ascent()) / 2f;
        for (int i = 0; i < mData.size(); i++) {
            float y = centerY + (i - mCurrentPosition) * itemHeight + mScrollOffset;
            if (y < -itemHeight || y > getHeight() + itemHeight)
                continue;
            boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
            mPaint.setColor(selected ? mSelectedItemTextColor : mItemTextColor);
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset = event.getY() - mDownY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release snaps at once to the nearest item, with no fling and no settling
                // animation, unlike the library, which keeps the wheel moving with the drag's
                // speed. For example, a 100 px upward drag with 40 px items gives round(2.5) = 3
                // steps.
                int steps = Math.round(-mScrollOffset / itemHeight());
                int position = Math.max(0, Math.min(mCurrentPosition + steps, mData.size() - 1));
                mScrollOffset = 0;
                if (position != mCurrentPosition && position >= 0) {
                    mCurrentPosition = position;
                    if (mListener != null)
                        mListener.onItemSelected(this, mData.get(position), position);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
