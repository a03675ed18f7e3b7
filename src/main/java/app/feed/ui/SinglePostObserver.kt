/*
 * Takes an updated post from an Rx stream and passes it to the adapter's replaceItem. It then
 * disables item animations on the full-screen list within the activity's lifecycle scope.
 */
package app.feed.ui

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.FeedResult
import app.share.disableItemAnimationsInScope
import com.lordeza.app.R
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import io.reactivex.functions.Consumer

class SinglePostObserver<T>(private val activity: FullScreenMusicActivity) : Consumer<T> {
    override fun accept(it: T) {
        // A value that is not a FeedResult throws ClassCastException here.
        it as FeedResult
        activity.adapter.replaceItem(it)
        disableItemAnimationsInScope(activity.findViewById<RecyclerView>(R.id.fullScreenRecyclerView), activity.lifecycleScope)
    }
}
