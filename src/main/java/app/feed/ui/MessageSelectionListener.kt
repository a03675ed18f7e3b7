package app.feed.ui

import app.feed.FeedType
import app.popup.PopupPojo
import k.r.b.k_2

class MessageSelectionListener<T>(private val owner: FeedAdapter) : k_2<T> {
    
    override fun a(position: Int, text: T) {
        text as PopupPojo
        // Acts only when totalCount is 1. Position 0 opens popupId, and any other position opens
        // creatorId.
        if (text.totalCount == 1) {
            if (position == 0) {
                owner.listener.onOpenProfile(text.popupId, FeedType.CONTENT)
            }
            else {
                owner.listener.onOpenProfile(text.creatorId, FeedType.USER)
            }
        }
    }

}
