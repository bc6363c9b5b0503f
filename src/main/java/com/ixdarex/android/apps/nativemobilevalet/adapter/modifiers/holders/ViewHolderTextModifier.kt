/*
 * Binds a free-text modifier to an edit field with a character counter, writing each change
 * straight into the modifier's value. One text watcher is kept per holder and swapped on every
 * bind, so a recycled row only writes into the modifier it currently shows.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.android.apps.mobilevalethelper.`object`.Modifier
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1

class ViewHolderTextModifier(val view: View) :
    RecyclerView.ViewHolder(view) {
    private val etText: EditTextBody3 = view.findViewById(R.id.et_text)
    private val tvCount: TextViewBaselineBody1 = view.findViewById(R.id.tv_count)
    /**
     * Used only in the counter text; nothing here limits what can be typed.
     */
    private val maxLength = 255
    private var textWatcher: TextWatcher? = null

    fun bindModifier(modifier: Modifier?) {
        SkinUtils.setHintTextColor(etText, SkinColorType.Tertiary1)
        SkinUtils.setTextColor(etText, SkinColorType.Tertiary1)
        SkinUtils.setTextColor(tvCount, SkinColorType.Tertiary3)
        // Removing the old watcher before setText stops the incoming text from being written into
        // the previously bound modifier.
        textWatcher?.let { etText.removeTextChangedListener(it) }
        textWatcher = null
        modifier?.let {
            etText.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT)
            // A null value becomes an empty string, so the counter starts at (0/255).
            it.value = it.value ?: ""
            etText.setText(it.value)
            tvCount.text = "(${modifier.value.length}/$maxLength)"

            etText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    // Returning false lets the default Next handling, such as moving focus, still
                    // run.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        modifier.value = v.text?.toString()
                    }
                    return false
                }
            })

            val watcher = object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {}
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Typing "no onions" shows (9/255).
                    tvCount.text = "(${s.toString().length}/$maxLength)"
                    modifier.value = s.toString()
                }
            }
            etText.addTextChangedListener(watcher)
            textWatcher = watcher
        }
    }
}
