package app.feed.ui

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.FeedResult
import app.share.refreshRecyclerView
import com.lordeza.app.R
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import l1.a.m.b

class PostListObserver<T>(private val activity: FullScreenMusicActivity) : b<T> {

    override fun a(it: T) {
        // Only the Pair type is checked at runtime. Wrong element types fail later, when
        // updateLikeStatus reads them.
        @Suppress("UNCHECKED_CAST")
        val data = it as Pair<ArrayList<FeedResult>, Boolean>
        activity.getAdapter().updateLikeStatus(data)
        activity.findViewById<RecyclerView>(R.id.fullScreenRecyclerView).refreshRecyclerView(activity.lifecycleScope)
    }

}
