/*
 * Validates the redeem form on click, then shows a locked progress dialog and posts the phone
 * number and amount to updateWallet in the activity's lifecycleScope. The reply swaps the dialog
 * to a success or error icon with its message. Any thrown error is shown as text and closes the
 * dialog.
 */
package app.coin

import android.app.Dialog
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.share.dpToPx
import app.share.setGone
import app.share.setVisible
import app.util.AppPrefs
import com.lordeza.app.R
import com.lordeza.app.coin.RedeemCoinActivity

class RedeemClickListener(
    private val activity: RedeemCoinActivity,
    private val maxBalance: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val amountEditText = activity.findViewById<EditText>(R.id.amountEditText)
        val mobileEditText = activity.findViewById<EditText>(R.id.mobileNumberEditText)

        // Only the first failing check shows its message: first a blank amount, then an amount
        // above maxBalance, then a phone number that is not exactly 10 characters long. With
        // maxBalance 50, an amount of 60 stops at the second check.
        if (amountEditText.text.toString().isBlank())
            activity.showText("निकासी रकम लिखें") else if (amountEditText.text.toString()
                .toInt() > maxBalance
        )
            activity.showText("आपके अकाउंट में पर्याप्त राशि नहीं है।") else if (mobileEditText.text.toString().length != 10)
            activity.showText("अपने मोबाइल नंबर की जांच करें") else {
            val dialog = Dialog(activity)

            val dialogView =
                LayoutInflater.from(activity).inflate(R.layout.layout_redeem_dialog, null)

            // The dialog opens in its loading state, and the icon and message stay hidden until a
            // reply arrives.
            dialogView.findViewById<FrameLayout>(R.id.progressLayout).setVisible()
            dialogView.findViewById<ImageView>(R.id.lottieCheckAnimation).setGone()
            dialogView.findViewById<TextView>(R.id.message).setGone()
            dialog.setContentView(dialogView)

            // Set layout parameters
            dialog.window?.apply {
                setLayout(dpToPx(300f), ViewGroup.LayoutParams.WRAP_CONTENT)
                setBackgroundDrawableResource(android.R.color.transparent)  // to remove default background
            }

            // Back and outside taps cannot close the dialog until a reply is shown and cancelling
            // is turned on again.
            dialog.setCancelable(false)
            dialog.show()


            activity.lifecycleScope.launchWhenCreated {
                try {
                    // The amount goes out as the raw field text, and both fields are read again
                    // here when the coroutine runs.
                    val redeemInfo = hashMapOf(
                        "phone_number" to mobileEditText.text.toString(),
                        "requested_value" to amountEditText.text.toString()
                    )

                    val result = activity.apiClient.updateWallet(
                        userId = AppPrefs.accessId,
                        redeemBody = redeemInfo
                    )

                    dialogView.findViewById<FrameLayout>(R.id.progressLayout).setGone()
                    dialogView.findViewById<TextView>(R.id.message).setVisible()
                    dialogView.findViewById<ImageView>(R.id.lottieCheckAnimation).setVisible()

                    // A message that is not a String makes this cast throw, which lands in the
                    // catch block.
                    dialogView.findViewById<TextView>(R.id.message).text =
                        Html.fromHtml(result["message"] as String)

                    // Only the exact string success counts, and any other value or a missing key
                    // shows the error icon.
                    if (result["result"] == "success") {
                        dialogView.findViewById<ImageView>(R.id.lottieCheckAnimation)
                            .setImageResource(R.drawable.ic_redeem_success)
                        // The reload result is set only when the user later cancels the dialog,
                        // with result code 1 and reload set to true.
                        dialog.setOnCancelListener {
                            activity.setResult(
                                1, Intent(
                                    Intent.ACTION_VIEW
                                ).putExtra("reload", true)
                            )
                            activity.finish()
                        }
                    } else
                        dialogView.findViewById<ImageView>(R.id.lottieCheckAnimation)
                            .setImageResource(R.drawable.ic_redeem_error)

                    dialog.setCancelable(true)

                } catch (e: Throwable) {
                    // A null exception message shows as the text null.
                    activity.showText(e.message.toString())
                    dialog.dismiss()
                }
            }
        }
    }
}
