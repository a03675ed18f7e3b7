/*
 * Confirms a delete before it happens. The holder's adapter supplies the dialog's context and the
 * listener that receives the delete.
 */
package app.feed.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import app.feed.model.FeedResult

class DeleteClickListener(
    private val holder: FeedAdapter.FeedViewHolder,
    private val feedItem: FeedResult
) : View.OnClickListener {

    /**
     * Shared no-op handler for the negative button. AlertDialog closes itself after any button
     * click, so nothing else is needed.
     */
    object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
        }
    }

    /**
     * Deleting needs confirmation. Only the positive button reports the delete, passing the item
     * id and the holder's position.
     */
    override fun onClick(view: View?) {
        // The position is read inside the lambda, so it is the holder's position when the user
        // confirms, not when the dialog opened.
        AlertDialog.Builder(holder.adapter.context)
            .setTitle("डिलीट?")
            .setMessage("क्या आप सच में इस चर्चा को डिलीट करना चाहते हैं?")
            .setPositiveButton("हाँ") { _, _ ->
                holder.adapter.listener.onDeletePost(feedItem.id, holder.adapterPosition)
            }
            .setNegativeButton(
                "नहीं", DismissDialogListener
            )
            .create().show()
    }
}
