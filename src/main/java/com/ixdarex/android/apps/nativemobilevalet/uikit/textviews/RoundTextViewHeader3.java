/*
 * Text view built on ButtonBase that forces itself into a square and paints a Secondary-colored
 * rounded background behind centered header-3 text. onMeasure sets the side length and the radius
 * field, and onDraw reads that radius to shape the one GradientDrawable this view reuses, so the
 * shape follows the latest measure pass.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonBase;

public class RoundTextViewHeader3 extends ButtonBase {
    private int radius = 0;
    private GradientDrawable gd = new GradientDrawable();

    public RoundTextViewHeader3(final Context context) {
        super(context);
        this.setValues();
    }

    public RoundTextViewHeader3(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setValues();
    }

    public RoundTextViewHeader3(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setValues();
    }

    private void setValues() {
        this.skinFont = SkinUtils.fontHeader3;
        this.colorType = SkinColorType.Secondary;
        this.initialize();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height from super.onMeasure is dropped; the measured width decides both sides.
        final int SIZE = getMeasuredWidth();
        // Integer half of the side: a width of 121 gives radius 60, which rounds the square into a
        // circle; before the first measure the radius stays 0.
        radius = SIZE / 2;
        setMeasuredDimension(SIZE, SIZE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        gd.setColor(SkinUtils.getColor(SkinColorType.Secondary));
        gd.setCornerRadius(radius);
        // The background is drawn before onDraw runs, so a drawable set here shows from the next
        // draw onward.
        setBackground(gd);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }
}
