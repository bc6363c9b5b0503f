/*
 * Read-only text view counterpart of the edit-text base: it holds a skin font and a color type,
 * passes them to SkinUtils in initialize(), and leaves both the call and the field values to
 * subclasses. Each constructor also keeps the Context it was given in mContext.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinFont;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

public class TextViewBase extends AppCompatTextView {

    protected SkinFont skinFont = null;
    protected SkinColorType colorType = null;
    private Context mContext = null;

    public TextViewBase(Context context) {
        super(context);
        this.mContext = context;
    }

    public TextViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public TextViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * No constructor here calls this; subclasses call it once both fields are set, since it reads
     * them as they stand.
     */
    protected void initialize() {
        SkinUtils.setTextColor(this, this.colorType);
        SkinUtils.setFont(this, this.skinFont, true);
    }
}
