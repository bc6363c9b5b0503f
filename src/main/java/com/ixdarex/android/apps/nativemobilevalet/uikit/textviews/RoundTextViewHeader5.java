/*
 * Text view built on ButtonBase that squares itself to its measured width and paints a
 * Secondary-colored round background behind header-5 text. onMeasure stores half the side in
 * radius, and onDraw uses it to shape the GradientDrawable this view reuses, so each draw reflects
 * the last measure.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonBase;

public class RoundTextViewHeader5 extends ButtonBase {
    private int radius = 0;
    private GradientDrawable gd = new GradientDrawable();

    public RoundTextViewHeader5(final Context context) {
        super(context);
        this.setValues();
    }

    public RoundTextViewHeader5(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setValues();
    }

    public RoundTextViewHeader5(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setValues();
    }

    private void setValues() {
        this.skinFont = SkinUtils.fontHeader5;
        this.colorType = SkinColorType.Secondary;
        this.initialize();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width alone sets the side length; the height from super.onMeasure is discarded.
        final int SIZE = getMeasuredWidth();
        // Integer division: a width of 80 gives radius 40, half the side, so the corners meet in a
        // full circle; until the first measure the radius is 0.
        radius = SIZE / 2;
        setMeasuredDimension(SIZE, SIZE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        gd.setColor(SkinUtils.getColor(SkinColorType.Secondary));
        gd.setCornerRadius(radius);
        // Set after super.onDraw, and the background is drawn before onDraw, so it appears on the
        // following draw.
        setBackground(gd);
    }

}
