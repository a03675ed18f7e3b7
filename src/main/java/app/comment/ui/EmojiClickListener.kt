/*
 * Sends the emoji text shown in the clicked row to the adapter's onClick callback, so a row that
 * failed to parse sends an empty string.
 */
package app.comment.ui

import android.view.View
import android.widget.TextView
import com.lordeza.app.R

class EmojiClickListener(
    private val adapter: EmojiAdapter,
    private val holder: EmojiAdapter.EmojiViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.onClick(holder.itemView.findViewById<TextView>(R.id.emojiTextView).text.toString())
    }
}
