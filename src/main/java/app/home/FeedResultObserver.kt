package app.home

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import app.feed.model.FeedResult
import app.share.setGone
import app.util.RxBus
import io.reactivex.functions.Consumer

/**
 * Inserts a feed result at the top of the feed when the feed has not been loaded yet,
 * then selects the following tab and publishes the result to the refresh subject.
 */
class FeedResultObserver<T>(val fragment: HomeFragment) : Consumer<T> {

    override fun accept(o: T) {
        val feedResult: FeedResult = o as FeedResult
        // The next result is inserted only once; it becomes possible again after an upload update
        // resets isUploadInserted to false.
        if (fragment.isUploadInserted.not()) {
            val viewPagerAdapter = fragment.viewPagerAdapter
            val feedFragment = viewPagerAdapter.homeFeed.value
            val feedAdapter = feedFragment.feedAdapter
            // The insert must come before notifyItemInserted(0) so the adapter's positions match
            // the list.
            feedAdapter.feedItems.add(0, feedResult)
            feedAdapter.notifyItemInserted(0)
            feedFragment.requireView().findViewById<ConstraintLayout>(R.id.noResultsFound)
                .setGone()

            feedFragment.requireView().findViewById<RecyclerView>(R.id.homeRecyclerView)
                ?.scrollToPosition(0)

            fragment.requireView().findViewById<TextView>(R.id.followingTextView).callOnClick()
            // This is set before publishing, so a result delivered again during onNext is not
            // inserted a second time.
            fragment.isUploadInserted = true
            RxBus.refreshResults.onNext(feedResult)
        }
    }

}
