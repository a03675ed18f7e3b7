package app.notification

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import com.lordeza.app.share.refreshRecyclerView

class NotificationUpdatedObserver(private val fragment: NotificationFragment) :
    l1.a.m.b<Pair<String, Boolean>> {
    /**
     * One sender may appear in several rows, so every row whose sender.avatarUrl equals the given
     * id is updated, not just the first.
     */
    override fun a(data: Pair<String, Boolean>) {
        //Update views if followed state of a user is changed
        val (userId, state) = data
        fragment.requireAdapter().notifications.forEachIndexed { index, notification ->
            if (notification.sender.avatarUrl == userId) {
                notification.isFollowed = state
                fragment.requireAdapter().h(index)
            }
        }
        fragment.requireView().findViewById<RecyclerView>(R.id.notificationRecyclerView)
            .refreshRecyclerView(fragment.lifecycleScope)
    }
}
