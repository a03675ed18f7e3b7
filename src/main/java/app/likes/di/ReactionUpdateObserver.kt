/*
 * Receives (id, followed) pairs and updates the likes list. Each row whose payload id matches gets
 * that isFollowed value and is re-bound. Item animations on the list are then turned off within
 * the activity's lifecycle scope.
 */
package app.likes.di

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.share.disableItemAnimationsInScope
import com.lordeza.app.R
import com.lordeza.app.likes.PostLikesActivity
import io.reactivex.functions.Consumer

class ReactionUpdateObserver(private val activity: PostLikesActivity) :
    Consumer<Pair<String, Boolean>> {
    override fun accept(t: Pair<String, Boolean>) {
        val adapter = activity.likesAdapter
        // Every row is scanned, so duplicate rows for the same user are all updated.
        adapter.items.forEachIndexed { i, item ->
            if (item.followItemResultPayLoad.id == t.first) {
                item.followItemResultPayLoad.isFollowed = t.second
                adapter.notifyItemChanged(i)
            }
        }
        disableItemAnimationsInScope(activity.findViewById<RecyclerView>(R.id.postReactionRecyclerView),
            activity.lifecycleScope)
    }
}
