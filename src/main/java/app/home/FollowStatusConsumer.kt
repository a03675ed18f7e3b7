/*
 * Applies a (String, Boolean) follow-status pair pushed by an Rx stream to the feed adapter, then
 * calls disableItemAnimationsInScope on the home RecyclerView with the fragment's lifecycle scope.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.share.disableItemAnimationsInScope
import com.lordeza.app.R
import io.reactivex.functions.Consumer

class FollowStatusConsumer<T>(
    val fragment: HomeFeedFragment,
) : Consumer<T> {

    override fun accept(t: T) {
        // Unchecked cast, so an emission of any other type throws ClassCastException here.
        val pair = t as Pair<String, Boolean>
        fragment.feedAdapter.updateFollowStatus(pair)
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.homeRecyclerView)
        disableItemAnimationsInScope(rv, fragment.lifecycleScope)
    }
}
