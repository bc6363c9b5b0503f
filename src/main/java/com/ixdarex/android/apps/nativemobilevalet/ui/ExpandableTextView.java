/*
 * A vertical LinearLayout that builds its own text view and arrow button. A click on the button
 * flips the collapsed flag and requests layout; onMeasure then measures the text at full length,
 * hides the button when the text fits within the line limit, and otherwise shows the matching
 * arrow and, when collapsed, measures again with the limit applied. setText and
 * setMaxCollapsedLines both return the view to collapsed.
 */
package com.ixdarex.android.apps.nativemobilevalet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;

/**
 * Text that shows at most maxCollapsedLines lines, with an arrow button under it to expand it to
 * full length and collapse it again. The button shows only when the text is longer than that.
 */
public class ExpandableTextView extends LinearLayout {

    private final TextViewBody3 mTextView;
    private final ImageButton mButton;
    /**
     * With the default, no line count can exceed the limit, so the button stays hidden until a
     * smaller limit is set.
     */
    private int mMaxCollapsedLines = Integer.MAX_VALUE;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mTextView = new TextViewBody3(context);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mButton = new ImageButton(context);
        // Colour 0 is fully transparent, so only the arrow image shows, not the button's default
        // background.
        mButton.setBackgroundColor(0);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mButton, buttonParams);
        mButton.setOnClickListener(v -> {
            mCollapsed = !mCollapsed;
            // The flag takes effect in the next onMeasure, which picks the arrow and the line
            // limit from it.
            requestLayout();
        });
    }

    public View getButton() {
        return mButton;
    }

    public void setMaxCollapsedLines(int maxCollapsedLines) {
        mMaxCollapsedLines = maxCollapsedLines;
        mCollapsed = true;
        requestLayout();
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setText(CharSequence text) {
        mCollapsed = true;
        mTextView.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured in full first to learn whether the text needs the button at all.
        mTextView.setMaxLines(Integer.MAX_VALUE);
        mButton.setVisibility(GONE);
        // Example: limit 3 and text that wraps to 5 lines; with no limit and the button gone the
        // text reports 5 lines, 5 exceeds 3, so the button is shown below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text of exactly the limit, say 3 lines with limit 3, returns here with the button gone
        // and the full-height measurement kept.
        if (mTextView.getLineCount() <= mMaxCollapsedLines)
            return;

        mButton.setVisibility(VISIBLE);
        // Collapsed shows the down arrow for expanding, expanded the up arrow for collapsing.
        mButton.setImageResource(mCollapsed ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
        if (mCollapsed)
            mTextView.setMaxLines(mMaxCollapsedLines);
        // Measured again because the button's visibility and possibly the line limit changed after
        // the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
