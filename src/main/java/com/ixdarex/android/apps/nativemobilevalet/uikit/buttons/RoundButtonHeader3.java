/*
 * Circular text button using the third header font and Secondary text color. onMeasure forces a
 * square view whose height equals the measured width and stores half that width as the corner
 * radius; onDraw then paints a Secondary-filled rounded rectangle with that radius, which makes a
 * circle, and centers the text. The font, color fields and initialize come from TextViewBase, and
 * setValues assigns them during construction.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBase;

public class RoundButtonHeader3 extends TextViewBase {

    /**
     * One drawable is reused across draws; its color and radius are reset on each draw.
     */
    private GradientDrawable gd = new GradientDrawable();
    /**
     * Written by onMeasure and read by onDraw, so the shape follows the most recent measure.
     */
    private int radius = 0;

    public RoundButtonHeader3(@NonNull Context context) {
        super(context);

        setValues();
    }

    public RoundButtonHeader3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setValues();
    }

    public RoundButtonHeader3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setValues();
    }

    private void setValues() {
        skinFont = SkinUtils.fontHeader3;
        colorType = SkinColorType.Secondary;

        initialize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Height is forced to the width whatever heightMeasureSpec allowed; the radius uses
        // integer division, so a width of 101 gives a height of 101 and a radius of 50.
        int height = width;
        radius = width / 2;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs after the text is drawn, setting fill, radius, background and gravity on each draw
        // with the radius from the last measure.
        super.onDraw(canvas);

        // Always the Secondary color, independent of the colorType field.
        gd.setColor(SkinUtils.getColor(SkinColorType.Secondary));
        gd.setCornerRadius(radius);

        setBackground(gd);

        setGravity(Gravity.CENTER);
    }
}
