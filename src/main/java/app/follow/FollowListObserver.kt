/*
 * Appends each non-null list the fragment observes to the follow adapter and redraws it. When the
 * adapter then has no rows, it shows the empty-state layout that matches the fragment's type. The
 * progress bar is hidden on every emission, null included.
 */
package app.follow

import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.di.ListItem
import app.share.setGone
import app.share.setVisible
import com.lordeza.app.R

class FollowListObserver(val fragment: UserListFragment) : Observer<List<ListItem>> {
    override fun onChanged(listItems: List<ListItem>?) {
        if (listItems != null) {
            getFollowAdapter(fragment).items.addAll(listItems)
            getFollowAdapter(fragment).notifyDataSetChanged()

            // The check runs after the append, so it counts every row in the adapter, not just
            // this batch.
            if (getFollowAdapter(fragment).itemCount == 0) {
                if (fragment.type == "type_followers") {
                    fragment.requireView()
                        .findViewById<ConstraintLayout>(R.id.noFollowersFound)
                        .setVisible()
                } else if (fragment.type == "type_following") {
                    fragment.requireView()
                        .findViewById<ConstraintLayout>(R.id.noFollowingFound)
                        .setVisible()
                }
            }
        }

        fragment.requireView().findViewById<ProgressBar>(R.id.progressBar).setGone()
    }
}
