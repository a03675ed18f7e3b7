/*
 * Lists coin tasks as plain rows of name and value, with one view type and no progress row. A tap
 * travels through NewTaskClickListener and the holder's adapter property to
 * NewTaskListener.onTaskClick.
 */
package app.follow.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import coin.model.CoinTaskResult
import app.share.PaginatedAdapter

class NewTasksAdapter constructor(val items: MutableList<CoinTaskResult>, val listener: NewTaskListener) :
        PaginatedAdapter()
{
    interface NewTaskListener {
        fun onTaskClick(coinTaskResult: CoinTaskResult)
    }
    inner class NewTaskViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Gives NewTaskClickListener a path from the holder back to this adapter's listener.
         */
        val adapter: NewTasksAdapter
            get() = this@NewTasksAdapter
        val taskNameView = itemView.findViewById<TextView>(R.id.taskName)
        val taskValueView = itemView.findViewById<TextView>(R.id.taskValue)
    }


    override fun getItemCount(): Int {
        return items.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewTaskViewHolder) {
            val item = items[position]
            holder.taskNameView.text = item.description
            holder.taskValueView.text = item.value
            // Replaced on each bind so that a recycled row reports the task it now shows, not the
            // one it held before.
            holder.itemView.setOnClickListener(NewTaskClickListener(holder, item))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewTaskViewHolder(inflateView(R.layout.item_new_tasks, parent))
    }
}
