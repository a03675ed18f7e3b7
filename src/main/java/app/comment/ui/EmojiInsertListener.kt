/*
 * Appends the chosen emoji to the comment box and moves the cursor to the end. setSelection uses
 * length(), counted in UTF-16 units, so an emoji made of two units still leaves the cursor after
 * it.
 */
package app.comment.ui

import android.widget.EditText
import com.lordeza.app.R
import com.lordeza.app.comment.CommentActivity

class EmojiInsertListener(private val activity: CommentActivity, unicode: Array<String>)
    : (String) -> Unit {

    override fun invoke(emoji: String) {

        val commentEditText: EditText = activity.findViewById(R.id.commentEditText)
        commentEditText.append(emoji)
        commentEditText.setSelection(
                activity.findViewById<EditText>(R.id.commentEditText).length()
        )
    }

}
