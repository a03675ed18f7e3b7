package app.feed.ui

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.FeedResult
import app.share.disableItemAnimationsInScope
import com.lordeza.app.R
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import io.reactivex.functions.Consumer

class FollowStatusConsumer<T>(private val activity: FullScreenMusicActivity) : Consumer<T> {

    override fun accept(it: T) {
        // Only the Pair type is checked at runtime. Wrong element types fail later, when
        // updateFollowStatus reads them.
        @Suppress("UNCHECKED_CAST")
        val data = it as Pair<String, Boolean>
        activity.adapter.updateFollowStatus(data)
        disableItemAnimationsInScope(activity.findViewById<RecyclerView>(R.id.fullScreenRecyclerView), activity.lifecycleScope)
    }

}
