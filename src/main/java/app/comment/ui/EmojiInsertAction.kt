/*
 * A (String) -> Unit callback that appends the chosen emoji to the comment field and moves the
 * cursor to the end. It does nothing when the field is absent.
 */
package app.comment.ui

import android.widget.EditText
import com.lordeza.app.R
import com.lordeza.app.comment.ReplyActivity

class EmojiInsertAction(private val activity: ReplyActivity, emojis: Array<String>) : (String) -> Unit {
    override fun invoke(emoji: String) {
        activity.findViewById<EditText>(R.id.commentEditText)?.apply {
            append(emoji)
            setSelection(activity.findViewById<EditText>(R.id.commentEditText).length())
        }
    }
}
