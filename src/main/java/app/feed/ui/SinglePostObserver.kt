package app.feed.ui

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.FeedResult
import app.share.refreshRecyclerView
import com.lordeza.app.R
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import l1.a.m.b

class SinglePostObserver<T>(private val activity: FullScreenMusicActivity) : b<T> {
    /**
     * A value that is not a FeedResult throws ClassCastException. The full-screen list is
     * refreshed after the replace.
     */
    override fun a(it: T) {
        it as FeedResult
        activity.getAdapter().replaceItem(it)
        activity.findViewById<RecyclerView>(R.id.fullScreenRecyclerView).refreshRecyclerView(activity.lifecycleScope)
    }
}
