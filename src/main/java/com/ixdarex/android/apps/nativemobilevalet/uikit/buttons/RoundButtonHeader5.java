/*
 * Circular image button with a filled, ringed background. onMeasure forces a square view and
 * stores half the width as the radius; onDraw uses that radius to build a Tertiary10-filled circle
 * with a 2-pixel Primary ring, pads the image by 10 dp and fits it centered. The shared drawable
 * gd plus the radius decide whether a draw needs to restyle the view. setValues assigns the
 * header-five font and Secondary color type, though the base initialize applies neither.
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

public class RoundButtonHeader5 extends ImageButtonBase {

    /**
     * Reused for every draw; its identity is what onDraw checks to see if it is already the
     * background.
     */
    private GradientDrawable gd = new GradientDrawable();
    /**
     * Set by the radius constructor, then overwritten by every onMeasure.
     */
    private int radius = 0;

    public RoundButtonHeader5(@NonNull Context context) {
        super(context);

        setValues();
    }

    public RoundButtonHeader5(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setValues();
    }

    public RoundButtonHeader5(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setValues();
    }

    /**
     * The radius given here holds only until the first measure, since onMeasure always replaces it
     * with width/2.
     */
    public RoundButtonHeader5(Context context, int radius) {
        super(context);
        this.radius = radius;

        setValues();
    }

    private void setValues() {
        skinFont = SkinUtils.fontHeader5;
        colorType = SkinColorType.Secondary;

        initialize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = width;
        // For a measured width of 80 the view becomes 80 by 80 with radius 40, and the next draw
        // restyles because the stored corner radius no longer matches.
        radius = width / 2;

        setMeasuredDimension(width, height);
    }

    /**
     * The ring, padding and scale are applied on a draw that finds another background or radius;
     * applying them on every draw would invalidate the view again each time.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The int radius is compared with the drawable's float corner radius, so radius 40 matches
        // 40.0 and the draw ends here.
        if (getBackground() == gd && gd.getCornerRadius() == radius) return;

        gd.setColor(SkinUtils.getColor(SkinColorType.Tertiary10));
        gd.setCornerRadius(radius);

        // The stroke width is 2 pixels, not dp, so the ring looks thinner on denser screens.
        gd.setStroke(2, SkinUtils.getColor(SkinColorType.Primary));

        setBackground(gd);

        // 10 dp becomes 30 px at density 3.0, inset on all four sides so the image sits inside the
        // ring; FIT_CENTER scales it into the remaining area keeping its aspect ratio.
        int padding = dpAsPixels(10);
        setPadding(padding, padding, padding, padding);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
