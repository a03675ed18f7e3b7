/*
 * An InputFilter that drops an input chunk when that chunk is made only of listed symbols or a
 * space.
 */
package app.profile.ui

import android.text.InputFilter
import android.text.Spanned

class SpecialCharFilter(str: String) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val specialStr = "@#$&-+()/?!;:'\"*,~`|•√π÷×¶∆\\}{=°^¥€¢£%©®™✓[]<> "
        // The whole chunk is matched as a substring of specialStr, so "@" or "()" is dropped but
        // "a@" is kept. Returning null keeps the input.
        if (source != null && specialStr.contains(source.toString())) {
            return ""
        } else return null
    }

}
