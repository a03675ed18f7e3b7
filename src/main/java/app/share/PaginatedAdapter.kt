/*
 * Base RecyclerView adapter for endless lists. Once attached, it watches scrolling and calls the
 * page-end callback whenever a LinearLayoutManager shows the last item. This can happen on every
 * scroll event while the end stays visible. The loading flag is declared here but never read.
 * Subclasses tell the loading row from data rows by the two view-type ids and build that row with
 * createProgressViewHolder.
 */
package app.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.util.AppPrefs
import com.lordeza.app.R

abstract class PaginatedAdapter : RecyclerView.Adapter<ViewHolder>() {
    protected var onPageEndCallback: (() -> Unit)? = null
    private val prefs = AppPrefs
    lateinit var context: Context

    open var loading = false
    /**
     * Two distinct view-type ids for the loading row and data rows; their values only need to
     * differ.
     */
    protected val viewTypeProgress = 2121
    protected val viewTypeItem = 1212

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // This is the only place context is set, so reading it before attachment throws.
        context = recyclerView.context
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager != null) {
                    // With any other layout manager the callback never fires.
                    if (layoutManager is LinearLayoutManager) {
                        // With 20 items, last position 19 >= 19 triggers; an empty list gives -1
                        // >= -1 (NO_POSITION), which also triggers.
                        val totalItemCount = layoutManager.itemCount
                        val lastVisibleItemPosition =
                            layoutManager.findLastVisibleItemPosition()

                        // Ask for the next page once the last item is on screen
                        if (lastVisibleItemPosition >= totalItemCount - 1) {
                            onPageEndCallback?.invoke()
                        }

                    }
                }
            }
        })
    }


    inner class ProgressViewHolder(itemView: View) : ViewHolder(itemView)

    fun createProgressViewHolder(parent: ViewGroup): ProgressViewHolder =
        ProgressViewHolder(
            inflateView(
                R.layout.feed_progress_layout,
                parent
            )
        )

    fun inflateView(layoutId: Int, viewGroup: ViewGroup): View =
        LayoutInflater.from(viewGroup.context).inflate(layoutId, viewGroup, false)

    /**
     * Replaces any earlier callback; only one is kept.
     */
    fun setOnPageEndListener(onPageEndCallBack: () -> Unit) {
        onPageEndCallback = onPageEndCallBack
    }
}
