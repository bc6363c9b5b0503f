/*
 * Text view whose three constructors each select the baseline-body-1 skin font and the Secondary
 * color type, then apply them through the inherited initialize().
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

public class TextViewBaselineBody1 extends TextViewBase {

    public TextViewBaselineBody1(Context context) {
        super(context);
        this.setValues();
    }

    public TextViewBaselineBody1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setValues();
    }

    public TextViewBaselineBody1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setValues();
    }

    /**
     * Both fields are set before initialize() reads them; doing it after super() means the base's
     * null initializers have already run.
     */
    private void setValues(){
        this.skinFont = SkinUtils.fontBaselineBody1;
        this.colorType = SkinColorType.Secondary;
        this.initialize();
    }
}
