package com.example.telegastickersmaker.widgets

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class EmojiEditText: AppCompatEditText {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        // This replaces any filters already set on the widget, including ones from XML attributes.
        this.filters = arrayOf(EmojiIncludeFilter())
    }

    // Rejects the whole input if any char is neither a surrogate, an "other symbol" nor part of an
    // emoji sequence
    private inner class EmojiIncludeFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
                // Pasted or typed text is checked whole: one non-emoji char drops the entire
                // insertion, not just that char.
                for (i in start until end) {
                    val type = Character.getType(source[i])
                    // Surrogates pass unchecked because most emoji sit outside the basic plane and
                    // arrive as surrogate pairs, whose halves are not typed as symbols.
                    // The variation selector, zero-width joiner and keycap mark join the parts of
                    // one emoji, and a digit, # or * passes when a keycap sequence follows it.
                    if (!source[i].isSurrogate() && type != Character.OTHER_SYMBOL.toInt()
                        && source[i] !in "\uFE0F\u200D\u20E3"
                        && !(source[i] in "0123456789#*" && i + 1 < end && source[i + 1] in "\uFE0F\u20E3")) {
                        return ""
                    }
                }
                // Null keeps the source text unchanged.
                return null
        }
    }
}
