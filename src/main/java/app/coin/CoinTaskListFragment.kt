/*
 * Shows a list of coin tasks of the type passed as the fragment argument, loading the first page
 * when the view is created and later pages each time the adapter reports its end. hasMore and
 * nextCursor carry the paging state shared by both loaders: each successful load sets them from
 * response.next, and a failure clears both, which stops further paging. Tapping a task opens a
 * dialog with its description. Create the fragment through newInstance so that the flag argument
 * exists.
 */
package app.coin

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.follow.adapter.CoinTaskAdapter
import coin.model.CoinTaskResult
import app.share.BaseProgressFragment
import app.share.setGone
import com.lordeza.app.R
import kotlinx.android.synthetic.main.fragment_coin_task_list.*

class CoinTaskListFragment : BaseProgressFragment(), CoinTaskAdapter.CoinTaskListener {
    private lateinit var adapter: CoinTaskAdapter
    // Blocks overlapping page requests: it is cleared before each fetch and set again only when a
    // response carries a next value.
    private var hasMore = false
    // Holds the response.next value passed to getUrlCoinTasks; it is empty when there is no
    // further page.
    private var nextCursor = ""

    companion object {
        private const val ARG_FLAG = "flag"
        @JvmStatic
        fun newInstance(flag:Int): CoinTaskListFragment {
            val fragment = CoinTaskListFragment()
            val args = Bundle().apply {
                putInt(ARG_FLAG, flag)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = requireArguments().getInt(ARG_FLAG)
        adapter = CoinTaskAdapter(mutableListOf(),this)
        coinTaskRecylerView.adapter = adapter
        // Loads the next page when the list reaches its end
        adapter.setOnPageEndListener {
            if(hasMore) {
                // Clearing the flag before launching means repeated end callbacks during the
                // request do nothing, so the same page is not fetched twice.
                hasMore = false
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    try {
                        val response = apiClient.getUrlCoinTasks(nextCursor)
                        // Results are dropped if the fragment was detached while the request ran.
                        if(this@CoinTaskListFragment.isAdded) {
                            // A null results list counts as an empty page; new items are appended
                            // after the existing ones.
                            adapter.items.addAll(response.results ?: emptyList())
                            adapter.notifyDataSetChanged()
                            // For example, a non-null next keeps paging on with that value, while
                            // a null next ends paging for good.
                            if(response.next != null) {
                                hasMore = true
                                nextCursor = response.next ?: ""
                            } else {
                                hasMore = false
                                nextCursor = ""
                            }
                        }
                    } catch (e: Throwable) {
                        if(this@CoinTaskListFragment.isAdded) {
                            // A failed page turns paging off, and nothing resets hasMore, so no
                            // later page loads.
                            hasMore = false
                            nextCursor = ""
                        }
                    }
                }
            }
        }
        // Until this first load finishes, hasMore stays false, so the page-end listener does
        // nothing.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            try {
                val response = apiClient.getCoinTasks(type)
                if(this@CoinTaskListFragment.isAdded) {
                    // The progress view is hidden on both success and failure.
                    progress.setGone()
                    adapter.items.addAll(response.results ?: emptyList())
                    adapter.notifyDataSetChanged()
                    if(response.next != null) {
                        hasMore = true
                        nextCursor = response.next ?: ""
                    } else {
                        hasMore = false
                        nextCursor = ""
                    }
                }
            } catch (e: Throwable) {
                if(this@CoinTaskListFragment.isAdded) {
                    progress.setGone()
                    hasMore = false
                    nextCursor = ""
                }
            }
        }
    }

    override fun onTaskClick(coinTaskResult: CoinTaskResult) {
        // Each tap builds a new dialog; the transparent window background lets the layout's own
        // shape show, and a touch outside dismisses it.
        val dialog = Dialog(requireContext(), R.style.Theme_Dialog)
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_coin_task_info, null)
        val desc = view.findViewById<TextView>(R.id.description)
        desc.text = coinTaskResult.description
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_coin_task_list, container, false)
    }


}
