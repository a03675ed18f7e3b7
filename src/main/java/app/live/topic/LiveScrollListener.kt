/*
 * Loads the next feed page once the user has dragged the list and its bottom comes into view. A
 * drag sets the activity's userScrolled flag, and scroll events check it together with the view
 * model's hasMore flag before launching a load in the view model's scope.
 */
package app.live.topic

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.live.IndividualLiveTopicActivity
import kotlinx.coroutines.launch

class LiveScrollListener(val activity: IndividualLiveTopicActivity) : RecyclerView.OnScrollListener() {
    /**
     * Only a user drag sets userScrolled; programmatic scrolls leave it unchanged.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.userScrolled = true
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val visibleItemCount = recyclerView.layoutManager!!.childCount
        val totalItemCount = recyclerView.layoutManager!!.itemCount
        // Assumes the list uses a LinearLayoutManager; any other manager makes this cast throw.
        val pastVisibleItems = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        // Scrolls that happen before any drag, such as programmatic jumps to the end, never start
        // paging.
        if (activity.userScrolled) {
            // The last item is on screen when all items are accounted for: with 20 items, 5
            // visible and the first visible at 15, 5 + 15 = 20.
            if (totalItemCount == visibleItemCount + pastVisibleItems) {
                if (activity.liveViewModel.hasMore) {
                    val model = activity.liveViewModel
                    // Cleared before launching, so further scroll events arriving before the load
                    // ends do not start a second request.
                    model.hasMore = false
                    model.viewModelScope.launch {
                        model.getMoreLiveContentCoroutine()
                    }
                }
            }
        }
    }
}
