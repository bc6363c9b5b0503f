/*
 * Button styled with the twelfth header font and the Secondary text color. All constructors
 * forward to the base and then call setValues, which assigns the skin fields and runs initialize,
 * so code-built and XML-inflated buttons end up styled the same way.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

public class ButtonHeader12 extends ButtonBase {

    public ButtonHeader12(@NonNull Context context) {
        super(context);

        setValues();
    }

    public ButtonHeader12(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setValues();
    }

    public ButtonHeader12(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setValues();
    }

    /**
     * Fields are set before initialize because it hands them straight to SkinUtils.
     */
    private void setValues() {
        skinFont = SkinUtils.fontHeader12;
        colorType = SkinColorType.Secondary;

        initialize();
    }
}
