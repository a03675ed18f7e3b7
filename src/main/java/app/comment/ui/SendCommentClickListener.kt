/*
 * Handles the send tap on the reply screen. It checks that some text was typed and that the phone
 * number is verified, then passes the reply to the activity's comment view model and resets the
 * input.
 */
package app.comment.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import com.lordeza.app.R
import com.lordeza.app.comment.ReplyActivity
import app.comment.model.CommentResult
import app.share.hideKeyboard
import app.share.setGone
import app.share.setVisible
import app.share.toast
import app.util.createVerificationSheet

class SendCommentClickListener(private val activity:ReplyActivity, private val comment :CommentResult) : View.OnClickListener{

    override fun onClick(view: View?) {
        if (!activity.findViewById<EditText>(R.id.commentEditText).text.toString().isNullOrBlank()) {
            // A missing preference counts as verified because the default is true, so only an
            // explicit false opens the verification sheet.
            if (!activity.prefs.prefs.getBoolean(
                    "is_number_verified",
                    true
                )
            ) {
                activity.sheetDialog =
                    createVerificationSheet(activity, activity, activity.viewModel)
                activity.observeViewModel()
            } else {
                val commentValue =
                    activity.findViewById<EditText>(R.id.commentEditText).text.toString()
                        .trim()
                // Swapping the button for the spinner blocks repeat taps, and nothing in this
                // listener swaps them back.
                activity.findViewById<ImageView>(R.id.sendCommentButton).setGone()
                activity.findViewById<ProgressBar>(R.id.commentProgress).setVisible()
                activity.commentViewModel.addComment(
                    comment.id,
                    activity.findViewById<EditText>(R.id.commentEditText).text.toString()
                        .trim()
                )
                activity.hideKeyboard()
                // The field is cleared only after addComment has read the trimmed text, so the
                // reply that is sent is not empty.
                activity.findViewById<EditText>(R.id.commentEditText).setText("")
                activity.position = activity.position + 1

            }
        }
        else {
            // Blank or whitespace-only input sends nothing and only shows a toast.
            activity.toast("पहले कुछ कमेंट लिखिए")
        }
    }

}
