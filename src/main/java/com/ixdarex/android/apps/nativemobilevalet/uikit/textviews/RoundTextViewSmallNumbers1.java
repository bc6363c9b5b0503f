package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonBase;

/**
 * Circular label built on ButtonBase with the small body font, for short numbers. It is centered
 * both ways.
 */
public class RoundTextViewSmallNumbers1 extends ButtonBase {
    private int radius = 0;
    private GradientDrawable gd = new GradientDrawable();

    public RoundTextViewSmallNumbers1(final Context context) {
        super(context);
        this.setValues();
    }

    public RoundTextViewSmallNumbers1(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setValues();
    }

    public RoundTextViewSmallNumbers1(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setValues();
    }

    private void setValues() {
        this.skinFont = SkinUtils.fontSmallBody1;
        this.colorType = SkinColorType.Secondary;
        this.initialize();
    }

    /**
     * Height is replaced by the measured width to keep the view square. A width of 24 gives a
     * radius of 12.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int SIZE = getMeasuredWidth();
        radius = SIZE / 2;
        setMeasuredDimension(SIZE, SIZE);
    }

    /**
     * The background and gravity are applied on a draw that finds another background or radius. So
     * a background set from outside is replaced the next time the view draws; applying them on
     * every draw would invalidate the view again each time.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getBackground() == gd && gd.getCornerRadius() == radius) return;
        gd.setColor(SkinUtils.getColor(SkinColorType.Secondary));
        gd.setCornerRadius(radius);
        setBackground(gd);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

}
