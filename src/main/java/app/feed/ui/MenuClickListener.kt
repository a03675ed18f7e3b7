/*
 * Builds a fresh popup menu on each tap, shows it beside a post's option icon and stores it in
 * adapter.powerMenu. Choices go to MessageSelectionListener along with the adapter. The two
 * entries differ only in their fifth argument, 0 and 1. For the user's own post they carry false
 * and an empty name; otherwise they carry the creator's follow state and name plus a trailing 1.
 */
package app.feed.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import app.feed.model.FeedResult
import app.popup.PopupAdapter
import app.popup.PopupPojo
import app.share.dpToPx
import app.util.AppPrefs
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.MenuAnimation

class MenuClickListener(private val adapter:FeedAdapter,
                        private val feedItem: FeedResult,
                        private val anchorView: ImageView) : View.OnClickListener {
    override fun onClick(v: View) {
        val builder = CustomPowerMenu.Builder<PopupPojo, PopupAdapter>(adapter.context, PopupAdapter())
            .setPadding(dpToPx(5f))
            .setWidth(dpToPx(270f))
            .setShowBackground(true)
            .setMenuRadius(10f)
            .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
            .setOnMenuItemClickListener(MessageSelectionListener<PopupPojo>(adapter))
            .setDivider(ColorDrawable(Color.parseColor("#dfdfdf")))
            .setDividerHeight(1)

        // Compared with AppPrefs.accessId, the same id the bind uses to hide the option icon and
        // to show delete.
        var isCurrentUser = feedItem.creator.id == AppPrefs.accessId

        if (isCurrentUser) {
            builder.addItem(PopupPojo(feedItem.id, feedItem.creator.id, false, "", 0, feedItem))

            builder.addItem(PopupPojo(feedItem.id, feedItem.creator.id, false, "", 1, feedItem))
        } else {
            builder.addItem(PopupPojo(feedItem.id, feedItem.creator.id, feedItem.creator.isFollowed,
                feedItem.creator.name, 0, feedItem, 1))
            builder.addItem(PopupPojo(feedItem.id, feedItem.creator.id, feedItem.creator.isFollowed,
                feedItem.creator.name, 1, feedItem, 1))
        }

        val menu = builder.build()
        // The previous menu reference is overwritten here, not dismissed.
        adapter.powerMenu = menu
        menu.showAsAnchorRightTop(anchorView)
    }

}
