/*
 * Click handler that starts ProfileActivity for the creator of the given feed item, passing the
 * creator's username to createIntent.
 */
package app.likes.di

import android.view.View
import app.feed.model.FeedResult
import com.lordeza.app.likes.PostLikesActivity
import com.lordeza.app.profile.activity.ProfileActivity

class ProfileOpenClickListener(private val activity: PostLikesActivity, private val likeItem: FeedResult) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(activity) {
            startActivity(ProfileActivity.createIntent(this, likeItem.creator.username))
        }
    }
}
