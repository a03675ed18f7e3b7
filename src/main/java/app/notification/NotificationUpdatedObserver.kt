package app.notification

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import app.share.disableItemAnimationsInScope
import io.reactivex.functions.Consumer

class NotificationUpdatedObserver(private val fragment: NotificationFragment) :
    Consumer<Pair<String, Boolean>> {
    /**
     * One sender may appear in several rows, so every row whose sender.id equals the given
     * id is updated, not just the first.
     */
    override fun accept(data: Pair<String, Boolean>) {
        //Update views if followed state of a user is changed
        val (userId, state) = data
        fragment.requireAdapter().notifications.forEachIndexed { index, notification ->
            if (notification.sender?.id == userId) {
                notification.isFollowed = state
                fragment.requireAdapter().notifyItemChanged(index)
            }
        }
        disableItemAnimationsInScope(fragment.requireView().findViewById<RecyclerView>(R.id.notificationRecyclerView),
            fragment.lifecycleScope)
    }
}
