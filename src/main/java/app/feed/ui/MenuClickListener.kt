package app.feed.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import app.feed.model.FeedResult
import app.popup.PopupAdapter
import app.popup.PopupPojo
import app.share.dpToPx
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.MenuAnimation

/**
 * Builds a new popup on each click and stores it in `adapter.powerMenu` so other code can reach
 * the open menu.
 */
class MenuClickListener(private val adapter:FeedAdapter,
                        private val feedItem: FeedResult,
                        private val anchorView: ImageView) : View.OnClickListener {
    override fun onClick(v: View) {
        val builder = CustomPowerMenu.Builder<PopupPojo, PopupAdapter>(adapter.getContext(), PopupAdapter())
            .setPadding(5f.dpToPx())
            .setWidth(270f.dpToPx())
            .setShowBackground(true)
            .setMenuRadius(10f)
            .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
            .setOnMenuItemClickListener(PodcastItemActions(adapter))
            .setDivider(ColorDrawable(Color.parseColor("#dfdfdf")))
            .setDividerHeight(1)

        var isCurrentUser = feedItem.id.id == adapter.userSession.userId

        // Own posts get two entries, indexes 0 and 1, with an empty name and follow state false.
        if (isCurrentUser) {
            builder.addItem(PopupPojo(feedItem.feedId, feedItem.id.id, false, "", 0, feedItem))

            builder.addItem(PopupPojo(feedItem.feedId, feedItem.id.id, false, "", 1, feedItem))
        } else {
            // Other users' posts get the same two indexes, plus the author's follow state, name
            // and an extra argument of 1.
            builder.addItem(PopupPojo(feedItem.feedId, feedItem.id.id, feedItem.id.isFollowed,
                feedItem.id.name, 0, feedItem, 1))
            builder.addItem(PopupPojo(feedItem.feedId, feedItem.id.id, feedItem.id.isFollowed,
                feedItem.id.name, 1, feedItem, 1))
        }

        val menu = builder.build()
        adapter.powerMenu = menu
        menu.showAsAnchorRightTop(anchorView)
    }

}
