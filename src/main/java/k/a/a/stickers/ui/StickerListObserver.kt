/*
 * Passes each non-null value, cast to a list of ResultItem, to the fragment's showStickers; null
 * is ignored.
 */
package k.a.a.stickers.ui

import androidx.lifecycle.Observer
import k.a.a.stickers.model.ResultItem

class StickerListObserver<T>(private val fragment: StickerListFragment) :
    Observer<T> {

    override fun onChanged(value: T?) {
        if (value != null) {
            val stickers: List<ResultItem> = value as List<ResultItem>
            fragment.showStickers(stickers)
        }
    }
}
