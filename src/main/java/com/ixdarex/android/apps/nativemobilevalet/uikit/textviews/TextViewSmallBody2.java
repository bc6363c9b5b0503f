/*
 * Extends TextViewBase with three constructors that call the matching superclass constructor and
 * then setValues. setValues stores the SmallBody2 font from SkinUtils and the Secondary color
 * type.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * Text view with the SmallBody2 font and the Secondary color.
 */
public class TextViewSmallBody2 extends TextViewBase {

    public TextViewSmallBody2(Context context) {
        super(context);
        this.setValues();
    }

    public TextViewSmallBody2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setValues();
    }

    public TextViewSmallBody2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setValues();
    }

    /**
     * The two fields get their values before initialize() is called, and only once the superclass
     * constructor has run.
     */
    private void setValues(){
        this.skinFont = SkinUtils.fontSmallBody2;
        this.colorType = SkinColorType.Secondary;
        this.initialize();
    }
}
