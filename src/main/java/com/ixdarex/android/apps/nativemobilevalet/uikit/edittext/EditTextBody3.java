/*
 * Editable text field whose three constructors each pick the body-3 skin font and the Secondary
 * color type, then apply them through the inherited initialize().
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

public class EditTextBody3 extends EditTextBase {

    public EditTextBody3(Context context) {
        super(context);
        this.setValues();
    }

    public EditTextBody3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setValues();
    }

    public EditTextBody3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setValues();
    }

    /**
     * Runs after super() has returned, so these values replace the null defaults set while the
     * base was built; they must be assigned before initialize(), which reads them.
     */
    private void setValues(){
        this.skinFont = SkinUtils.fontBody3;
        this.colorType = SkinColorType.Secondary;
        this.initialize();
    }
}
