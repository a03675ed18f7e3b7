/*
 * Shows a paged list of live topics with pull-to-refresh, and opens a topic screen only once audio
 * recording and storage permissions are granted. The first page loads from apiClient.getLiveTopics
 * when the view is created and again on each refresh. Later pages come from
 * apiClient.getUrlLiveTopic with the saved cursor when the adapter reports the end of the list.
 * nextToken and hasMore are shared by the initial, refresh and paging paths: a response with a
 * non-null next turns paging on, while a null next or any thrown error turns it off.
 */
package app.live.topic

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.discover.DiscoverAdapter
import app.banner.model.LiveTopicResult
import app.share.BaseProgressFragment
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import com.lordeza.app.live.IndividualLiveTopicActivity
import kotlinx.coroutines.launch

class LiveTopicFragment : BaseProgressFragment() {
    /**
     * Holds the next value from the last response, used as the address of the following page, and
     * is empty when no further page is known.
     */
    private var nextToken = ""
    /**
     * Gates the page-end listener, so a fetch starts only while a next page is known and no page
     * fetch is already running.
     */
    private var hasMore = false
    private lateinit var adapter: DiscoverAdapter

    companion object {
        const val PAGE_START = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Code 100 matches the requestPermissions call in the topic click handler. A denial only
        // shows a toast and a grant opens nothing, so the user must tap the topic again.
        when (requestCode) {
            100 -> {
                if (grantResults.contains(PackageManager.PERMISSION_DENIED)) {
                    showToast("कृपया अनुमति दे")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_topic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.backButton)?.setOnClickListener {
            activity?.finish()
        }
        showLoading(true)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).apply {

            setOnRefreshListener {
                // Clearing the cursor first stops the page-end listener from fetching on the old
                // cursor while the list is emptied and reloaded.
                prepareForRefresh()
                showLoading(true)
                adapter.items.clear()
                adapter.notifyDataSetChanged()
                // The swipe spinner is hidden at once, and the Lottie progress from showLoading
                // shows the reload instead.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing =
                    false
                lifecycleScope.launch {
                    try {
                        val response = apiClient.getLiveTopics()

                        with(adapter) {
                            items.addAll(response.results)
                            notifyDataSetChanged()
                        }
                        // adapter.loading follows hasMore: a response with next set keeps the
                        // adapter in its loading state for another page, and a null next ends it.
                        if (response.next != null) {
                            hasMore = true
                            nextToken = response.next
                            adapter.loading = true
                        } else {
                            hasMore = false
                            nextToken = ""
                            adapter.loading = false
                        }
                        showLoading(false)
                    } catch (t: Throwable) {
                        // Handle error
                        hasMore = false
                        nextToken = ""
                        adapter.loading = false
                        showLoading(false)
                    }
                }
            }
        }

        val items = mutableListOf<LiveTopicResult>()
        // The adapter starts with an empty list that the launched loads fill, and it calls this
        // block with the tapped topic.
        adapter = DiscoverAdapter(items) { liveTopic ->
            val context = requireContext()
            val permissions = arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
            // Both permissions must be granted: with audio granted but storage denied, the tap
            // goes to the request branch and no activity opens.
            if (permissions.all {
                    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
                }
            ) {
                val intent = Intent(
                    requireContext(),
                    IndividualLiveTopicActivity::class.java
                ).apply {
                    // The topic screen gets the topic name under "title" and its id under "id".
                    putExtra("title", liveTopic.name)
                    putExtra("id", liveTopic.id)
                }
                startActivity(intent)
            } else {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ), 100
                )
            }
        }

        requireView().findViewById<RecyclerView>(R.id.liveTopicsRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@LiveTopicFragment.adapter
        }

        // Runs when the adapter reports the end of its list, and appends the next page instead of
        // replacing the items.
        adapter.setOnPageEndListener {
            if (hasMore) {
                // Cleared before the launch, so repeated end-of-list callbacks start no second
                // request; only a response with a next value sets it back to true.
                hasMore = false
                lifecycleScope.launch {
                    try {
                        // The saved cursor is sent as the page address, such as the next value
                        // returned by the previous load.
                        val moreResponse = apiClient.getUrlLiveTopic(nextToken)

                        with(adapter) {
                            items.addAll(moreResponse.results)
                            notifyDataSetChanged()
                        }
                        if (moreResponse.next != null) {
                            hasMore = true
                            nextToken = moreResponse.next
                            adapter.loading = true
                        } else {
                            hasMore = false
                            nextToken = ""
                            adapter.loading = false
                        }
                        showLoading(false)
                    } catch (t: Throwable) {
                        // Handle error
                        hasMore = false
                        nextToken = ""
                        adapter.loading = false
                        showLoading(false)
                    }
                }
            }
        }

        // Loads the first page once per created view, with the same success and error handling as
        // a refresh.
        lifecycleScope.launch {
            try {
                val response = apiClient.getLiveTopics()

                with(adapter) {
                    items.addAll(response.results)
                    notifyDataSetChanged()
                }
                if (response.next != null) {
                    hasMore = true
                    nextToken = response.next
                    adapter.loading = true
                } else {
                    hasMore = false
                    nextToken = ""
                    adapter.loading = false
                }
                showLoading(false)
            } catch (t: Throwable) {
                // Handle error
                hasMore = false
                nextToken = ""
                adapter.loading = false
                showLoading(false)
            }
        }
    }

    /**
     * Paging on the old cursor stops while the list reloads from the first page.
     */
    private fun prepareForRefresh() {
        hasMore = false
        nextToken = ""
    }

    /**
     * Shows either the progress animation or the list, never both. Because it uses requireView, it
     * is only valid while the view exists.
     */
    private fun showLoading(loading: Boolean) {
        requireView().findViewById<LottieAnimationView>(R.id.progress).visibility =
            if (loading) View.VISIBLE else View.GONE

        requireView().findViewById<RecyclerView>(R.id.liveTopicsRecyclerView).visibility =
            if (loading) View.GONE else View.VISIBLE
    }
}
