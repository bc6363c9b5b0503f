/*
 * Base for skinned text buttons: it keeps the context given to each constructor and holds a font
 * and a text color type that subclasses fill in. Subclasses must assign skinFont and colorType
 * before calling initialize, which hands both to SkinUtils; until then both fields hold their null
 * defaults.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinFont;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

public class ButtonBase extends AppCompatButton {

    protected Context mContext;

    protected SkinFont skinFont = null;
    protected SkinColorType colorType = null;

    public ButtonBase(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public ButtonBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ButtonBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Applies the color before the font; call it only after the subclass has assigned both fields,
     * or SkinUtils is passed the null defaults.
     */
    protected void initialize() {
        SkinUtils.setTextColor(this, colorType);
        SkinUtils.setFont(this, skinFont, true);
    }
}
