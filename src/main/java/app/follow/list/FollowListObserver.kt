/*
 * Observes follower lists and appends each non-null list to the fragment's adapter. When the
 * adapter still has no rows, it shows the empty-state view. The progress bar is hidden on every
 * emission, including null.
 */
package app.follow.list

import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.lordeza.app.R
import app.di.ListItem
import app.share.setGone
import app.share.setVisible

class FollowListObserver<T>(
    private val fragment: UserListFragment
) : Observer<T> {
    override fun onChanged(value: T?) {
        (value as List<ListItem>?)?.let {
            fragment.channelFollowAdapter.items.addAll(it)
            fragment.channelFollowAdapter.notifyDataSetChanged()
            if (fragment.channelFollowAdapter.itemCount == 0) {
                fragment.requireView().findViewById<ConstraintLayout>(R.id.noChannelsFound).setVisible()
            }
        }
        fragment.requireView().findViewById<ProgressBar>(R.id.progressBar)?.setGone()
    }
}
