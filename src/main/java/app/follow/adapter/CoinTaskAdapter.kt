/*
 * Shows coin tasks in a paged list, with one extra progress row at the end while the inherited
 * loading flag is set. getItemCount, getItemViewType and onCreateViewHolder agree that view type 0
 * is that extra slot and type 1 is a task. Binding fills only task rows: it picks a background by
 * position and attaches a CoinTaskClickListener, which reaches the listener through the holder's
 * adapter property.
 */
package app.follow.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import coin.model.CoinTaskResult
import app.share.PaginatedAdapter

/**
 * Holds the task list and the callback that task row taps are sent to.
 */
class CoinTaskAdapter constructor(val items: MutableList<CoinTaskResult>, val listener: CoinTaskListener) :
        PaginatedAdapter()
{
    interface CoinTaskListener {
        fun onTaskClick(coinTaskResult: CoinTaskResult)
    }
    inner class CoinTaskViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lets a click listener that holds only the view holder reach this adapter's listener.
         */
        val adapter: CoinTaskAdapter
            get() = this@CoinTaskAdapter
        val messageView = itemView.findViewById<TextView>(R.id.challengeMessage)
        val incompleteButton = itemView.findViewById<CardView>(R.id.taskIncompleteButton)
        val completeButton = itemView.findViewById<Button>(R.id.taskCompleteButton)
        val backgroundView = itemView.findViewById<FrameLayout>(R.id.taskInCompleteBackground)
        val incompleteText = itemView.findViewById<TextView>(R.id.taskInCompleteText)
    }

    inner class ProgressViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        /**
         * One extra row is counted while loading, so 5 tasks that are still loading give 6 rows.
         */
        return items.size + (if (loading) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // Only the slot just past the last task is the progress row, and only while loading: with
        // 5 tasks, position 5 is type 0.
        return if (position == items.size && loading) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CoinTaskViewHolder) {
            val item = items[position]
            holder.messageView.text = item.description
            // Both buttons use INVISIBLE rather than GONE, so the hidden one keeps its layout
            // space and exactly one of them shows.
            holder.completeButton.visibility = if (item.isCompleted) View.VISIBLE else View.INVISIBLE
            holder.incompleteButton.visibility = if (item.isCompleted) View.INVISIBLE else View.VISIBLE
            holder.incompleteText.text = item.value
            // Set on every bind because holders are recycled, and the listener must carry the task
            // now shown.
            holder.itemView.setOnClickListener(CoinTaskClickListener(holder, item))
            // Backgrounds repeat every four rows: position 6 gives 6 % 4 = 2, which is the third
            // gradient.
            when(position%4) {
                0 -> {
                    holder.backgroundView.setBackgroundResource(R.drawable.coin_task_gradient_1)
                }
                1 -> {
                    holder.backgroundView.setBackgroundResource(R.drawable.coin_task_gradient_2)
                }
                2 -> {
                    holder.backgroundView.setBackgroundResource(R.drawable.coin_task_gradient_3)
                }
                3 -> {
                    holder.backgroundView.setBackgroundResource(R.drawable.coin_task_gradient_4)
                }
                4 -> {
                    holder.backgroundView.setBackgroundResource(R.drawable.coin_task_gradient_5)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ProgressViewHolder(inflateView(R.layout.progress_layout, parent))
            else -> CoinTaskViewHolder(inflateView(R.layout.coin_task_list_item_view, parent))
        }
    }
}
