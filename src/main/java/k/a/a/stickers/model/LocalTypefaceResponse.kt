/*
 * Holds one nullable Typeface in a data class compared by value.
 */
package k.a.a.stickers.model

import android.graphics.Typeface

data class LocalTypefaceResponse(val typeface: Typeface?)
