/*
 * Swaps an edited FeedResult pushed by an Rx stream into the feed adapter through replaceItem. It
 * then calls disableItemAnimationsInScope on the home RecyclerView with the fragment's lifecycle
 * scope.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.FeedResult
import app.share.disableItemAnimationsInScope
import com.lordeza.app.R
import io.reactivex.functions.Consumer

class PostUpdatedConsumer<T>(
    val fragment: HomeFeedFragment,
) : Consumer<T> {

    override fun accept(t: T) {
        val post = t as FeedResult
        fragment.feedAdapter.replaceItem(post)
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.homeRecyclerView)
        disableItemAnimationsInScope(rv, fragment.lifecycleScope)
    }
}
