/*
 * Asks for confirmation before the current recording is thrown away. A tap opens a dialog with
 * three buttons. The positive button restarts recording through UploadActivity, the negative one
 * finishes the host activity, and the neutral one only closes the dialog. DialogButtonListener
 * picks its action from the kind code it is built with.
 */
package app.upload.attach

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.lordeza.app.upload.UploadActivity

class ResetClickListener(private val fragment: RecordingFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(fragment.requireContext())
        builder.setTitle("करेंट रिकॉर्डिंग को रद करें ?")
        // Back presses and outside taps cannot close the dialog, so one of the three buttons must
        // be chosen.
        builder.setCancelable(false)
        builder.setPositiveButton("दोबारा चालू करें", DialogButtonListener(0, this))
        builder.setNegativeButton("एग्ज़िट", DialogButtonListener(1, this))
        builder.setNeutralButton("कैन्सलं", DismissListener)
        builder.show()
    }

    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * Kind 0 resets the recording and kind 1 exits. Any other kind throws.
     */
    private class DialogButtonListener(private val kind: Int, private val owner: ResetClickListener) :
        DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            when (this.kind) {
                0 -> {
                    val activity = owner.fragment.activity
                    // The reset happens only when the fragment is hosted by UploadActivity; any
                    // other host ignores the button.
                    if (activity is UploadActivity) activity.resetRecordingFragment()
                }
                1 -> {
                    owner.fragment.activity?.finish()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
