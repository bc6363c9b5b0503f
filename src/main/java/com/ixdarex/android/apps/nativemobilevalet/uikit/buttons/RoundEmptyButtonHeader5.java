/*
 * Circular image button with an outlined look: it measures as a square with half the width as
 * radius, and each draw gives it a Tertiary10 fill, a 2-pixel Secondary ring, 10 dp padding and a
 * centered fit for the image. It differs from the filled round button by using Primary as the
 * color type and the Secondary ring, and by having no check that skips restyling once the
 * background is set.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

public class RoundEmptyButtonHeader5 extends ImageButtonBase {

    private GradientDrawable gd = new GradientDrawable();
    private int radius = 0;

    public RoundEmptyButtonHeader5(@NonNull Context context) {
        super(context);

        setValues();
    }

    public RoundEmptyButtonHeader5(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setValues();
    }

    public RoundEmptyButtonHeader5(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setValues();
    }

    private void setValues() {
        skinFont = SkinUtils.fontHeader5;
        // Stored for the base class; the draw colors below are fixed and do not read this field.
        colorType = SkinColorType.Primary;

        initialize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = width;
        // Integer half of the width, e.g. width 75 gives radius 37, so the corners stay a circle
        // on the square view.
        radius = width / 2;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every draw sets the fill, radius, ring, background, padding and scale type again, using
        // the radius from the last measure.
        super.onDraw(canvas);

        gd.setColor(SkinUtils.getColor(SkinColorType.Tertiary10));
        gd.setCornerRadius(radius);

        // A 2-pixel ring in the Secondary color around the Tertiary10 fill.
        gd.setStroke(2, SkinUtils.getColor(SkinColorType.Secondary));

        setBackground(gd);

        // Converts 10 dp to pixels, e.g. 20 px at density 2.0, and applies it on all sides so the
        // image stays inside the ring.
        int padding = dpAsPixels(10);
        setPadding(padding, padding, padding, padding);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
