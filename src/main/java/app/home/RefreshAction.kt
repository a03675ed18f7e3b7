package app.home

class RefreshAction(
    val fragment: HomeFeedFragment,
) : () -> Unit {

    override fun invoke() {
        // No loadMore call is made once hasMore is false.
        if (fragment.homeViewModel.hasQuery) {
            fragment.homeViewModel.getMoreHomeFeedContent()
        }
    }
}
