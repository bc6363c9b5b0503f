/*
 * Editable text field that holds a skin font and a color type and hands both to SkinUtils when a
 * subclass calls initialize(). Its constructors only pass through to the AppCompat parent and
 * apply neither value themselves.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinFont;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

public class EditTextBase extends AppCompatEditText {

    protected SkinFont skinFont = null;
    protected SkinColorType colorType = null;

    public EditTextBase(Context context) {
        super(context);
    }

    public EditTextBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads both fields as they stand, so a subclass must assign them first; if neither has been
     * assigned, both SkinUtils calls receive null.
     */
    protected void initialize() {
        SkinUtils.setTextColor(this, this.colorType);
        SkinUtils.setFont(this, this.skinFont, true);
    }
}
