/*
 * Text view whose constructors each set the baseline-body-3 skin font and the Secondary color
 * type, then apply them through the inherited initialize().
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

public class TextViewBaselineBody3 extends TextViewBase {

    public TextViewBaselineBody3(Context context) {
        super(context);
        this.setValues();
    }

    public TextViewBaselineBody3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setValues();
    }

    public TextViewBaselineBody3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setValues();
    }

    /**
     * Order matters: the fields are filled after super() has run the base's null initializers and
     * before initialize() passes them on to SkinUtils.
     */
    private void setValues(){
        this.skinFont = SkinUtils.fontBaselineBody3;
        this.colorType = SkinColorType.Secondary;
        this.initialize();
    }
}
