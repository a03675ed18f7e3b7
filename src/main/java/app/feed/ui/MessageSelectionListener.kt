package app.feed.ui

import app.feed.FeedType
import app.popup.PopupPojo
import com.skydoves.powermenu.OnMenuItemClickListener

class MessageSelectionListener<T>(private val owner: FeedAdapter) : OnMenuItemClickListener<T> {
    
    override fun onItemClick(position: Int, item: T) {
        item as PopupPojo
        // Acts only when totalCount is 1. Position 0 reports the creator (creatorId), and any other
        // position reports the post (id).
        if (item.totalCount == 1) {
            if (position == 0) {
                owner.listener.onReport(item.creatorId, FeedType.USER)
            }
            else {
                owner.listener.onReport(item.id, FeedType.CONTENT)
            }
        }
    }

}
