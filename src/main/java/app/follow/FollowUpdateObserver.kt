/*
 * Applies a follow-state change to every adapter row for the given user id, in both follower rows
 * and search rows. Only the changed positions are redrawn. Afterwards disableItemAnimationsInScope
 * is called with the list's RecyclerView and the fragment's lifecycleScope.
 */
package app.follow

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.follow2.FollowerItemResult
import app.search.SearchResult
import app.share.disableItemAnimationsInScope
import com.lordeza.app.R
import io.reactivex.functions.Consumer

class FollowUpdateObserver(val fragment: UserListFragment) : Consumer<Pair<String, Boolean>> {
    // pair holds the user id and that user's new following state
    override fun accept(pair: Pair<String, Boolean>) {
        // The loop does not stop at the first match, so each duplicate row for one user is updated
        // in place and notified by its own index.
        getFollowAdapter(fragment).items.forEachIndexed { index, listItem ->
            if (listItem is FollowerItemResult) {
                if (listItem.followItemResultPayLoad.id == pair.first) {
                    listItem.followItemResultPayLoad.isFollowed = pair.second
                    getFollowAdapter(fragment).notifyItemChanged(index)
                }
            }
            // Search rows (users) take the same new state.
            if (listItem is SearchResult && listItem.payload?.id == pair.first) {
                listItem.payload.isFollowed = pair.second
                getFollowAdapter(fragment).notifyItemChanged(index)
            }
        }

        disableItemAnimationsInScope(fragment.requireView().findViewById<RecyclerView>(R.id.followListRecyclerView), fragment.lifecycleScope)
    }
}
