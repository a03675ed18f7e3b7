/*
 * Passes a tap on a coin task row to the owning adapter's listener, along with the bound task.
 */
package app.follow.adapter

import android.view.View
import coin.model.CoinTaskResult

class CoinTaskClickListener constructor(val viewHolder: CoinTaskAdapter.CoinTaskViewHolder, val task: CoinTaskResult) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewHolder.adapter.listener.onTaskClick(task)
    }
}
