/*
 * Callback that asks the view model for the next feed page, but only while hasMore is true.
 */
package app.home

class LoadMoreAction(
    val fragment: HomeFeedFragment,
) : () -> Unit {

    override fun invoke() {
        if (fragment.homeViewModel.hasMore) {
            fragment.homeViewModel.getMoreHomeFeedContent()
        }
    }
}
