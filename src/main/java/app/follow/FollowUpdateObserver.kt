package app.follow

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.follow2.FollowerItemResult
import app.share.updateRecyclerView
import com.lordeza.app.R
import l1.a.m.b

class FollowUpdateObserver(val fragment: UserListFragment) : b<Pair<String, Boolean>> {
    // pair holds the user id and that user's new following state
    override fun a(pair: Pair<String, Boolean>) {
        // The loop does not stop at the first match, so every FollowerItemResult row with this
        // user id is updated.
        getFollowAdapter(fragment).items.forEachIndexed { index, listItem ->
            if (listItem is FollowerItemResult) {
                if (listItem.payload.userId == pair.first) {
                    listItem.payload.setFollowing(pair.second)
                    getFollowAdapter(fragment).notifyItemChanged(index)
                }
            }
        }

        fragment.requireView().findViewById<RecyclerView>(R.id.followListRecyclerView).updateRecyclerView(fragment.lifecycleScope)
    }
}
