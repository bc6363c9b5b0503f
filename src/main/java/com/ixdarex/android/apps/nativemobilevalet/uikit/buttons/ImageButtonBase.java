/*
 * Base for image buttons: it keeps the constructor's context, holds font and color type fields for
 * subclasses, and converts density-independent pixels to pixels. Unlike the text button base, its
 * initialize applies nothing, so subclasses style themselves in their own measure and draw
 * methods.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinFont;

public class ImageButtonBase extends AppCompatImageButton {

    protected Context mContext;

    protected SkinFont skinFont = null;
    protected SkinColorType colorType = null;

    public ImageButtonBase(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public ImageButtonBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ImageButtonBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Scales dp by the screen density and truncates to int; for example 10 dp gives 20 px at
     * density 2.0 and 15 px at 1.5. It relies on mContext, which every constructor sets.
     */
    protected int dpAsPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Empty hook; subclasses call it after setting their fields, but nothing is applied from them
     * here.
     */
    protected void initialize() {
    }
}
